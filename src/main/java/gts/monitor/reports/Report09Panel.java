/*
 * Loads track points for one device through LoaderReport_09 and links the table selection to the
 * monitor's selected track point and its history map. createComponents builds the table,
 * initializeComponents attaches the selection listener, and load passes the device id plus extra
 * row parameters to the loader. Its notifications arrive at onValueAdded and onValueRemoved. The
 * parent ReportPanelSecond has its dialog closed when a loader is added or the selection becomes
 * empty.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReport_09;
import gts.common.track.TrackPoint;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used to represent panel of report_09 - table of track points
 * for one device
 */
public class Report09Panel extends ReportBase implements ListSelectionListener {
	private Device device;
	private String[] headerNames;
	private int[] columnAlignments;
	private GTable table;
	/**
	 * Package-visible for Report09Table; it holds only the items the table config adds.
	 */
	JPopupMenu popupMenu;

	public Report09Panel(MainMonitorPanel monitor,
			ReportTabbedPanel2 parentReport, Device device) {
		super(monitor, new BorderLayout(), parentReport, device);
	}

	@Override
	protected void initExtra(Object extra) {
		if (extra != null && extra instanceof Device) {
			this.device = ((Device) extra);
		}
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(
				Integer.valueOf(517)).split("::"));
		columnAlignments = new int[] { 0, 0, 0, 0, 0, 4 };
		// create popupMenu
		popupMenu = new GPopupMenu();
		GTableConfig tc = new Report09TableConfig(this);
		tc.setHeaderColumnsNames(headerNames);
		tc.setHeaderColumnsTooltips(headerNames);
		tc.setColumnsAlignment(columnAlignments);
		tc.createMenusItems(popupMenu);
		// create table
		Report09TableModel tm = new Report09TableModel(this);
		table = new Report09Table(this, "Report_09_0_ReportTable", tc, tm);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		// The listener is attached here, once the table exists.
		table.getSelectionModel().addListSelectionListener(this);
	}

	public Device getDevice() {
		return device;
	}

	@Override
	public int getId() {
		return 21;
	}

	@Override
	public GTableModel getTableModel() {
		return table.getModel();
	}

	@Override
	public void onValueAdded(Object obj) {
		super.onValueAdded(obj);
		// Besides retitling the tab and marking the table as loading, this asks the parent
		// ReportPanelSecond to close its dialog.
		if (tab != null && obj != null && obj instanceof LoaderReport_09) {
			tab.setTitle(String
					.format("<html><nobr>%s</nobr></html>", CommonUtils
							.escapeHtml(device.getName())
							+ "<font style=\"font-weight: normal;\"> ("
							+ UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom,
									dateTo, " - ") + ")</font>"));
			((ReportTM) table.getModel()).fireTableDataChangedLoading();
			((ReportPanelSecond) parentReport).closeDialog();
		}
	}

	@Override
	public void onValueRemoved(Object obj) {
		try {
			if (obj != null && obj instanceof LoaderReport_09) {
				table.getModel().fireTableDataChanged(
						((LoaderReport_09) obj).getDataList());
				if (UIManager.settings
						.getBoolean("ReportTablesResetWidths")) {
					table.autoWidthsColumns();
				}
			}
		} finally {
			super.onValueRemoved(obj);
		}
	}

	@Override
	public void load(Date dateFrom, Date dateTo, Object extra) {
		// A load requested while one is running is ignored.
		if (loading) {
			return;
		}
		super.load(dateFrom, dateTo, extra);
		// The loader parameters are the device id followed by the extra when it is an Object[],
		// otherwise the parent ReportPanelSecond's report source rows, otherwise null, joined by
		// CommonUtils.unionArrays. Example: extra {r1, r2} gives the arrays {id} and {r1, r2}.
		// device must be non-null here because its id is read without a check.
		new LoaderReport_09(monitor.getBroker(), dateFrom, dateTo,
				CommonUtils.unionArrays(new Object[][] {
						new Object[] { device.getId() },
						extra != null && extra instanceof Object[] ? (Object[]) extra
								: parentReport != null
										&& parentReport instanceof ReportPanelSecond ? parentReport
										.getReportSource().getRows()
										: null }), new DelegatingListener(this));
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are skipped, so only the final selection is acted on.
		if (e.getValueIsAdjusting()) {
			return;
		}
		// Only events from this table's own selection model are handled, which includes the
		// synthetic event that Report09Table builds.
		if (e.getSource().equals(table.getSelectionModel())) {
			// An empty selection closes the parent dialog and stops there.
			if (table.getSelectedRow() == -1 && parentReport != null
					&& parentReport instanceof ReportPanelSecond) {
				((ReportPanelSecond) parentReport).closeDialog();
				return;
			}
			Object obj = table.getModel().getDataSelectedRow();
			if (obj != null && obj instanceof TrackPoint) {
				monitor.setSelectedTrackPoint((TrackPoint) obj);
				// The map is centered on the first selected point only while the history map is
				// visible.
				if (monitor.getHistoryMap().isVisible()) {
					monitor.centerMap(monitor.getFirstSelectedTrackPoint()
							.getCoord());
					monitor.updateMapViewport();
				}
			} else {
				// A row that is not a TrackPoint clears the selection; that fires a new event with
				// no selected row, which closes the parent dialog.
				table.clearSelection();
			}
		}
	}

	@Override
	protected void fillExtraReplacements() {
		super.fillExtraReplacements();
		fillDeviceReplacements(device);
	}
}
