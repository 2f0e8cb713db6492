/*
 * Shows a table of route flights for one route schedule and one device, with a popup item that
 * opens the selected flight's track in the monitor. The constructor passes the schedule, the
 * device and three flags to the base class as an Object array, and initExtra reads them back from
 * that array by position. createComponents builds the headers, popup and table config before
 * layoutComponents puts the table in a scroll pane. load starts a LoaderReport_10 whose listener
 * wraps this panel: onValueAdded retitles the tab and marks the table as loading, and
 * onValueRemoved puts the loaded rows into the model.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport10;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_10;
import gts.common.routes.RouteEventType;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Listens only for its own popup item, which is told apart by the action command string.
 */
public class Report10Panel extends ReportBase implements ActionListener {

    private static final String loadHistoryTrackAction = "ACTION_LOAD_HISTORY_TRACK";

    /**
     * These three fields and the flags below are set only through initExtra, so they stay null or
     * false when the array holds a wrong type.
     */
    private RouteEventType routeSchedule;
    private Device device;

    private boolean withDeparture;
    private boolean withArrival;
    private boolean withStops;

    private String[] headerNames;
    private String[] headerTooltips;

    private int[] columnAlignments;
    private boolean[] columnSorting;

	private GTable table;

    JPopupMenu popupMenu;

    /**
     * The array order here must match the indexes initExtra reads: 0 schedule, 1 device, 2 to 4
     * the departure, arrival and stops flags.
     */
    public Report10Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parentReport, RouteEventType routeSchedule, Device device, boolean withDeparture, boolean withArrival, boolean withStops) {
        super(monitor, new BorderLayout(), parentReport, new Object[] { routeSchedule, device, withDeparture, withArrival, withStops });
    }

    @Override
    protected void initExtra(Object data) {
        // Arrays shorter than two are ignored as a whole, and each slot is type-checked alone. So
        // {schedule, "x", true} sets routeSchedule and withDeparture but leaves device null.
        if (data != null && data instanceof Object[] && ((Object[]) data).length >= 2) {
            if (((Object[]) data)[0] != null && ((Object[]) data)[0] instanceof RouteEventType) {
                routeSchedule = (RouteEventType) ((Object[]) data)[0];
            }

            if (((Object[]) data)[1] != null && ((Object[]) data)[1] instanceof Device) {
                device = (Device) ((Object[]) data)[1];
            }

            if (((Object[]) data).length > 2 && ((Object[]) data)[2] != null && ((Object[]) data)[2] instanceof Boolean) {
                withDeparture = (Boolean) ((Object[]) data)[2];
            }

            if (((Object[]) data).length > 3 && ((Object[]) data)[3] != null && ((Object[]) data)[3] instanceof Boolean) {
                withArrival = (Boolean) ((Object[]) data)[3];
            }

            if (((Object[]) data).length > 4 && ((Object[]) data)[4] != null && ((Object[]) data)[4] instanceof Boolean) {
                withStops = (Boolean) ((Object[]) data)[4];
            }
        }
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(300).split("::"));
        headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(301).split("::"));

        // Both arrays hold twelve entries, one per column, matching the twelve columns that
        // Report10Table groups. Every column has sorting turned off.
        columnAlignments = new int[] {4, 0, 0, 4, 4, 4, 0, 0, 4, 4, 0, 0};
        columnSorting = new boolean[] {false, false, false, false, false, false, false, false, false, false, false, false};

        popupMenu = new GPopupMenu();

        JMenuItem item = popupMenu.add(UIManager.getStrings().get(791));
        item.setActionCommand(loadHistoryTrackAction);
        item.addActionListener(this);

        GTableConfig tableConfig = new GTableConfig();
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setHeaderColumnsTooltips(headerTooltips);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.setColumnsSorting(columnSorting);
		tableConfig.createMenusItems(popupMenu);

        // The model is passed in here, and onValueAdded later casts it to ReportTM, so it must
        // stay a ReportTM subclass.
        table = new Report10Table(this, "Report_10_ReportTable", tableConfig, new Report_10_0_TM());
	}

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

		add(new GScrollPane(table), BorderLayout.CENTER);
	}

    @Override
    public int getId() {
        return 16;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public GTableModel getTableModel() {
        return table.getModel();
    }

    public RouteEventType getRouteSchedule() {
        return routeSchedule;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public List getTasks() {
        // Each insert goes to index 0, so the one added last comes first. A base list [X] becomes
        // [route, route schedule, X].
        List result = super.getTasks();
        if (result == null) {
            result = new ArrayList();
        }
        result.add(0, new String[] {"%route_schedule_label%", "%route_schedule_name%"});
        result.add(0, new String[] {"%route_label%", "%route_name%"});
        return result;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Command strings are compared with equals, so any item given the same command string
        // would trigger this too.
        if (event.getActionCommand().equals(loadHistoryTrackAction)) {
            Object object = table.getModel().getDataSelectedRow();
            // setMode(1) runs only after the type check passes, and it runs before the device and
            // time checks. The mode may therefore switch even when no dates get applied.
            if (object != null && object instanceof BReport10 && monitor.setMode(1)) {
                BReport10 data = (BReport10) object;
                if (device != null) {
                    // Actual times are used only when both are positive. Otherwise both planned
                    // times must be positive. With departureTimeFact 0 and both plan times set,
                    // the plan pair picks the range. If neither pair is complete, nothing changes.
                    if (data.departureTimeFact > 0 && data.arrivalTimeFact > 0) {
                        monitor.selectDevice(device);
                        monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(data.departureTimeFact));
                        monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(data.arrivalTimeFact));
                        reloadReport();
                    } else if (data.departureTimePlan > 0 && data.arrivalTimePlan > 0) {
                        monitor.selectDevice(device);
                        monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(data.departureTimePlan));
                        monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(data.arrivalTimePlan));
                        reloadReport();
                    }
                }
            }
        }
    }

    @Override
    public void onValueAdded(Object object) {
        super.onValueAdded(object);

        // The title reads routeSchedule.name and device.getName() directly, so both fields must be
        // set before a LoaderReport_10 arrives.
        if (tab != null && object != null && object instanceof LoaderReport_10) {
            tab.setTitle(String.format("<html><nobr>%s</nobr></html>", ("<font style=\"font-weight: normal;\">" + UIManager.getStrings().get(258) + " - </font>" + CommonUtils.escapeHtml(routeSchedule.name) + ", <font style=\"font-weight: normal;\">" + UIManager.getStrings().get(57) + " - </font>" + CommonUtils.escapeHtml(device.getName()) + "<font style=\"font-weight: normal;\"> (" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")</font>")));
            ((ReportTM) table.getModel()).fireTableDataChangedLoading();
        }
    }

    @Override
    public void onValueRemoved(Object object) {
        // The finally block makes sure the base cleanup still runs if filling the table throws.
        try {
            if (object != null && object instanceof LoaderReport_10) {
                table.getModel().fireTableDataChanged(((LoaderReport_10) object).getDataList());
            }
        } finally {
            super.onValueRemoved(object);
        }
    }

    @Override
    public void load(Date dateFrom, Date dateTo, Object object) {
        // Returns without doing anything while a load is already running, so repeated requests
        // don't start parallel loaders.
        if (loading) {
            return;
        }
        super.load(dateFrom, dateTo, object);

        // The loader is not kept in a field. Its results come back only through the listener
        // wrapping this panel. routeSchedule and device must be non-null here.
        new LoaderReport_10(monitor.getBroker(), dateFrom, dateTo, new Object[] {routeSchedule.id, device.getId(), withDeparture, withArrival, withStops}, new DelegatingListener(this));
    }

    @Override
    protected void fillExtraReplacements() {
        super.fillExtraReplacements();

        fillDeviceReplacements(device);

        fillRouteReplacements(routeSchedule);
    }
}
