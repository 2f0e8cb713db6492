/*
 * Hosts a three-tab report panel: tab 0 is a device summary table filled by a LoaderReport_00 run,
 * and tabs 1 and 2 embed two sub-panels that start with the monitor's date range. The table's
 * popup menu opens the selected row's device in a sub-tab, in report panels elsewhere in the
 * monitor, or in history-track mode. Loading, the current ReportLoader and the setup after a tab
 * change are all routed by tabs.getSelectedIndex(), so the same load call runs a different report
 * depending on the visible tab. Loader callbacks drive tab 0's progress indicator, title and table
 * contents.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport00;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.DelegatingListener;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.LoaderReportDefault;
import gts.common.report.LoaderReport_00;
import gts.common.report.ReportExportThread;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class ReportsTabPanel2 extends ReportTabbedPanel2 implements ActionListener
{
	
	/**
	 * Each command string links a popup menu item to the actionPerformed case with the same
	 * constant.
	 */
	private static final String OPEN_REPORT_08_COMMAND = "ACTION_OPEN_REPORT_08";
	private static final String OPEN_REPORT_09_COMMAND = "ACTION_OPEN_REPORT_09";
	private static final String OPEN_REPORT_03_COMMAND = "ACTION_OPEN_REPORT_03";
	private static final String OPEN_REPORT_04_COMMAND = "ACTION_OPEN_REPORT_04";
	private static final String OPEN_REPORT_05_COMMAND = "ACTION_OPEN_REPORT_05";
	private static final String LOAD_HISTORY_TRACK_COMMAND = "ACTION_LOAD_HISTORY_TRACK";
	
	/**
	 * Sub-panels for tabs 1 and 2; they are created in createComponents and are null until it
	 * runs.
	 */
	Report08TabbedPanel firstReportPanel;
	ReportPanelSecond secondReportPanel;
	
	private String[] columnNames;
	private int[] columnAlignments;
	private GTable reportTable;
	JPopupMenu popupMenu;

	public ReportsTabPanel2(MainMonitorPanel mainMonitorPanel)
	{
		super(mainMonitorPanel, new GridBagLayout());
	}
	
	@Override
	protected void createComponents()
	{
		super.createComponents();
		
		// Header names come from one localized string split on "::", so their count must match the
		// table's columns and the 14 entries of columnAlignments.
		columnNames = CommonUtils.normalizeStrings(UIManager.getStrings().get(485).split("::"));
		columnAlignments = new int[]{4, 2, 2, 2,
				2, 2, 2, 2,
				2, 4, 4, 4, 4,
				4};
		
		// The menu is filled with report commands before the table config is built, so
		// tableConfig.createMenusItems receives the complete menu.
		popupMenu = new GPopupMenu();
		
		JMenuItem menuItem = popupMenu.add(UIManager.getStrings().get(515));
		menuItem.setActionCommand(OPEN_REPORT_08_COMMAND);
		menuItem.addActionListener(this);
		
		menuItem = popupMenu.add(UIManager.getStrings().get(573));
		menuItem.setActionCommand(OPEN_REPORT_09_COMMAND);
		menuItem.addActionListener(this);
		
		popupMenu.addSeparator();
		
		menuItem = popupMenu.add(UIManager.getStrings().get(248));
		menuItem.setActionCommand(OPEN_REPORT_03_COMMAND);
		menuItem.addActionListener(this);
		
		// This caption is the sixth "::"-separated part of its string.
		menuItem = popupMenu.add(UIManager.getStrings().get(680).split("::")[5]);
		menuItem.setActionCommand(OPEN_REPORT_04_COMMAND);
		menuItem.addActionListener(this);
		
		menuItem = popupMenu.add(UIManager.getStrings().get(250));
		menuItem.setActionCommand(OPEN_REPORT_05_COMMAND);
		menuItem.addActionListener(this);
		
		popupMenu.addSeparator();
		
		menuItem = popupMenu.add(UIManager.getStrings().get(791));
		menuItem.setActionCommand(LOAD_HISTORY_TRACK_COMMAND);
		menuItem.addActionListener(this);
		
		GTableConfig tableConfig = new ReportTableConfig7(this);
		tableConfig.setHeaderColumnsNames(columnNames);
		tableConfig.setHeaderColumnsTooltips(columnNames);
		tableConfig.setColumnsAlignment(columnAlignments);
		tableConfig.createMenusItems(popupMenu);
		
		GTableModel tableModel = new Report00TableModel(this);
		reportTable = new Report00Table(this, "Report_00_ReportTable", tableConfig, tableModel);
		
		GScrollPane scrollPane = new GScrollPane(reportTable);
		// Both sub-panels start with the range currently selected in the monitor's date pickers.
		Date dateFrom = monitor.getDateFromPicker().getDateSelected();
		Date dateTo = monitor.getDateToPicker().getDateSelected();
		firstReportPanel = new Report08TabbedPanel(monitor, this);
		firstReportPanel.setDateFrom(dateFrom);
		firstReportPanel.setDateTo(dateTo);
		secondReportPanel  = new ReportPanelSecond(monitor, this);
		secondReportPanel.setDateFrom(dateFrom);
		secondReportPanel.setDateTo(dateTo);
		
		// The order in which tabs are added fixes the indexes used throughout: 0 is the summary
		// table, 1 the first sub-panel and 2 the second.
		tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(241))
	    		, scrollPane);
		tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(515)), firstReportPanel);
		tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(573)), secondReportPanel);
	}
	
	@Override
	public int getId()
	{
		return 19;
	}
	
	@Override
	public GTableModel getTableModel()
	{
		return reportTable.getModel();
	}
	
	
	public Report08TabbedPanel getFirstReportPanel() {
		return firstReportPanel;
	}
	
	
	public ReportPanelSecond getSecondReportPanel() {
		return secondReportPanel;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object object;
		Device device;
		// Every branch acts only when the selected row is a BReport00 and resolves its deviceId
		// against the monitor's devices; loads use this panel's current dateFrom and dateTo, not
		// the pickers.
		switch(e.getActionCommand())
		{
		case OPEN_REPORT_08_COMMAND:
			object = reportTable.getModel().getDataSelectedRow();
			if(object != null && object instanceof BReport00)
			{
				tabs.setSelectedIndex(1);
				
				device = monitor.getDevices().getDevice(((BReport00)object).deviceId);
				firstReportPanel.load(dateFrom, dateTo, device);
				
			}
			break;
			
		case OPEN_REPORT_09_COMMAND:
			object = reportTable.getModel().getDataSelectedRow();
			if(object != null && object instanceof BReport00)
			{
				tabs.setSelectedIndex(2);
				
				device = monitor.getDevices().getDevice(((BReport00)object).deviceId);
				secondReportPanel.load(dateFrom, dateTo, device);
				
			}
			break;
			
		case ReportsTabPanel2.OPEN_REPORT_03_COMMAND:
			// Commands aimed at other report panels do nothing when the reports panel returns null
			// for that panel.
			ReportMapPanel reportMapPanel = monitor.getReportsPanel().getReport03Panel();
			if(reportMapPanel != null)
			{
				object = reportTable.getModel().getDataSelectedRow();
				if(object != null && object instanceof BReport00)
				{
					monitor.getReportsPanel().selectReport(reportMapPanel);
					device = monitor.getDevices().getDevice(((BReport00)object).deviceId);
					reportMapPanel.load(dateFrom, dateTo, device);
				}
			}
			break;
			
		case ReportsTabPanel2.OPEN_REPORT_04_COMMAND:
			Report04TabsPanel report04TabsPanel = monitor.getReportsPanel().getReport04Panel();
			if(report04TabsPanel != null)
			{
				object = reportTable.getModel().getDataSelectedRow();
				if(object != null && object instanceof BReport00)
				{
					monitor.getReportsPanel().selectReport(report04TabsPanel);
					// Selects the first top-level tab and its second inner tab before loading the
					// inner report panel.
					report04TabsPanel.getTabbedPane().setSelectedIndex(0);
					report04TabsPanel.getFirstPanel().getTabbedPane().setSelectedIndex(1);
					
					device = monitor.getDevices().getDevice(((BReport00)object).deviceId);
					report04TabsPanel.getFirstPanel().getReportPanel()
						.load(dateFrom, dateTo, device);
				}
			}
			break;
			
		case ReportsTabPanel2.OPEN_REPORT_05_COMMAND:
			ReportFormPanel reportFormPanel = monitor.getReportsPanel().getReport05Panel();
			if(reportFormPanel != null)
			{
				object = reportTable.getModel().getDataSelectedRow();
				if(object != null && object instanceof BReport00)
				{
					monitor.getReportsPanel().selectReport(reportFormPanel);
					device = monitor.getDevices().getDevice(((BReport00)object).deviceId);
					reportFormPanel.load(dateFrom, dateTo, device);
				}
			}
			break;
			
		case ReportsTabPanel2.LOAD_HISTORY_TRACK_COMMAND:
			object = reportTable.getModel().getDataSelectedRow();
			if(object != null && object instanceof BReport00)
			{
				// Only when the monitor accepts mode 1 does the branch select the device, copy
				// this panel's range back to the pickers and reload.
				if(monitor.setMode(1))
				{
					device = monitor.getDevices().getDevice(((BReport00)object).deviceId);
					monitor.selectDevice(device);
					
					monitor.getDateFromPicker().setDateSelected(dateFrom);
					monitor.getDateToPicker().setDateSelected(dateTo);
					
					reloadReport();
				}
			}
			break;
		}
	}
	
	@Override
	public ReportLoader getReport()
	{
		// Tab 0 is served by this panel itself; any other index, including -1 when no tab is
		// selected, gives null.
		switch(tabs.getSelectedIndex())
		{
			case 0:
				
				return this;
				
			case 1:
				
				return firstReportPanel.getReport();
				
			case 2:

				return secondReportPanel.getReport();
		}
				
		return null;
	}
	
	@Override
	public boolean isLoaded()
	{
		// A true result also triggers setup for the selected tab: the tracker button and frame on
		// tab 0, or the sub-panel's own isLoaded on tabs 1 and 2, whose return values are ignored.
		if(super.isLoaded())
		{
			switch(tabs.getSelectedIndex())
			{
				case 0:
					
					monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
					monitor.getTrackerFrame().initialize();
					
					break;
					
				case 1:
					
					firstReportPanel.isLoaded();
					
					break;
					
				case 2:
					
					secondReportPanel.isLoaded();
					
					break;
					
			}
					
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onValueAdded(Object object)
	{
		super.onValueAdded(object);
		
		// A null object returns before the device-info refresh.
		if(object == null)
			return;
		
		if(object instanceof LoaderReportDefault)
		{
			GTabbedPaneTab ptab = tabs.getTabComponentAt(0);
			ptab.setVisibleGLoader(true);
			
			if(object instanceof LoaderReport_00)
			{
				// Tab 0's title gains the loaded date range, and the table model is told that a
				// load is in progress.
				ptab.setTitle(String.format("<html><nobr>%s</nobr></html>"
						, UIManager.getStrings().get(241) + 
							"<font style=\"font-weight: normal;\">" 
								+ " (" + UIManager.dateTimeFormatPair.formatRangeWithSeparator(dateFrom, dateTo, " - ") + ")"
							+ "</font>"));
				((ReportTM)reportTable.getModel()).fireTableDataChangedLoading();
			}
		}
		else if(object instanceof ReportExportThread)
		{
			tabs.getTabComponentAt(0).setVisibleGLoader(true);
		}
		
		// Every non-null added value refreshes device info for the current range, whatever its
		// type.
		monitor.getDevices().refreshDevicesInfo(0, dateFrom, dateTo);
	}
	
	@Override
	public void onValueRemoved(Object object)
	{
		try
		{
			if(object != null)
			{
				// Both finished report loaders and export threads switch tab 0's loader indicator
				// off; only a LoaderReport_00 with a non-null list replaces the table data.
				if(object instanceof LoaderReportDefault)
				{
					if(object instanceof LoaderReport_00)
					{
						List list = ((LoaderReport_00)object).getDataList();
						if(list != null)
						{
							reportTable.getModel().fireTableDataChanged(list);
							
							if(UIManager.settings.getBoolean("ReportTablesResetWidths"))
								reportTable.autoWidthsColumns();
						}
					}
					
					tabs.getTabComponentAt(0).setVisibleGLoader(false);
				}
				else if(object instanceof ReportExportThread)
				{
					tabs.getTabComponentAt(0).setVisibleGLoader(false);
				}
			}
		}
		finally
		{
			// The superclass always sees the removal, even if updating the table throws.
			super.onValueRemoved(object);
		}
	}
	
	@Override
	public void load(Date dateFrom, Date dateTo, Object object)
	{
		// The session setting is added to dateFrom as months: with a value of 3 and a start on the
		// 10th, an end more than three calendar months later is refused with an error dialog. The
		// check runs for every tab, and only when the setting is a Number.
		Object days = monitor.getBroker().getSession()
		.getSetting("mon_report_00_interval", null);
		if(days != null && days instanceof Number)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateFrom);
			calendar.add(Calendar.MONTH, ((Number)days).intValue());		
			if(dateTo.getTime() > calendar.getTimeInMillis())
			{
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(784));
				return;
			}
		}
		
		switch(tabs.getSelectedIndex())
		{
			case 0:
				
				// A new summary request is dropped while one is still loading.
				if(loading)
					return;
				
				super.load(dateFrom, dateTo, object);
				// Only Device entries of a List contribute ids; any other object, or null, leaves
				// the id list empty.
				List objects = new ArrayList();
				if(object != null && object instanceof List)
				{
					for(Object cmpObj : (List)object)
						if(cmpObj != null && cmpObj instanceof Device)
							objects.add(((Device)cmpObj).getId());
				}
				// The loader gets a DelegatingListener on this panel; onValueAdded and
				// onValueRemoved are the methods here that react to LoaderReport_00 objects.
				new LoaderReport_00(monitor.getBroker(), dateFrom, dateTo, 
						new Object[]{CommonUtils.getIntegerArray(objects)}, new DelegatingListener(this));
				
				break;
				
			case 1:
				
				// On tabs 1 and 2 the request and its original object are passed unchanged to the
				// sub-panel.
				firstReportPanel.load(dateFrom, dateTo, object);
				
				break;
				
			case 2:

				secondReportPanel.load(dateFrom, dateTo, object);
				
				break;
		}
	}
	
	public JTabbedPane getTabbedPane()
	{
		return tabs;
	}
	
	@Override
	public void stateChanged(ChangeEvent changeEvent)
	{
		super.stateChanged(changeEvent);
		// Calling isLoaded after a tab change runs the setup for the newly selected tab.
		isLoaded();	
	}
	
}
