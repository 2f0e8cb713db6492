/*
 * Shows one device's report 08 as a table of BReport08 rows for a date range, and lets the user
 * jump from a selected row to other reports or to the history track. The popup menu, table config
 * and table are built in createComponents, and the scroll pane is added in layoutComponents. load
 * starts a LoaderReport_08 whose notifications come back through onValueAdded, which retitles the
 * tab and marks the table as loading, and onValueRemoved, which fills the table. Every jump uses
 * the selected row's connect times, falling back to the panel's dateFrom and dateTo when a time is
 * not positive.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;
import gts.broker.reports.BReport08;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_08;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Report08Panel extends ReportBase implements ActionListener {
	/**
	 * These command strings are matched in actionPerformed, but createComponents sets the same
	 * literals directly on the menu items, so a rename must change both places.
	 */
	private static final String ACTION_OPEN_REPORT_09 = "ACTION_OPEN_REPORT_09";
	private static final String ACTION_OPEN_REPORT_03 = "ACTION_OPEN_REPORT_03";
	private static final String ACTION_OPEN_REPORT_04 = "ACTION_OPEN_REPORT_04";
	private static final String ACTION_OPEN_REPORT_05 = "ACTION_OPEN_REPORT_05";
	private static final String ACTION_LOAD_HISTORY_TRACK = "ACTION_LOAD_HISTORY_TRACK";
	/**
	 * The device whose rows are shown; initExtra sets it, and every jump action passes it on to
	 * the report it opens.
	 */
	private Device device;
	private String[] headerNames;
	private int[] columnAlignments;
	private GTable table;
	/**
	 * Package-visible because Report08Table shows this menu when a popup trigger occurs.
	 */
	JPopupMenu popupMenu;

	public Report08Panel(MainMonitorPanel monitor,
			ReportTabbedPanel2 parentReport, Device device) {
		super(monitor, new BorderLayout(), parentReport, device);
	}

	@Override
	protected void initExtra(Object extra) {
		// Any extra that is not a Device leaves the current device unchanged.
		if (extra != null && extra instanceof Device) {
			this.device = (Device) extra;
		}
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		// Column titles come from one localized string split on "::" and normalized by
		// CommonUtils; the same array is used for both titles and tooltips.
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(
				Integer.valueOf(493)).split("::"));
		columnAlignments = (new int[] { 4, 0, 0, 4 });
		// create popupMenu
		popupMenu = new GPopupMenu();
		JMenuItem mi = popupMenu.add(UIManager.getStrings().get(
				Integer.valueOf(573)));
		mi.setActionCommand("ACTION_OPEN_REPORT_09");
		mi.addActionListener(this);
		popupMenu.addSeparator();
		mi = popupMenu.add(UIManager.getStrings().get(
				Integer.valueOf(248)));
		mi.setActionCommand("ACTION_OPEN_REPORT_03");
		mi.addActionListener(this);
		// The label is the sixth "::"-separated piece of a localized string, so that string needs
		// at least six pieces or split(...)[5] throws ArrayIndexOutOfBoundsException.
		mi = popupMenu.add(UIManager.getStrings().get(
				Integer.valueOf(680)).split("::")[5]);
		mi.setActionCommand("ACTION_OPEN_REPORT_04");
		mi.addActionListener(this);
		mi = popupMenu.add(UIManager.getStrings().get(
				Integer.valueOf(250)));
		mi.setActionCommand("ACTION_OPEN_REPORT_05");
		mi.addActionListener(this);
		popupMenu.addSeparator();
		mi = popupMenu.add(UIManager.getStrings().get(
				Integer.valueOf(791)));
		mi.setActionCommand("ACTION_LOAD_HISTORY_TRACK");
		mi.addActionListener(this);
		GTableConfig tc = new Report08TableConfig(this);
		tc.setHeaderColumnsNames(headerNames);
		tc.setHeaderColumnsTooltips(headerNames);
		tc.setColumnsAlignment(columnAlignments);
		// The config adds its own items after the report actions; Report08TableConfig leaves out
		// the reset-widths item when widths are reset automatically.
		tc.createMenusItems(popupMenu);
		// create table
		table = new Report08Table(this, "Report_08_ReportTable", tc,
				new Report_08_TM());
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	public Device getDevice() {
		return device;
	}

	@Override
	public int getId() {
		return 20;
	}

	@Override
	public GTableModel getTableModel() {
		return table.getModel();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// Each case reads the selected row and does nothing unless it is a BReport08; the target
		// panel being null also makes the case a no-op.
		switch (actionCommand) {
		case ACTION_OPEN_REPORT_09:
			ReportPanelSecond reportPanel2 = monitor.getReportsPanel()
					.getReport00Panel().getSecondReportPanel();
			if (reportPanel2 != null) {
				Object obj = table.getModel().getDataSelectedRow();
				if (obj != null && obj instanceof BReport08) {
					// Index 2 of report 00's tabbed pane is selected before the second report
					// panel is loaded.
					monitor.getReportsPanel().getReport00Panel().getTabbedPane()
							.setSelectedIndex(2);
					BReport08 reportRow = (BReport08) obj;
					// Example: a row with startTimeConnect > 0 and endTimeConnect 0 loads from the
					// decoded start up to this panel's dateTo.
					reportPanel2
							.load(reportRow.startTimeConnect > 0 ? CommonUtils
									.decodeDate(reportRow.startTimeConnect)
									: dateFrom, reportRow.endTimeConnect > 0 ? CommonUtils
									.decodeDate(reportRow.endTimeConnect)
									: dateTo, device);
				}
			}
			break;
		case ACTION_OPEN_REPORT_03:
			ReportMapPanel reportMapPanel = monitor.getReportsPanel()
					.getReport03Panel();
			if (reportMapPanel != null) {
				Object obj = table.getModel().getDataSelectedRow();
				if (obj != null && obj instanceof BReport08) {
					monitor.getReportsPanel().selectReport(reportMapPanel);
					BReport08 reportRow = (BReport08) obj;
					reportMapPanel
							.load(reportRow.startTimeConnect > 0 ? CommonUtils
									.decodeDate(reportRow.startTimeConnect)
									: dateFrom, reportRow.endTimeConnect > 0 ? CommonUtils
									.decodeDate(reportRow.endTimeConnect)
									: dateTo, device);
				}
			}
			break;
		case ACTION_OPEN_REPORT_04:
			Report04TabsPanel reportTabsPanel = monitor.getReportsPanel()
					.getReport04Panel();
			if (reportTabsPanel != null) {
				Object obj = table.getModel().getDataSelectedRow();
				if (obj != null && obj instanceof BReport08) {
					monitor.getReportsPanel().selectReport(reportTabsPanel);
					// Report 04 needs two tab selections, outer index 0 and then index 1 of the
					// first panel's inner pane, before that first panel's report panel is loaded.
					reportTabsPanel.getTabbedPane().setSelectedIndex(0);
					reportTabsPanel.getFirstPanel().getTabbedPane()
							.setSelectedIndex(1);
					BReport08 reportRow = (BReport08) obj;

					Date dfTmp = reportRow.startTimeConnect > 0 ? CommonUtils
							.decodeDate(reportRow.startTimeConnect) : dateFrom;
					Date dtTmp = reportRow.endTimeConnect > 0 ? CommonUtils
							.decodeDate(reportRow.endTimeConnect) : dateTo;

					reportTabsPanel.getFirstPanel().getReportPanel()
							.load(dfTmp, dtTmp, device);
				}
			}
			break;
		case ACTION_OPEN_REPORT_05:
			ReportFormPanel reportFormPanel = monitor.getReportsPanel()
					.getReport05Panel();
			if (reportFormPanel != null) {
				Object obj = table.getModel().getDataSelectedRow();
				if (obj != null && obj instanceof BReport08) {
					monitor.getReportsPanel().selectReport(reportFormPanel);
					BReport08 reportRow = (BReport08) obj;
					reportFormPanel
							.load(reportRow.startTimeConnect > 0 ? CommonUtils
									.decodeDate(reportRow.startTimeConnect)
									: dateFrom, reportRow.endTimeConnect > 0 ? CommonUtils
									.decodeDate(reportRow.endTimeConnect)
									: dateTo, device);
				}
			}
			break;
		case ACTION_LOAD_HISTORY_TRACK:
			Object obj = table.getModel().getDataSelectedRow();
			// Because of the && order, setMode(1) is only tried once the row check passes; if it
			// returns false, nothing else changes.
			if (obj != null && obj instanceof BReport08
					&& monitor.setMode(1)) {
				BReport08 reportRow = (BReport08) obj;
				Date dfTmp = reportRow.startTimeConnect > 0 ? CommonUtils
						.decodeDate(reportRow.startTimeConnect) : dateFrom;
				Date dtTmp = reportRow.endTimeConnect > 0 ? CommonUtils
						.decodeDate(reportRow.endTimeConnect) : dateTo;
				// The device and both date pickers are set first, and reloadReport runs last.
				monitor.selectDevice(device);
				monitor.getDateFromPicker().setDateSelected(dfTmp);
				monitor.getDateToPicker().setDateSelected(dtTmp);
				reloadReport();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onValueAdded(Object obj) {
		super.onValueAdded(obj);
		// The title is the HTML-escaped device name followed by the range formatted as "from - to"
		// in normal weight; escaping stops markup in a device name from being rendered.
		if (tab != null && obj != null && obj instanceof LoaderReport_08) {
			tab.setTitle(String
					.format("<html><nobr>%s</nobr></html>", CommonUtils
							.escapeHtml(device.getName())
							+ "<font style=\"font-weight: normal;\"> ("
							+ UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom,
									dateTo, " - ") + ")</font>"));
			((ReportTM) table.getModel()).fireTableDataChangedLoading();
		}
	}

	@Override
	public void onValueRemoved(Object obj) {
		try {
			if (obj != null && obj instanceof LoaderReport_08) {
				// The finished loader's data list replaces the table contents, and column widths
				// are recomputed only when ReportTablesResetWidths is on.
				table.getModel().fireTableDataChanged(
						((LoaderReport_08) obj).getDataList());
				if (UIManager.settings
						.getBoolean("ReportTablesResetWidths")) {
					table.autoWidthsColumns();
				}
			}
		} finally {
			// This runs in finally so that the base class handling still happens if updating the
			// table throws.
			super.onValueRemoved(obj);
		}
	}

	@Override
	public void load(Date dateFrom, Date dateTo, Object extra) {
		// A load requested while one is running is dropped, not queued.
		if (loading) {
			return;
		}
		super.load(dateFrom, dateTo, extra);
		// The loader is created only when the device and both dates are set; otherwise the base
		// load still runs but nothing is fetched. The new loader is not stored, so results reach
		// this panel only through the DelegatingListener.
		if (device != null && dateFrom != null && dateTo != null) {
			new LoaderReport_08(monitor.getBroker(), dateFrom, dateTo,
					new Object[] { device.getId() }, new DelegatingListener(
							this));
		}
	}

	@Override
	protected void fillExtraReplacements() {
		super.fillExtraReplacements();
		// Device-specific replacements are added after the base ones.
		fillDeviceReplacements(device);
	}
}
