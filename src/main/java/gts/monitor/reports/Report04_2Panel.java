/*
 * Shows a table of report-04 rows for an optional zone and fills it from a LoaderReport_04 created
 * in load. The loader is given a DelegatingListener around this panel. onValueAdded retitles the
 * tab and marks the model as loading, and onValueRemoved hands the loader's data list to the table
 * model. A popup item on the table points the monitor at the selected row's device and time span.
 * The table, its config and its model are helper classes that keep a back reference to this panel.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport04;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.report.LoaderReport_04;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Report04_2Panel extends ReportBase implements ActionListener {

	/** Constant for "load track history" command */
	private static final String LOAD_HISTORY_COMMAND = "ACTION_LOAD_HISTORY_TRACK";
	
	/** Current selected zone info */
	private Zone selectedInfo;

	private String[] headerNames;
	private int[] columnAlignments;
	
	private GTable reportTable;
	
	JPopupMenu popupMenu;
	
	/**
	 * Constructor
	 * 
	 * @param parent
	 *            Main monitor panel
	 * @param reportPanel
	 *            Report panel
	 * @param selectedInfo
	 *            Current selected zone info
	 */
	public Report04_2Panel(final MainMonitorPanel parent, final ReportTabbedPanel2 reportPanel, final Zone selectedInfo) {
		super(parent, new BorderLayout(), reportPanel, selectedInfo);
	}
	
	@Override
	protected void initExtra(final Object initialData) {
		// Only a Zone is accepted; anything else leaves selectedInfo as it was, so it may stay
		// null and the tab title then uses the generic label.
		if (initialData != null && initialData instanceof Zone) {
			this.selectedInfo = (Zone)initialData;
		}
	};

	@Override
	protected void createComponents() {
		super.createComponents();
		// Header names come from one localized string split on "::", one name per column; the
		// 19-entry alignment array that follows is indexed by the same columns.
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1748).split("::"));
		columnAlignments = new int[] { 4, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 4, 4, 4, 4, 4, 4, 0, 0 };
		popupMenu = new GPopupMenu();
		JMenuItem button = popupMenu.add(UIManager.getStrings().get(791));
		button.setActionCommand(LOAD_HISTORY_COMMAND);
		button.addActionListener(this);
		final GTableConfig tableConfig = new Report04_2TableConfig(this);
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setHeaderColumnsTooltips(headerNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.createMenusItems(popupMenu);
		final Report_04_2_TM tableModel = new Report04_2TableModel(this);
		reportTable = new Report04_2Table(this, "Report_04_2_ReportTable", tableConfig, tableModel);
	}
	
	/**
	 * Set current selected zone
	 * 
	 * @param selectedInfo
	 *            Current selected zone
	 */
	public void setSelectedInfo(Zone selectedInfo) {
		this.selectedInfo = selectedInfo;
	}
	
	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		add(new GScrollPane(reportTable), BorderLayout.CENTER);
	}

	@Override
	public boolean isLoaded() {
		if (super.isLoaded()) {
			monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
			monitor.getTrackerFrame().initialize();
			return true;
		}
		return false;
	}
	
	@Override
	public int getId() {
		// Fixed identifier this panel returns to the report framework; Report04_3Panel returns a
		// different one.
		return 53;
	}
	
	@Override
	public GTableModel getTableModel() {
		return reportTable.getModel();
	}
	
	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		if (actionEvent.getActionCommand().equals(LOAD_HISTORY_COMMAND)) {
			// Acts only when a BReport04 row is selected and monitor.setMode(1) returns true. The
			// mode switch happens before the device lookup, so it stays switched even if the row's
			// device is not found.
			final Object data = reportTable.getModel().getDataSelectedRow();
			if (data != null && data instanceof BReport04 && monitor.setMode(1)) {
				final BReport04 rowData = (BReport04)data;
				final Device rowDevice = monitor.getDevices().getDevice(rowData.deviceId);
				if (rowDevice != null) {
					monitor.selectDevice(rowDevice);
					// A positive start or end value is decoded into the picker date. Zero or
					// negative falls back to this panel's own dateFrom or dateTo, so a row missing
					// either end still gets a full range.
					monitor.getDateFromPicker().setDateSelected(rowData.startTimeZone > 0 ? CommonUtils.decodeDate(
							rowData.startTimeZone) : dateFrom);
					monitor.getDateToPicker().setDateSelected(rowData.endTimeZone > 0 ? CommonUtils.decodeDate(rowData.endTimeZone) : dateTo);
					reloadReport();
				}
			}
		}
	}
	
	@Override
	public void onValueAdded(Object result) {
		super.onValueAdded(result);
		if (tab != null && result != null && result instanceof LoaderReport_04) {
			ZonesProfile rootZonesProfile = selectedInfo != null && selectedInfo.zonesProfileId > 0 ? monitor.getZonesManager().getProfile(selectedInfo.zonesProfileId) : null;
			// The title is the zone profile name ("?" when the profile is unknown) plus the zone
			// name. When no zone with a positive id is set, a generic label is used instead, and
			// the date range follows in normal weight.
			tab.setTitle(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(selectedInfo != null && selectedInfo.id > 0 ? ((rootZonesProfile != null ? rootZonesProfile.name : "?")+" "+"("+UIManager.getStrings().get(134)+":"+" "+selectedInfo.name+")") : UIManager.getStrings().get(1744))+"<font style=\"font-weight: normal;\">"+" "+"("+ UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") +")"+"</font>"));
			((ReportTM) reportTable.getModel()).fireTableDataChangedLoading();
		}
		// Runs for every added value, not only LoaderReport_04 results, refreshing device info for
		// the current range.
		monitor.getDevices().refreshDevicesInfo(0, dateFrom, dateTo);
	}
	
	@Override
	public void onValueRemoved(Object result) {
		// The finally block makes sure the base cleanup runs even if filling the table or resizing
		// columns throws.
		try {
			if (result != null && result instanceof LoaderReport_04) {
				reportTable.getModel().fireTableDataChanged(((LoaderReport_04) result).getDataList());
				// With automatic width reset on, columns are resized after each fill;
				// Report04_2TableConfig then leaves out the manual reset menu item.
				if (UIManager.settings.getBoolean("ReportTablesResetWidths")) {
					reportTable.autoWidthsColumns();
				}	
			}			
		} finally {
			super.onValueRemoved(result);
		}	
	}
	
	@Override
	public void load(final Date from, final Date to, Object uniqueID) {
		// A second load while one is running is ignored, and the first range stays in effect.
		if (loading) return;
		super.load(from, to, uniqueID);
		// uniqueID is forwarded only when it is an Object[]; any other value becomes null.
		new LoaderReport_04(monitor.getBroker(), from, to, 
				uniqueID != null && uniqueID instanceof Object[] ? (Object[]) uniqueID : null, 
						new DelegatingListener(this));
	}

	@Override
	protected void fillExtraReplacements() {
		super.fillExtraReplacements();
		// Adds zone placeholders after the base ones; a null selectedInfo is passed through as is.
		fillZoneReplacements(selectedInfo);
	}
}
