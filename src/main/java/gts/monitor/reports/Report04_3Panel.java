/*
 * Shows report-04 rows for one device, optionally tied to a zone, in a table filled by a
 * LoaderReport_04 created in load. The constructor packs the device and zone into a two-element
 * array that initExtra unpacks, and load adds the device id to the request parameters.
 * onValueAdded retitles the tab with the device name, zone and range and marks the model as
 * loading. onValueRemoved passes the loader's data list to the table model. A popup item points
 * the monitor at this device for the selected row's span.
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

public class Report04_3Panel extends ReportBase implements ActionListener {

	/** Constant for "load track history" command */
	private static final String LOAD_HISTORY_COMMAND = "ACTION_LOAD_HISTORY_TRACK";
	
	/** Current selected device */
	private Device device;
	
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
	 * @param device
	 *            Device
	 * @param selectedInfo
	 *            Current selected zone info
	 */
	public Report04_3Panel(final MainMonitorPanel parent, final ReportTabbedPanel2 reportPanel, final Device device, final Zone selectedInfo) {
		// The two-element array is the exact shape initExtra checks for.
		super(parent, new BorderLayout(), reportPanel, new Object[] { device, selectedInfo });
	}
	
	@Override
	protected void initExtra(final Object initialData) {
		// Both fields are set only when the array has exactly two non-null entries of the right
		// types; a null zone therefore leaves device unset as well.
		if (initialData != null && initialData instanceof Object[] 
				&& ((Object[]) initialData).length == 2
				&& ((Object[]) initialData)[0] != null && ((Object[]) initialData)[0] instanceof Device
				&& ((Object[]) initialData)[1] != null && ((Object[]) initialData)[1] instanceof Zone) {
			this.device = (Device)((Object[]) initialData)[0];
			this.selectedInfo = (Zone)((Object[]) initialData)[1];
		}
	};

	@Override
	protected void createComponents() {
		super.createComponents();
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(1749).split("::"));
		// Eleven alignment entries, one per column of this narrower table.
		columnAlignments = new int[] { 4, 0, 0, 4, 4, 4, 4, 4, 4, 0, 0 };
		popupMenu = new GPopupMenu();
		JMenuItem button = popupMenu.add(UIManager.getStrings().get(791));
		button.setActionCommand(LOAD_HISTORY_COMMAND);
		button.addActionListener(this);
		final GTableConfig tableConfig = new Report04_3TableConfig(this);
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setHeaderColumnsTooltips(headerNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.createMenusItems(popupMenu);
		// Uses the shared CounterHeaderReportTable and a plain Report_04_3_TM rather than
		// panel-specific subclasses.
		reportTable = new CounterHeaderReportTable(this, "Report_04_3_ReportTable", tableConfig, new Report_04_3_TM());
	}
	
	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		add(new GScrollPane(reportTable), BorderLayout.CENTER);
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
	public int getId() {
		// Identifier returned to the report framework, distinct from Report04_2Panel's.
		return 54;
	}
	
	@Override
	public GTableModel getTableModel() {
		return reportTable.getModel();
	}
	
	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		if (actionEvent.getActionCommand().equals(LOAD_HISTORY_COMMAND)) {
			final Object data = reportTable.getModel().getDataSelectedRow();
			// Proceeds only for a selected BReport04 row and a successful setMode(1); the device
			// selected is this panel's own, not one looked up from the row.
			if (data != null && data instanceof BReport04 && monitor.setMode(1)) {
				final BReport04 rowData = (BReport04)data;
				if (device != null) {
					monitor.selectDevice(device);
					// Positive start and end values are decoded into the pickers; otherwise the
					// panel's own dateFrom and dateTo are used.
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
			// The title starts with the device name, then the zone profile and zone name or the
			// generic label, then the range in normal weight.
			tab.setTitle(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(device.getName()) + "," +" "+ CommonUtils.escapeHtml(selectedInfo != null && selectedInfo.id > 0 ? ((rootZonesProfile != null ? rootZonesProfile.name : "?")+" "+"("+UIManager.getStrings().get(134)+":"+" "+selectedInfo.name+")") : UIManager.getStrings().get(1744))+"<font style=\"font-weight: normal;\">"+" "+"("+ UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") +")"+"</font>"));
			((ReportTM) reportTable.getModel()).fireTableDataChangedLoading();
		}
	}
	
	@Override
	public void onValueRemoved(Object result) {
		// The finally block keeps the base cleanup running even if updating the table throws.
		try {
			if (result != null && result instanceof LoaderReport_04) {
				reportTable.getModel().fireTableDataChanged(((LoaderReport_04) result).getDataList());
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
		// Ignored while a load is already in progress.
		if (loading) return;
		super.load(from, to, uniqueID);
		// Request parameters are the device id joined with uniqueID when it is an Object[], or
		// with null otherwise.
		new LoaderReport_04(monitor.getBroker(), from, to, 
				CommonUtils.unionArrays(new Object[][] {
				new Object[] { device.getId() },
				uniqueID != null && uniqueID instanceof Object[] ? (Object[]) uniqueID : null
		}), new DelegatingListener(this));
	}

	@Override
	protected void fillExtraReplacements() {
		super.fillExtraReplacements();
		// Device placeholders are filled before the zone ones.
		fillDeviceReplacements(device);
		fillZoneReplacements(selectedInfo);
	}
}
