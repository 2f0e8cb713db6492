/*
 * Opens one HistoryTrackReportPanel tab per device. A load request with no tab selected checks the
 * device list, then adds a tab per device. With a tab selected, only that tab reloads. tabs4 holds
 * the tab panels in the same order as the tabs component, so every lookup by the selected index
 * depends on both being added and removed together. The tab strip is hidden while no tabs exist.
 */
package gts.monitor.reports;

import gts.client.swing.GOptionPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.ChangeEvent;

/**
 * Reports panel.
 */
public class ReportTabsPanel extends ReportTabbedPanel2 implements ActionListener
{
	/**
	 * Holds the per-device panels, index-aligned with the tabs component.
	 */
	private List tabs4;
	
	/**
	 * @param mainMonitor MainMonitorPanel.
	 * @param parent ReportTabbedPanel2.
	 */
	public ReportTabsPanel( MainMonitorPanel mainMonitor, ReportTabbedPanel2 parent)
	{
		super(mainMonitor, new GridBagLayout(), parent);
	}
	
	/**
	 * Create components.
	 */	
	@Override
	protected void createComponents()
	{
		// Created after the superclass has built its components. The tab strip starts hidden
		// because there are no device tabs yet.
		super.createComponents(); 		 		 		 	 
		tabs4 = new ArrayList();
		tabs.setVisible(false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only closing a tab is handled. The panel at the closed tab's index is dropped, and the
		// strip is hidden once none remain.
		if(e.getActionCommand().equals("ACTION_CLOSE_TAB"))
		{
			tabs4.remove(((GTabbedPaneTab)e.getSource()).getIndexTab());
			tabs.setVisible(!tabs4.isEmpty());			
		}		
	}
	
	/*
	 * (non-Javadoc)
	 * @see gts.common.report.ReportLoader#getReport()
	 */
	@Override
	public ReportLoader getReport()
	{
		// Returns the selected tab's panel, or this panel when no tab is selected (index -1).
		return tabs.getSelectedIndex()>=0 ? (ReportLoader)tabs4.get(tabs.getSelectedIndex()) : (ReportLoader)ReportTabsPanel.this;
	}	
		
	/*
	 * (non-Javadoc)
	 * @see gts.common.report.ReportLoader#isLoaded()
	 */
	@Override
	public boolean isLoaded()
	{
		// When the superclass is loaded and a tab is selected, that tab's isLoaded is called and
		// its result ignored. With no tab selected, the tracker button is shown and the tracker
		// frame initialised. Either way the result is true.
		if(super.isLoaded())
		{
			if(tabs.getSelectedIndex()>=0)
				((HistoryTrackReportPanel )tabs4.get(tabs.getSelectedIndex())).isLoaded();
			else
			{
				monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
				monitor.getTrackerFrame().initialize();		
			}
			
			return true;
		}
		
		return false;
	}	
	
	/*
	 * (non-Javadoc)
	 * @see gts.monitor.reports.ReportTabbedPanel2#load(java.util.Date, java.util.Date, java.lang.Object)
	 */
	@Override
	public void load(Date start, Date finish, Object devices)
	{		
		// With a tab selected, only that tab reloads, and the devices argument is ignored.
		if(tabs.getSelectedIndex()>=0)
		{
			((HistoryTrackReportPanel)tabs4.get(tabs.getSelectedIndex())).load(start, finish, null);
		}
		else
		{
			// A null, non-List or empty argument shows warning 469 and loads nothing.
			if(devices==null || !(devices instanceof List) || ((List)devices).isEmpty())
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(469));
				return;
			}
			
			// At most 10 devices. For example, 11 devices show error 615 formatted with 10, and
			// nothing loads.
			if(((List)devices).size()>10)//Max 10 devices
			{
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format( UIManager.getStrings().get(615), 10));
				return;
			}
			
			// Tabs from earlier loads are not removed, so the new ones are appended after them.
			super.load(start, finish, devices);
			
			for(Object item : (List)devices)
			{
				// Items that are not Device instances are skipped.
				if(item!=null && item instanceof Device)
					this.addDeviceReport(start, finish, (Device)item);			
			}			
		}
	}	
	
	/**
	 * Add device report.
	 * @param start Date.
	 * @param finish Date.
	 * @param device Device.
	 */
	public void addDeviceReport(Date start, Date finish, Device device)
	{
		// A null device adds no tab.
		if(device!=null)
		{
			HistoryTrackReportPanel reportPanel = new HistoryTrackReportPanel( monitor, this, device);
			// Added to tabs4 before tabs so that the two stay index-aligned.
			tabs4.add(reportPanel);
			// The device name is HTML-escaped and wrapped in nobr, so the title renders as one
			// line of literal text.
			tabs.add(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(device.getName())) , reportPanel, true, this);
			tabs.setVisible(true);
			// Selects the new tab, which is the last one, before loading it.
			tabs.setSelectedIndex(tabs.getTabCount()-1);
			reportPanel.load(start, finish, null);
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		 super.stateChanged(e);
		 // Re-runs isLoaded after the selection changes, so the newly selected tab, or this panel
		 // when none is selected, is refreshed.
		 isLoaded();
	}
}
