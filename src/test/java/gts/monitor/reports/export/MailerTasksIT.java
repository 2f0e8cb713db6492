/*
 * Drives the report mailer's export dialog through a full task lifecycle against a broker served
 * from local data. Each step fills a ReportExportDialog, or builds a TaskDeleteThread, then waits
 * for the worker thread to end and reads the tasks back through the connection. The server,
 * connection and monitor are static: they are built once before the single test and torn down
 * after it. The steps must run in the written order, because each one works on the tasks the step
 * before it left behind.
 */
package gts.monitor.reports.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.monitor.MainMonitorPanel;
import gts.broker.reports.BReportTask;
import gts.client.swing.GDialog;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.client.swing.gtable.GTable;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.report.ReportTask;
import gts.monitor.routes.DialogDriver;

import java.awt.event.ActionEvent;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.broker.BrokerStandIn;

/**
 * The scheduled report mailer: a task made, changed, copied and deleted through the mailer's
 * export dialog and its threads ends up so in the stand-in's store.
 */
class MailerTasksIT {

    /**
     * Started before the test and closed after it; the connection is pointed at whatever port the
     * server reports.
     */
    private static BrokerStandIn server;
    private static AppBrokerConnection connection;
    private static MainMonitorPanel monitor;

    @BeforeAll
    static void start() throws Exception {
        // The UI managers and resources are set up before any panel is built. mainFrame is set
        // before the monitor panel is created with the frame's size.
        UIManager.Initialize();
        UIManager.InitializeLocale();
        app.Resources.initialize();
        server = BrokerStandIn.start(0, Paths.get("stubs/broker/data"));
        JFrame frame = new JFrame("GTS");
        frame.setSize(1024, 768);
        UIManager.mainFrame = frame;
        connection = new AppBrokerConnection();
        connection.setHosts("127.0.0.1", String.valueOf(server.getPort()));
        connection.login("user", "user");
        assertNotNull(connection.getSession(), "the user is logged in");
        monitor = new MainMonitorPanel(connection, frame.getWidth(), frame.getHeight());
        frame.setContentPane(monitor);
    }

    @AfterAll
    static void stop() throws Exception {
        // Teardown runs in the reverse order of setup: the panel is destroyed before logout, and
        // the server is closed before the frame is disposed.
        monitor.destroy();
        connection.logout();
        server.close();
        UIManager.mainFrame.dispose();
    }

    /**
     * Polls every 50 ms until the worker thread ends and fails once 20 seconds have passed. It
     * tests isAlive instead of joining, so a thread that has not started counts as finished at
     * once.
     */
    private static void finish(GThread thread) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (thread.isAlive()) {
            assertTrue(System.currentTimeMillis() < end, "the task did not finish in time");
            Thread.sleep(50);
        }
    }

    @Test
    void tasksAreAddedChangedCopiedAndDeleted() throws Exception {
        ReportTaskPanel panel = new ReportTaskPanel(monitor);
        ReportExportDialog add = new ReportExportDialog("add", new ReportTask(0), panel);
        add.nameField.setText("Daily trips");
        add.emailsArea.setText("boss@example.org");
        add.typeCombo.setSelectedIndex(1);
        add.exportTypeBoxes[0].setSelected(false);
        add.defaultTaskCheck.setSelected(false);
        finish(new ReportExportThread2(add));
        BReportTask[] tasks = connection.getReportTasks();
        // The test expects the store to hold no tasks for this user at the start, so the added
        // task is the only one.
        assertEquals(1, tasks.length);
        assertEquals("Daily trips", tasks[0].name);
        assertEquals(1, tasks[0].type);
        // the boxes are bits: the first one (HTML) left out
        assertEquals(6, tasks[0].exportType);
        // No times were entered, so the saved setting covers the whole day.
        assertEquals("00:00:00", tasks[0].setting.get("TimeStart"));
        assertEquals("23:59:59", tasks[0].setting.get("TimeEnd"));

        // The dialog is built from a ReportTask made from the stored task, and it must open with
        // the stored name already filled in.
        ReportExportDialog edit = new ReportExportDialog("edit", new ReportTask(tasks[0]), panel);
        assertEquals("Daily trips", edit.nameField.getText());
        edit.nameField.setText("Trips");
        finish(new ReportExportThread2(edit));
        assertEquals("Trips", connection.getReportTasks()[0].name);

        // an edit from the list that fails a check (no start date) and is cancelled leaves the
        // listed task as the server holds it
        panel.reloadTableData();
        GTable table = DialogDriver.field(panel, "taskTable");
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        // The table row is selected on the event thread first, so that the edit action has a task
        // to open. DialogDriver.opened returns the dialog the action shows.
        ReportExportDialog failed = DialogDriver.opened(() -> panel.actionPerformed(new ActionEvent(panel, 0, ReportTaskPanel.ACTION_TASK_EDIT)));
        failed.nameField.setText("Abandoned");
        failed.typeCombo.setSelectedIndex(0);
        GThread check = new ReportExportThread2(failed);
        GDialog error;
        long end = System.currentTimeMillis() + 20000;
        // The failed check shows a GDialog whose content is a GOptionPane. Every 50 ms, for up to
        // 20 seconds, a snapshot array of all dialogs is scanned for one that is not null and is
        // showing.
        while ((error = Arrays.stream(GDialog.DIALOGS_LIST.toArray(new GDialog[0]))
                .filter(d -> d != null && d.isShowing() && d.getContentPane() instanceof GOptionPane).findFirst().orElse(null)) == null) {
            assertTrue(System.currentTimeMillis() < end, "the error was not shown");
            Thread.sleep(50);
        }
        // The error is closed first, then the worker is awaited, and only then is the edit dialog
        // closed; each dialog change runs on the event thread.
        SwingUtilities.invokeAndWait(error::hideDialog);
        finish(check);
        SwingUtilities.invokeAndWait(failed::hideDialog);
        // The row that is still selected must show the name the server holds, not the text typed
        // into the cancelled dialog.
        assertEquals("Trips", ((ReportTask) table.getModel().getDataSelectedRow()).name);

        // The copy gets id 0, the same id the add step started with (new ReportTask(0)), and the
        // test then expects two tasks with the same name and recipients.
        ReportTask copy = new ReportTask(connection.getReportTasks()[0]).clone();
        copy.id = 0;
        finish(new ReportExportThread2(new ReportExportDialog("copy", copy, panel, false)));
        tasks = connection.getReportTasks();
        assertEquals(2, tasks.length);
        assertEquals(tasks[0].name, tasks[1].name);
        assertEquals(tasks[0].emails, tasks[1].emails);

        finish(new TaskDeleteThread(panel, new ReportTask(tasks[0])));
        // Only the copy may remain, and it is checked by its id.
        assertEquals(tasks[1].id, connection.getReportTasks()[0].id);
        assertEquals(1, connection.getReportTasks().length);
    }
}
