/*
 * Panel for report 09-1, whose rows can be track points. createComponents builds the table from
 * localized titles, which double as tooltips, and from fixed alignments; initializeComponents
 * subscribes to row selection. load starts a LoaderReport_09 with a DelegatingListener around this
 * panel, and its results are handled in onValueAdded and onValueRemoved. Selecting a track-point
 * row makes it the monitor's selected point and recenters the history map when that map is
 * visible.
 */
package gts.monitor.reports;

import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.report.LoaderReport_09;
import gts.common.track.TrackPoint;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Report091Panel extends ReportBase implements ListSelectionListener {

	private String[] headerNames;

	private int[] columnAlignments;

	private GTable table;

	JPopupMenu popupMenu;

	public Report091Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parentReport) {
		super(monitor, new BorderLayout(), parentReport);
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings()
				.get(642)
				.split("::"));
		// There are 14 alignments, one for each column index from 0 to 13.
		columnAlignments = new int[] {
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.LEFT,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.CENTER,
				SwingConstants.RIGHT};
		// ---
		popupMenu = new GPopupMenu();
		// ---
		GTableConfig tableConfig = new Report091TableConfig(this);
		tableConfig.setHeaderColumnsNames(headerNames);
		// The titles are reused as tooltips, so string 642 supplies both.
		tableConfig.setHeaderColumnsTooltips(headerNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		// ---
		tableConfig.createMenusItems(popupMenu);
		// ---
		Report091Model tableModel = new Report091Model(this);
		// ---
		table = new Report091Table(this, "Report_09_1_ReportTable", tableConfig, tableModel);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		// ---
		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	@Override
	protected void initializeComponents() {
		// Registers this panel with the table's selection model, so valueChanged runs on each
		// selection change.
		super.initializeComponents();
		// ---
		table.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	public int getId() {
		return 22;
	}

	@Override
	public GTableModel getTableModel() {
		return table.getModel();
	}

	@Override
	public boolean isLoaded() {
		if (super.isLoaded()) {
			// The tracker button is shown and the tracker frame initialized only after the base
			// class reports the data as loaded; a false result leaves both as they were.
			monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
			monitor.getTrackerFrame().initialize();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onValueAdded(Object value) {
		super.onValueAdded(value);
		// ---
		if (tab != null && value != null && value instanceof LoaderReport_09) {
			tab.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ")));
			((ReportTM)table.getModel()).fireTableDataChangedLoading();
			// ---
			((ReportPanelSecond)parentReport).closeDialog();
		}
		// Device info for the report's date range is refreshed on every added value, whatever its
		// type.
		monitor.getDevices().refreshDevicesInfo(0, dateFrom, dateTo);
	}

	@Override
	public void onValueRemoved(Object value) {
		// The finally block passes the removal to the base class even if refreshing the table
		// throws.
		try {
			if (value != null && value instanceof LoaderReport_09) {
				// The model is reloaded from the loader's data list, and column widths are
				// recomputed only when ReportTablesResetWidths is set.
				table.getModel().fireTableDataChanged(((LoaderReport_09)value).getDataList());
				if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
					table.autoWidthsColumns();
				}
			}
		} finally {
			super.onValueRemoved(value);
		}
	}

	@Override
	public void load(Date dateFrom, Date dateTo, Object params) {
		// While the inherited loading flag is true, further calls return without starting another
		// loader.
		if (loading) {
			return;
		}
		// Params reach the loader only when they are an Object[]; anything else, including null,
		// is passed as null.
		super.load(dateFrom, dateTo, params);
		// ---
		new LoaderReport_09(monitor.getBroker(),
				dateFrom, dateTo,
				params != null && params instanceof Object[] ? (Object[])params : null,
						new DelegatingListener(this));
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Events sent while the selection is still being adjusted are ignored, so only the settled
		// selection is handled.
		if (e.getValueIsAdjusting()) {
			return;
		}
		// ЕСЛИ ПОЛЬЗОВАТЕЛЬ ВЫДЕЛИЛ ЭЛЕМЕНТ В ТАБЛИЦЕ
		if (e.getSource().equals(table.getSelectionModel())) {
			// An empty selection (row -1) closes the dialog only when the parent is a
			// ReportPanelSecond. With any other parent it falls through to the else branch.
			if (table.getSelectedRow() == -1 && parentReport != null && parentReport instanceof ReportPanelSecond) {
				((ReportPanelSecond)parentReport).closeDialog();
			} else {
				// ПОЛУЧАЕМ ДАННЫЕ ВЫДЕЛЕННОЙ СТРОКИ
				Object model = table.getModel().getDataSelectedRow();
				// ЕСЛИ ЭТО ТОЧКА ТРЕКА
				if (model != null && model instanceof TrackPoint) {
					// The chosen track point becomes the monitor's selection, and the map is
					// recentered on the first selected point only while the history map is
					// visible.
					monitor.setSelectedTrackPoint((TrackPoint)model);
					// ---
					if (monitor.getHistoryMap().isVisible()) {
						monitor.centerMap(monitor.getFirstSelectedTrackPoint().getCoord());
						monitor.updateMapViewport();
					}
				} else {
					// Rows that are not track points are deselected. That fires this listener
					// again with an empty selection.
					table.clearSelection();
				}
			}
		}
	}
}
