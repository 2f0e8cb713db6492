/*
 * Report tab that shows report 23 rows in a table whose column names, tooltips and alignments come
 * from UI strings. load starts a LoaderReport_23 for a date range. onValueAdded retitles the tab
 * and marks the table as loading, and onValueRemoved fills the table with the loader's data. A
 * popup item loads the history track of the selected row's device.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport23;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_23;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Report23Panel extends ReportBase implements ActionListener {

	private final static String actionLoadHistoryTrack = "ACTION_LOAD_HISTORY_TRACK";

	private String[] headerNames;
	private String[] headerTooltips;
	private int[] columnAlignments;

	private GTable reportTable;

	/* menu */
	JPopupMenu popupMenu;

	public Report23Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
		super(monitor, new BorderLayout(), parent);
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		// Names and tooltips are single UI strings split on "::" into per-column entries. The 15
		// alignments cover the columns up to index 14 that Report23Table groups.
		this.headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(944).split("::"));
		this.headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(945).split("::"));
		this.columnAlignments = new int[]{4, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0, 4, 0, 4, 4};

		/* menu */
		this.popupMenu = new GPopupMenu();

		JMenuItem mI = this.popupMenu.add(UIManager.getStrings().get(791));

		mI.setActionCommand(actionLoadHistoryTrack);
		mI.addActionListener(this);

		// createMenusItems appends the config's own items to the same popup, after the history
		// item.
		GTableConfig config = new Report23TableConfig(this);
		config.setHeaderColumnsNames(this.headerNames);
		config.setHeaderColumnsTooltips(this.headerTooltips);
		config.setColumnsAlignment(this.columnAlignments);
		config.createMenusItems(this.popupMenu);

		Report23TableModel reportTM = new Report23TableModel(this);

		this.reportTable = new Report23Table(this, "Report_23_ReportTable", config, reportTM);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		add(new GScrollPane(this.reportTable),BorderLayout.CENTER);
	}

	@Override
	public int getId() {
		return 36;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public GTableModel getTableModel() {
		return this.reportTable.getModel();
	}

	@Override
	public boolean isLoaded() {
		if(super.isLoaded()) {
			// When the base class reports the data as loaded, the tracker button is shown. If the
			// report source is a Component, the shared report settings frame is renamed, given
			// that component and initialised.
			this.monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);

			if(this.parentReport.getReportSource() != null && this.parentReport.getReportSource() instanceof Component) {
				this.monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_07_Panel");
				this.monitor.getReportSettingsFrame().set((Component) this.parentReport.getReportSource());
				this.monitor.getReportSettingsFrame().initialize();
			}

			return true;
		}
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals(actionLoadHistoryTrack)) {
			Object element = this.reportTable.getModel().getDataSelectedRow();

			// Nothing happens unless the row is a BReport23 and monitor.setMode(1) returns true.
			if(element != null && element instanceof BReport23 && this.monitor.setMode(1)) {
				BReport23 report23 = (BReport23)element;

				if(report23.routeScheduleDeviceLink != null) {
					Device d = this.monitor.getDevices().getDevice(report23.routeScheduleDeviceLink.deviceId);

					// Both link times must be positive. They become the monitor's from and to
					// dates before reloadReport runs.
					if(d != null && report23.routeScheduleDeviceLink.addTime > 0 && report23.routeScheduleDeviceLink.removeTime > 0) {
						this.monitor.selectDevice(d);

						this.monitor.getDateFromPicker().setDateSelected(CommonUtils.decodeDate(report23.routeScheduleDeviceLink.addTime));
						this.monitor.getDateToPicker().setDateSelected(CommonUtils.decodeDate(report23.routeScheduleDeviceLink.removeTime));

						reloadReport();
					}
				}
			}
		}
	}

	@Override
	public void onValueAdded(Object value) {
		super.onValueAdded(value);

		if(this.tab != null && value != null) {
			if(value instanceof LoaderReport_23) {
				this.tab.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(939) + ","+ " " + UIManager.getStrings().get(916) + "<font style=\"font-weight: normal;\"> (" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(this.dateFrom, this.dateTo, " - ")+")</font>"));

				((ReportTM)this.reportTable.getModel()).fireTableDataChangedLoading();;
			}
		}

		// Routes and catalog data are refreshed for every added value, even when there is no tab
		// or the value is not a loader.
		this.monitor.getRoutesManager().refresh();
		this.monitor.getRoutesManager().refresh(0, false, true, false, false);

		this.monitor.getCatalogData().refreshAll();
	}

	@Override
	public void onValueRemoved(Object reportAdapter) {
		try{
			if(reportAdapter != null) {
				if(reportAdapter instanceof LoaderReport_23) {
					// Column widths are recomputed only when ReportTablesResetWidths is on, which
					// is the same case in which Report23TableConfig leaves out the reset-widths
					// menu item.
					this.reportTable.getModel().fireTableDataChanged(((LoaderReport_23)reportAdapter).getDataList());

					if(UIManager.settings.getBoolean("ReportTablesResetWidths")) {
						this.reportTable.autoWidthsColumns();
					}
				}
			}
		}finally {
			// Runs even when updating the table throws, so the base class sees every removal.
			super.onValueRemoved(reportAdapter);
		}
	}

	@Override
	public void load(Date dateFrom, Date dateTo, Object params) {
		// A request made while loading is true is dropped, not queued.
		if(this.loading) {
			return;
		}

		super.load(dateFrom,dateTo,params);

		// The loader gets the rows of the parent's report source, or null when there is no source,
		// and reports back to this panel through a DelegatingListener.
		new LoaderReport_23(this.monitor.getBroker(), dateFrom, dateTo, this.parentReport.getReportSource() != null ? this.parentReport.getReportSource().getRows() : null, new DelegatingListener(this));
	}
}
