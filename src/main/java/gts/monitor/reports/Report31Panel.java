/*
 * Report panel for one device that builds a table with headers from string 2111 split on "::". It
 * loads rows with a LoaderReport_31 for the device and a date range, and links selected rows to
 * the history map. A LoaderReport_31 result is handled in two places: onValueAdded retitles the
 * tab and closes the parent dialog, and onValueRemoved puts the loaded list into the table model.
 * A LoaderReport_01 completion instead zooms and repaints the map. Selecting a row reuses the
 * device's history track when its dates match the row; otherwise it clears the track and requests
 * a new history load.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport31;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_01;
import gts.common.report.LoaderReport_31;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Report31Panel extends ReportBase implements ListSelectionListener {

	/**
	 * Set by initExtra only when the extra argument is a Device. load, onValueAdded, valueChanged
	 * and fillExtraReplacements all dereference it.
	 */
	private Device device;

	private String[] headerNames;
	private int[] columnAlignments;

	private GTable reportTable;
	JPopupMenu popupMenu;

	public Report31Panel(MainMonitorPanel monitor,
			ReportTabbedPanel2 parentReport, Device device) {
		super(monitor, new BorderLayout(), parentReport, device);
	}

	@Override
	protected void initExtra(Object obj) {
		if (obj != null && obj instanceof Device) {
			device = (Device) obj;
		}
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(
				Integer.valueOf(2111)).split("::"));
		// Alignment codes for each column position, passed to the config together with the header
		// names.
		columnAlignments = new int[] { 4, 0, 2, 2, 0, 2, 2, 4, 4, 4 };

		popupMenu = new GPopupMenu();
		GTableConfig config = new Report31TableConfig(this);
		config.setHeaderColumnsNames(headerNames);
		config.setHeaderColumnsTooltips(headerNames);
		config.setColumnsAlignment(columnAlignments);

		config.createMenusItems(popupMenu);

		reportTable = new Report31Table(this,
				"Report_31_0_ReportTable",
				config, new Report_31_0_TM());
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		add(new GScrollPane(reportTable), BorderLayout.CENTER);
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		reportTable.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	public int getId() {
		return 83;
	}

	@Override
	public GTableModel getTableModel() {
		return reportTable.getModel();
	}

	@Override
	public void onValueAdded(Object obj) {
		super.onValueAdded(obj);

		// Only a LoaderReport_31 with a tab present triggers the update. It retitles the tab with
		// the HTML-escaped device name and the date range, calls fireTableDataChangedLoading, and
		// closes the parent dialog, which must be a Report31TabbedPanel.
		if (tab != null) {
			if (obj != null && obj instanceof LoaderReport_31) {

				tab.setTitle(String.format("<html><nobr>%s</nobr></html>", CommonUtils
						.escapeHtml(device.getName())
						+ "<font style=\"font-weight: normal;\"> ("
						+ UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom,
								dateTo, " - ") + ")</font>"));

				((ReportTM) reportTable.getModel())
						.fireTableDataChangedLoading();
				((Report31TabbedPanel) parentReport).closeDialog();
			}
		}
	}

	@Override
	public void onValueRemoved(Object obj) {
		// The finally block makes sure super.onValueRemoved runs even if the table update or the
		// map calls throw.
		try {
			if (obj != null) {
				if (obj instanceof LoaderReport_31) {
					// The table takes the loader's data list. Column widths are recomputed only
					// when the ReportTablesResetWidths setting is on.
					reportTable.getModel().fireTableDataChanged(
							((LoaderReport_31) obj).getDataList());
					if (UIManager.settings
							.getBoolean("ReportTablesResetWidths")) {
						reportTable.autoWidthsColumns();
					}
				} else if (obj instanceof LoaderReport_01
						&& monitor.getHistoryMap().isVisible()) {
					// A LoaderReport_01 completing while the history map is visible zooms to the
					// selected device and repaints the tracks.
					monitor.zoomToSelectedDevice();
					monitor.updateMapViewport();
					monitor.repaintHistoryTracks();
				}
			}
		} finally {
			super.onValueRemoved(obj);
		}
	}

	@Override
	public void load(Date dateFrom, Date dateTo, Object obj) {
		// A call made while loading is set is ignored.
		if (loading) {
			return;
		}

		super.load(dateFrom, dateTo, obj);

		// unionArrays merges the device id with obj into the loader's parameters; obj is used when
		// it is an Object[], otherwise null is passed. This panel, wrapped in a
		// DelegatingListener, receives the loader's callbacks.
		new LoaderReport_31(monitor.getBroker(), dateFrom, dateTo, CommonUtils
				.unionArrays(new Object[][] { new Object[] { Integer.valueOf(device.getId()) },
						obj != null && obj instanceof Object[] ? (Object[]) obj : null }),
				new DelegatingListener(this));
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Adjusting events and events from any other selection model are dropped, so each finished
		// selection of this table is handled once.
		if (e.getValueIsAdjusting()) {
			return;
		}
		if (!e.getSource().equals(reportTable.getSelectionModel())) {
			return;
		}

		// With no row selected and a Report31TabbedPanel as parent, the dialog is closed and
		// processing stops.
		if (reportTable.getSelectedRow() == -1) {
			if (parentReport != null
					&& parentReport instanceof Report31TabbedPanel) {
				((Report31TabbedPanel) parentReport).closeDialog();
				return;
			}
		}

		final Object obj = reportTable.getModel().getDataSelectedRow();
		BReport31 report = null;
		// A selected row that is not a BReport31 clears the selection.
		if (obj == null || !(obj instanceof BReport31)) {
			reportTable.clearSelection();
		} else {
			report = (BReport31) obj;

			// Map work happens only while the history map is visible.
			if (monitor.getHistoryMap().isVisible()) {
				monitor.selectDevice(device);

				// If the device's loaded history spans exactly the row's start and end tracker
				// times, the existing track is shown again without a reload.
				if (device.getHistoryTrack().getDateFrom() != null
						&& report.locationStart != null
						&& device.getHistoryTrack().getDateFrom().equals(
								CommonUtils
										.decodeDate(report.locationStart.trackerTime))
						&& device.getHistoryTrack().getDateTo() != null
						&& report.locationEnd != null
						&& device.getHistoryTrack().getDateTo().equals(
								CommonUtils
										.decodeDate(report.locationEnd.trackerTime))) {
					monitor.zoomToSelectedDevice();
					monitor.updateMapViewport();
					monitor.repaintHistoryTracks();
				} else {
					// Otherwise the old track is cleared and repainted empty, and a history load
					// for the row's interval is requested with this panel as listener. A row
					// missing either location leaves the track empty.
					device.getHistoryTrack().getTrack().clear();
					monitor.repaintHistoryTracks();
					if (report.locationStart != null
							&& report.locationEnd != null) {
						monitor.loadHistory(device, CommonUtils
								.decodeDate(report.locationStart.trackerTime),
								CommonUtils
										.decodeDate(report.locationEnd.trackerTime),
								this, false, false);
					}
				}
			}
		}
	}

	@Override
	protected void fillExtraReplacements() {
		super.fillExtraReplacements();
		fillDeviceReplacements(device);
	}

}
