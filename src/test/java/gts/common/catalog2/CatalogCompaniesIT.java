/*
 * Runs the company and department picker against one BrokerStandIn started for the whole class on
 * a free port from the seeded data folder, with a fresh login before each test and a logout after
 * it. UIManager and app resources are initialised before any panel is built. The test reads counts
 * from the panel's filtered table models and selects a company row so the department table follows
 * it. It then fires a save task, polls until the table grows, and checks the result against the
 * departments the broker stores. The server outlives each test, so anything saved here stays for
 * later tests of this class.
 */
package gts.common.catalog2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogRefresher;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * Companies and departments picker of the device dialog, logged in as the user: the
 * panel lists the stored companies, shows the departments of the selected company, and a
 * department added through the panel's save task is stored by the stand-in and shown after the
 * reload.
 */
class CatalogCompaniesIT {

    private static BrokerStandIn server;
    private AppBrokerConnection connection;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the server choose a free port; getPort then tells the connection where to
        // connect.
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
    }

    @BeforeEach
    void login() {
        connection = new AppBrokerConnection() {
        };
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
    }

    @AfterEach
    void logout() {
        connection.logout();
    }

    @Test
    void departmentsOfTheSelectedCompanyAreShownAndAddedOnes() throws Exception {
        CatalogRefresher refresher = new CatalogRefresher(connection);
        CatalogCompaniesPanel panel = new CatalogCompaniesPanel(connection, refresher, null).reload(false);

        assertEquals(1, panel.companyTable.getModel().getFilteredDataList().size());
        // Selecting row 0 makes getSelectedCompany return the company and fills the department
        // table, which is expected to hold the company's two seeded departments.
        panel.companyTable.setRowSelectionInterval(0, 0);
        CatalogCompany company = panel.getSelectedCompany();
        assertEquals("Acme Logistics", company.name);
        assertEquals(2, panel.departmentTable.getModel().getFilteredDataList().size());

        CatalogDepartment department = new CatalogDepartment(company.id);
        department.name = "Sales";
        // The test only constructs the task and then polls, so the save is relied on to run in the
        // background after construction; asserting right away would race it.
        new SaveNameTask(new NameEditPanel("", new CatalogDepartment(company.id), panel), department);
        await(() -> panel.departmentTable.getModel().getFilteredDataList().size() == 3);

        // The company object taken before the save is checked too, so the added department must
        // reach that same instance and not just the table.
        assertEquals(3, company.getDepartments().size());
        assertTrue(Arrays.stream(connection.getCatalogCompanyDepartments())
                .map((BCatalogCompanyDepartment d) -> d.name)
                .anyMatch("Sales"::equals));
    }

    /**
     * Rechecks the condition every 50 ms and fails with a message once 10 seconds have passed. For
     * example, a condition that turns true after 120 ms is checked at 0, 50, 100 and 150 ms, so
     * the method returns after three sleeps.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }
}
