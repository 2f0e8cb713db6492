/*
 * Shows report 55 in a GroupedReport22_1Table over a Report_22_00_TM, whose adapter resolves route
 * ids through the monitor's routes manager. The panel starts no loader of its own: the loading
 * flag is set from outside through setLoading, isReady always answers false, and a change event
 * re-runs isLoaded. Its popup menu leaves out the reset-widths item while the
 * ReportTablesResetWidths setting is on.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;
import gts.broker.routes.BRoute;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.report.ReportAdapter;
import gts.common.report.ReportAdapterDefault;
import gts.common.routes.Route;
import java.awt.BorderLayout;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for report 22_00 (id 55), the first view of the first period of report 22: the same
 * columns as report 22_1 in one ungrouped list, shown in a GroupedReport22_1Table.
 */
public class Report22_1Host extends ReportBase implements ChangeListener {

    /**
     * These are set inside the ReportBase constructor through createComponents, and because they
     * have no initializers they keep those values afterwards.
     */
    private String[] headerNames;
    private int[] columnAlignments;
    private GTable table;
    JPopupMenu popupMenu;

    public Report22_1Host(MainMonitorPanel owner, ReportTabbedPanel2 reportTabbedPanel) {
        // No extra value is passed, so initExtra leaves nothing for createComponents to use.
        super(owner, new BorderLayout(), reportTabbedPanel);
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Header names come from one "::"-separated resource string; their count should match the
        // 16 alignments below and the groups of GroupedReport22_1Table.
        headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1756).split("::"));
        columnAlignments = new int[]{4, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        popupMenu = new GPopupMenu();

        GTableConfig tableConfig = new GTableConfig() {
            @Override
            protected GTableConfig createMenuItemResetWidths(JPopupMenu popupMenu) {
                // No reset-widths item while the ReportTablesResetWidths setting is on.
                if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                    // Returning this adds nothing to the menu.
                    return this;
                }
                return super.createMenuItemResetWidths(popupMenu);
            }
        };
        tableConfig.setHeaderColumnsNames(headerNames);
        tableConfig.setColumnsAlignment(columnAlignments);
        tableConfig.createMenusItems(popupMenu);

        Report_22_00_TM tableModel = new Report_22_00_TM() {
            @Override
            protected ReportAdapter instanceReportAdapter() {
                return new ReportAdapterDefault() {
                    @Override
                    public BRoute getRouteById(int routeId) {
                        // An unknown id gives null.
                        Route route = getMonitor().getRoutesManager().getRoute(routeId);
                        return route == null ? null : route.getBRoute();
                    }
                };
            }
        };

        table = new GroupedReport22_1Table<GTableModel>(this, "Report_22_00_ReportTable", tableConfig, tableModel);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        add(new GScrollPane(table), BorderLayout.CENTER);
    }

    @Override
    public int getId() {
        return 55;
    }

    @Override
    public boolean isReady() {
        // Always false, whatever the loading flag holds, unlike the inherited check of !loading.
        return false;
    }

    @Override
    public GTableModel getTableModel() {
        return table.getModel();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Any change event, whatever its source, runs isLoaded; its result is not used.
        isLoaded();
    }

    /**
     * Writes the flag that isLoading reads, without showing or hiding the tab's loader as
     * onValueAdded and onValueRemoved do.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
