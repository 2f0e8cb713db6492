/*
 * Shows a device report table and lets the user jump from a selected row to related reports, or to
 * the history track, for that device over this panel's date range. createComponents builds the
 * popup menu first, then the column configuration, whose menu items are appended to the same
 * popup, and then the model and the table; layoutComponents puts the table in a scroll pane. Each
 * action reads the selected row and resolves its deviceId to a monitor device, and it does nothing
 * when either step comes up empty.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport32_10;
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

public class Report32_10Panel extends ReportBase implements ActionListener
{
	
	
	private static final String openReport01Command = "ACTION_OPEN_REPORT_01";
	private static final String openReport04Command = "ACTION_OPEN_REPORT_04";
	private static final String openReport05Command = "ACTION_OPEN_REPORT_05";
	
	private static final String loadHistoryTrackCommand = "ACTION_LOAD_HISTORY_TRACK";
	
	
	private String[] columnNames;
	private int[] columnAlignments;
	
	private GTable table;
	
	
	JPopupMenu popupMenu;
	
	
	
	public Report32_10Panel(MainMonitorPanel monitor, ReportTabbedPanel2 tabbedPanel)
	{ super(monitor, new BorderLayout(), tabbedPanel); }
	
	
	@Override
	protected void createComponents()
	{
		super.createComponents();
		
// Popup Menu инициализация
		
		this.popupMenu = new GPopupMenu();
		
		JMenuItem menuItem = null;
		
		// Labels come from the UI string table. The separators split the menu into three parts:
		// the first report item, the next two report items, and the history track item.
		menuItem = this.popupMenu.add(UIManager.getStrings().get(680).split("::")[3]);
		menuItem.setActionCommand(Report32_10Panel.openReport01Command);
        menuItem.addActionListener(this);
        this.popupMenu.addSeparator();
        
        menuItem = this.popupMenu.add(UIManager.getStrings().get(680).split("::")[5]);
        menuItem.setActionCommand(Report32_10Panel.openReport04Command);
        menuItem.addActionListener(this);
        
        menuItem = this.popupMenu.add(UIManager.getStrings().get(250));
        menuItem.setActionCommand(Report32_10Panel.openReport05Command);
        menuItem.addActionListener(this);
        this.popupMenu.addSeparator();
        
        menuItem = this.popupMenu.add(UIManager.getStrings().get(791));
        menuItem.setActionCommand(Report32_10Panel.loadHistoryTrackCommand);
        menuItem.addActionListener(this);
        
// Table заголовков столбцов инициализация
 		
 		this.columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(2213).split("::"));
 		this.columnAlignments = new int[]{4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
 		
        GTableConfig config = new Report32_10TableConfig(this);
        config.setHeaderColumnsNames(this.columnNames);
        config.setColumnsAlignment(this.columnAlignments);
        // Column 0 is the only column that cannot be sorted.
        config.setColumnsSorting(new boolean[]{false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true});
        // This runs after the action items are added, so the configuration's own menu items follow
        // them in the same popup.
        config.createMenusItems(this.popupMenu);
        
        // The model keeps this panel as its owner, so its adapter can reach the monitor and
        // dateFrom.
        Report32_10Model tableModel = new Report32_10Model(this);
        this.table = new Report32_10Table(this, "Report_32_10_ReportTable", config, tableModel);
        
        
	}
	@Override
	protected void layoutComponents()
	{
		super.layoutComponents();
		
		this.add(new GScrollPane(this.table), BorderLayout.CENTER);
	}

	
	/**
	 * Fixed identifier 95 for this report panel.
	 */
	@Override
	public int getId()
	{ return 95; }
	
	
	@Override
	public boolean isReady()
	{ return false; }
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		
		Object row = null;
		Device o = null;
		
		switch(command)
		{
			// Switches to the panel from getReport02Panel, selects its tab 3 and loads its parking
			// panel for the row's device from dateFrom to dateTo. A null target panel skips the
			// whole step.
			case Report32_10Panel.openReport01Command:
				
				ReportsPanel reportsPanel = this.monitor.getReportsPanel().getReport02Panel();
				
				if(reportsPanel != null)
				{
					row = this.table.getModel().getDataSelectedRow();
					
					if(row != null && row instanceof BReport32_10)
					{
						o = this.monitor.getDevices().getDevice(((BReport32_10)row).deviceId);
						
						if(o != null)
						{
							this.monitor.getReportsPanel().selectReport(reportsPanel);
							reportsPanel.getTabbedPane().setSelectedIndex(3);
							reportsPanel.getParkingPanel().load(this.dateFrom, this.dateTo, o);
						}
					}
				}
				
				break;
				
			// Selects tab 0 of the report 04 panel and then tab 1 of its first panel before
			// loading that report, so the loaded view is the one on screen.
			case Report32_10Panel.openReport04Command:
				
				Report04TabsPanel r04TabsPanel = this.monitor.getReportsPanel().getReport04Panel();
				
				if(r04TabsPanel != null)
				{
					row = this.table.getModel().getDataSelectedRow();
					
					if(row != null && row instanceof BReport32_10)
					{
						o = this.monitor.getDevices().getDevice(((BReport32_10)row).deviceId);
						
						if(o != null)
						{
							this.monitor.getReportsPanel().selectReport(r04TabsPanel);
							r04TabsPanel.getTabbedPane().setSelectedIndex(0);
							r04TabsPanel.getFirstPanel().getTabbedPane().setSelectedIndex(1);
							r04TabsPanel.getFirstPanel().getReportPanel().load(this.dateFrom, this.dateTo, o);
						}
					}
				}
				
				break;
				
			// Switches to the report 05 panel and loads it directly for the device and the same
			// date range.
			case Report32_10Panel.openReport05Command:
				
				ReportFormPanel reportPanel = this.monitor.getReportsPanel().getReport05Panel();
				
				if(reportPanel != null)
				{
					row = this.table.getModel().getDataSelectedRow();
					
					if(row != null && row instanceof BReport32_10)
					{
						o = this.monitor.getDevices().getDevice(((BReport32_10)row).deviceId);
						
						if(o != null)
						{
							this.monitor.getReportsPanel().selectReport(reportPanel);
							reportPanel.load(this.dateFrom, this.dateTo, o);
						}
					}
				}
				
				break;
				
				
			// setMode(1) must succeed before anything changes. After that the device is selected,
			// both monitor date pickers take this panel's range, and the report reloads.
			case Report32_10Panel.loadHistoryTrackCommand:
				
				row = this.table.getModel().getDataSelectedRow();
				
				if(row != null && row instanceof BReport32_10)
				{
					if(this.monitor.setMode(1))
					{
						o = this.monitor.getDevices().getDevice(((BReport32_10)row).deviceId);
						
						if(o != null)
						{
							this.monitor.selectDevice(o);
							this.monitor.getDateFromPicker().setDateSelected(this.dateFrom);
							this.monitor.getDateToPicker().setDateSelected(this.dateTo);
							this.reloadReport();
						}
					}
				}
				
				break;
		}
	}
	
	
	@Override
	public GTableModel getTableModel()
	{ return this.table.getModel(); }
	
	
	/**
	 * Public setter for the loading flag inherited from ReportBase.
	 */
	public void setLoading(boolean value)
	{ this.loading = value; }
	

}
