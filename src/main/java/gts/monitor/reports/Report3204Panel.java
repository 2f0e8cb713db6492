/*
 * Builds a report tab that lists BReport32_04 rows in a grouped table and lets the user move from
 * a selected row to other reports, or to the monitor, for that row's device. createComponents
 * fills the popup menu, the column settings and the model before it builds the table.
 * layoutComponents then places the table in a scroll pane. Each menu item leads back to
 * actionPerformed through its action command. Every action turns the selected row's deviceId into
 * a Device and reuses this panel's dateFrom and dateTo, so the target shows the same period.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_04;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import app.monitor.MainMonitorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class Report3204Panel extends ReportBase implements ActionListener {
	/**
	 * These commands link the popup items to actionPerformed, and each constant must match one of
	 * its case labels.
	 */
	private static final String OPEN_REPORT_01 = "ACTION_OPEN_REPORT_01";
	private static final String OPEN_REPORT_04 = "ACTION_OPEN_REPORT_04";
	private static final String OPEN_REPORT_05 = "ACTION_OPEN_REPORT_05";
	private static final String LOAD_HISTORY_TRACK = "ACTION_LOAD_HISTORY_TRACK";

	private String[] headerNames;
	private int[] columnAlignments;

	private GTable table;
	
	
	/**
	 * The popup is package-visible and created in createComponents. It holds the custom items
	 * first and then the items that GTableConfig appends.
	 */
	JPopupMenu popupMenu;

	public Report3204Panel(MainMonitorPanel monitor, ReportTabbedPanel2 parent) {
		super(monitor, new BorderLayout(), parent);
	}

	protected void createComponents() {
		super.createComponents();

		popupMenu = new GPopupMenu();

		// The label is part index 3 of string 680 split on "::", so that string needs at least
		// four parts here and six for the next item.
		JMenuItem menuItemSentSMS = popupMenu
				.add(UIManager.getStrings().get(680).split("::")[3]);
		menuItemSentSMS.setActionCommand(OPEN_REPORT_01);
		menuItemSentSMS.addActionListener(this);

		popupMenu.addSeparator();

		JMenuItem report04MenuItem = popupMenu
				.add(UIManager.getStrings().get(680).split("::")[5]);
		report04MenuItem.setActionCommand(OPEN_REPORT_04);
		report04MenuItem.addActionListener(this);

		JMenuItem report05MenuItem = popupMenu.add(UIManager.getStrings().get(250));
		report05MenuItem.setActionCommand(OPEN_REPORT_05);
		report05MenuItem.addActionListener(this);
		

		popupMenu.addSeparator();

		JMenuItem item = popupMenu.add(UIManager.getStrings().get(791));
		item.setActionCommand(LOAD_HISTORY_TRACK);
		item.addActionListener(this);

		// Header names come from string 2207, and their count must match the 26 alignment entries
		// and 26 sorting flags below.
		headerNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(2207).split("::"));

		columnAlignments = new int[] { SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT };

		GTableConfig tableConfig = new Report3204TableConfig(this);
		tableConfig.setHeaderColumnsNames(headerNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		// Column 0 is the only column that cannot be sorted.
		tableConfig.setColumnsSorting(new boolean[] { false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true });
		// This runs after the custom items have been added, so the config's own menu entries
		// appear below them.
		tableConfig.createMenusItems(popupMenu);

		GTableModel tableModel = new Report3204TableModel(this);
		// The table is built last because it needs the finished config and model.
		table = new ReportGroupedTable2(this, "Report_32_04_ReportTable", tableConfig, tableModel);
	}

	protected void layoutComponents() {
		super.layoutComponents();

		add(new GScrollPane(table), BorderLayout.CENTER);
	}

	public int getId() {
		return 89;
	}

	public boolean isReady() {
		return false;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// Each case first gets its target panel and then needs a selected row of type BReport32_04
		// whose deviceId resolves to a known Device. If any of these is missing, the action does
		// nothing.
		switch (e.getActionCommand()) {
		
		case OPEN_REPORT_01: 
		{
			ReportsPanel panel = monitor.getReportsPanel()
					.getReport02Panel();
			if (panel != null) {
				Object selectedRowData = table.getModel().getDataSelectedRow();
				if(selectedRowData != null && selectedRowData instanceof BReport32_04)
				{
					Device device = monitor.getDevices().getDevice(((BReport32_04)selectedRowData).deviceId);
					if (device != null) {
						// The report is brought to the front first. Its tab index 3 is then
						// selected, and its parking panel is loaded with the device and this
						// panel's period.
						monitor.getReportsPanel().selectReport(panel);
						panel.getTabbedPane().setSelectedIndex(3);
						panel.getParkingPanel().load(dateFrom, dateTo, device);
					}
				}

			}

			break;
		}
		
		case OPEN_REPORT_04: 
		{
			Report04TabsPanel panel = monitor.getReportsPanel().getReport04Panel();
			if(panel != null)
			{
				Object selectedRowData = table.getModel().getDataSelectedRow();
				if(selectedRowData != null && selectedRowData instanceof BReport32_04)
				{
					Device device = monitor.getDevices().getDevice(((BReport32_04)selectedRowData).deviceId);
					if (device != null) {
						// Two levels of tabs are set before the load: the outer index 0, then
						// index 1 inside the first panel, whose report panel then gets the device
						// and period.
						monitor.getReportsPanel().selectReport(panel);
						panel.getTabbedPane().setSelectedIndex(0);
						panel.getFirstPanel().getTabbedPane().setSelectedIndex(1);
						panel.getFirstPanel().getReportPanel().load(this.dateFrom, this.dateTo, device);
					}
				}
				
			}
			break;
		}
		
		case OPEN_REPORT_05: 
		{
			ReportFormPanel panel = monitor.getReportsPanel().getReport05Panel();
			if (panel != null) {
				Object selectedRowData = table.getModel().getDataSelectedRow();
				if(selectedRowData != null && selectedRowData instanceof BReport32_04)
				{
					Device device = monitor.getDevices().getDevice(((BReport32_04)selectedRowData).deviceId);
					if (device != null) {
						monitor.getReportsPanel().selectReport(panel);
						// The device and this panel's period are handed straight to the form
						// panel.
						panel.load(this.dateFrom, this.dateTo, device);
					}
				}
			}
			break;
		}	
			
		case LOAD_HISTORY_TRACK: {
			Object selectedRowData = table.getModel().getDataSelectedRow();
			// The device is selected only if the monitor accepts setMode(1). The monitor's date
			// pickers are then set to this report's period, and reloadReport refreshes this panel.
			if(selectedRowData != null && selectedRowData instanceof BReport32_04)
				if (monitor.setMode(1)) 
				{
					Device device = monitor.getDevices().getDevice(((BReport32_04)selectedRowData).deviceId);
					if(device != null)
					{
						monitor.selectDevice(device);
						monitor.getDateFromPicker().setDateSelected(this.dateFrom);
						monitor.getDateToPicker().setDateSelected(this.dateTo);
						reloadReport();
					}
				}
		}
			break;
			
		default:
			break;
		}
	}

	public GTableModel getTableModel() {
		return table.getModel();
	}

	/**
	 * Writes the inherited loading flag directly.
	 */
	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}
}
