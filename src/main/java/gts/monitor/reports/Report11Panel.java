/*
 * Lists route flights for the rows of the parent report's source, with each row carrying its own
 * device id. The popup offers confirm and unconfirm actions and a track view. createComponents
 * builds the popup and a table using Report11TableConfig and Report11TableModel. load starts a
 * LoaderReport_11 whose listener wraps this panel. onValueAdded retitles the tab and refreshes
 * routes, and onValueRemoved fills the table and may auto-size its columns. isLoaded also shows
 * the side panel's view button and points the settings frame at the report source.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport11;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_11;
import app.monitor.MainMonitorPanel;
import gts.monitor.routes.RouteNameDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Report11Panel extends ReportBase implements ActionListener {

    private static final String loadHistoryTrackAction = "ACTION_LOAD_HISTORY_TRACK";

    private static final String confirmRouteFlightOkAction = "ACTION_ROUTE_FLIGHT_CONFIRM_OK";
    private static final String confirmRouteFlightCancelAction = "ACTION_ROUTE_FLIGHT_CONFIRM_CANCEL";

    private String[] headerNames;
    private String[] headerTooltips;

    private int[] columnAlignments;

	/**
	 * Package-private so the helper classes in this package can reach the table and popup.
	 */
	GTable table;

    JPopupMenu popupMenu;

    public Report11Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parentReport) {
        super(monitor, new BorderLayout(), parentReport);
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(305).split("::"));
        headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(306).split("::"));

        // Nineteen entries, one per column. No sorting array is set here, unlike Report10Panel.
        columnAlignments = new int[] {4, 2, 2, 2, 2, 2, 0, 0, 4, 4, 4, 4, 0, 0, 4, 4, 0, 2, 2};

        popupMenu = new GPopupMenu();

        JMenuItem item = popupMenu.add(UIManager.getStrings().get(1118));
        item.setActionCommand(confirmRouteFlightOkAction);
        item.addActionListener(this);
        item = popupMenu.add(UIManager.getStrings().get(1119));
        item.setActionCommand(confirmRouteFlightCancelAction);
        item.addActionListener(this);
        // getComponent(0) and getComponent(1) are the two confirm items only because they are
        // added first. Adding an item before them would disable the wrong entries.
        if (!monitor.getBroker().getSession().getFlag("mon_report_07_confirm_route_flight")) {
            popupMenu.getComponent(0).setEnabled(false);
            popupMenu.getComponent(1).setEnabled(false);
        }
        popupMenu.addSeparator();
        item = popupMenu.add(UIManager.getStrings().get(791));
        item.setActionCommand(loadHistoryTrackAction);
        item.addActionListener(this);

        GTableConfig tableConfig = new Report11TableConfig(this);
        tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setHeaderColumnsTooltips(headerTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.createMenusItems(popupMenu);

        ReportTM tableModel = new Report11TableModel(this);

        table = new Report11Table(this, "Report_11_ReportTable", tableConfig, tableModel);
	}

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

		add(new GScrollPane(table), BorderLayout.CENTER);
	}

    @Override
    public int getId() {
        return 17;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public GTableModel getTableModel() {
        return table.getModel();
    }

    @Override
    public boolean isLoaded() {
        if (super.isLoaded()) {
            monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);

            // Runs each time the panel reports itself loaded, so the settings frame is set up
            // again on every call.
            if (parentReport.getReportSource() != null && parentReport.getReportSource() instanceof Component) {
                monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_07_Panel");
                monitor.getReportSettingsFrame().set((Component) parentReport.getReportSource());
                monitor.getReportSettingsFrame().initialize();
            }

            return true;
        }
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        switch (event.getActionCommand()) {
        // object is declared in this case and reused by later cases, since all cases of a switch
        // share one scope.
        case loadHistoryTrackAction:
            Object object = table.getModel().getDataSelectedRow();
            if (object != null && object instanceof BReport11 && monitor.setMode(1)) {
                BReport11 data = (BReport11) object;
                // The device comes from the row's own deviceId, not from a panel field. Rows whose
                // device is unknown to the monitor do nothing.
                Device device = monitor.getDevices().getDevice(data.deviceId);
                if (device != null) {
                    // When departure is known, the end of the range falls back from actual arrival
                    // to planned arrival, then to this report's dateTo. For example,
                    // departureTimeFact > 0, arrivalTimeFact 0 and arrivalTimePlan > 0 gives a
                    // range from actual departure to planned arrival.
                    if (data.departureTimeFact > 0) {
                        monitor.selectDevice(device);
                        monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(data.departureTimeFact));
                        if (data.arrivalTimeFact > 0) {
                            monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(data.arrivalTimeFact));
                        } else if (data.arrivalTimePlan > 0) {
                            monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(data.arrivalTimePlan));
                        } else {
                            monitor.getDateToPicker().setDateSelected(dateTo);
                        }
                        reloadReport();
                    } else {
                        if (data.departureTimePlan > 0 && data.arrivalTimePlan > 0) {
                            monitor.selectDevice(device);
                            monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(data.departureTimePlan));
                            monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(data.arrivalTimePlan));
                            reloadReport();
                        }
                    }
                }
            }
            break;
        case confirmRouteFlightOkAction:
            object = table.getModel().getDataSelectedRow();
            if (object != null && object instanceof BReport11) {
                BReport11 data = (BReport11) object;
                // Confirmation is offered only for rows with confirmTime 0. Unconfirming below
                // requires a non-zero confirmTime, so each row allows only one of the two actions.
                if (data.confirmTime == 0) {
                    ConfirmReportHelper confirmReportHelper = new ConfirmReportHelper(this, data);

                    RouteNameDialog dialog = new ConfirmReportPanel(this, confirmReportHelper, data);
                    dialog.promptName();
                }
            }
            break;
        case confirmRouteFlightCancelAction:
            object = table.getModel().getDataSelectedRow();
            if (object != null && object instanceof BReport11) {
                BReport11 data = (BReport11) object;
                if (data.confirmTime != 0) {
                    // Enter and Escape map to the Yes and No buttons in the same order.
                    GOptionPane pane = new UnconfirmReportOptionPane(this, UIManager.getStrings().get(1119) + "?", new String[] {GetResourceString("Yes"), GetResourceString("No")}, new int[] {KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE}, 0, null, 0, false, data);
                    pane.showDialog(UIManager.mainFrame, GOptionPane.getIcon(GOptionPane.TYPE_CONFIRM), GetResourceString("\u0421onfirmation"), false, null, true);
                }
            }
            break;
        }
    }

    @Override
    public void onValueAdded(Object object) {
        super.onValueAdded(object);

        if (tab != null && object != null && object instanceof LoaderReport_11) {
            tab.setTitle(String.format("<html><nobr>%s</nobr></html>", (UIManager.getStrings().get(299) + "<font style=\"font-weight: normal;\"> (" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")</font>")));
            ((ReportTM) table.getModel()).fireTableDataChangedLoading();
        }

        // Runs for every value added, not just for LoaderReport_11.
        monitor.getRoutesManager().refresh(0, false, true, false, false);
    }

    @Override
    public void onValueRemoved(Object object) {
        try {
            if (object != null && object instanceof LoaderReport_11) {
                table.getModel().fireTableDataChanged(((LoaderReport_11) object).getDataList());

                // This is the same setting under which Report11TableConfig leaves out the
                // reset-widths menu item, so widths are reset here after each load.
                if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
                    table.autoWidthsColumns();
                }
            }
        } finally {
            super.onValueRemoved(object);
        }
    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object object) {
        if (loading) {
            return;
        }
        super.load(dateFrom, dateTo, object);

        // Passes null rows when the parent report has no source.
        new LoaderReport_11(monitor.getBroker(), dateFrom, dateTo, parentReport.getReportSource() != null ? parentReport.getReportSource().getRows() : null, new DelegatingListener(this));
    }
}
