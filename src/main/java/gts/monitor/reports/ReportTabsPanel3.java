/*
 * Opens one report 12 panel per chosen device, each as its own closable tab, and sends report,
 * loaded and load calls to the selected tab. reportTabs must match the tab order index for index:
 * addReportTab appends to both, and closing a tab removes the panel at the same index. The tab
 * strip stays hidden while there is no tab. With no tab selected, load checks the device list and
 * opens one tab per device.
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

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * Host of report 12: one tab per device, each a Report12Panel.
 */
public class ReportTabsPanel3 extends ReportTabbedPanel2 implements ActionListener
{
	/** The report panels, in the order of the tabs. */
	private List reportTabs;

	public ReportTabsPanel3(MainMonitorPanel mainMonitor, ReportTabbedPanel2 parent)
	{
		super(mainMonitor, new GridBagLayout(), parent);
	}

	@Override
	protected void createComponents()
	{
		super.createComponents();
		reportTabs = new ArrayList();
		// Hidden until the first device tab is added.
		tabs.setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals("ACTION_CLOSE_TAB"))
		{
			// The closed tab's index removes the matching panel, which keeps reportTabs aligned
			// with the tab order.
			reportTabs.remove(((GTabbedPaneTab)e.getSource()).getIndexTab());
			// Hides the strip again once the last tab is closed.
			tabs.setVisible(!reportTabs.isEmpty());
		}
	}

	@Override
	public ReportLoader getReport()
	{
		// With no tab selected the panel itself acts as the report.
		return tabs.getSelectedIndex()>=0 ? (ReportLoader)reportTabs.get(tabs.getSelectedIndex()) : (ReportLoader)this;
	}

	@Override
	public boolean isLoaded()
	{
		if(super.isLoaded())
		{
			// With no report tab selected, the tracker frame is initialized instead.
			if(tabs.getSelectedIndex()>=0 && tabs.getSelectedIndex()<reportTabs.size())
				((Report12Panel)reportTabs.get(tabs.getSelectedIndex())).isLoaded();
			else
				monitor.getTrackerFrame().initialize();
			return true;
		}
		return false;
	}

	@Override
	public void load(Date start, Date finish, Object devices)
	{
		// A selected tab reloads its own device for the new period, and the devices argument is
		// ignored.
		if(tabs.getSelectedIndex()>=0)
		{
			((Report12Panel)reportTabs.get(tabs.getSelectedIndex())).load(start, finish, null);
		}
		else
		{
			// Opening tabs needs a non-empty list; otherwise a warning is shown and nothing is
			// loaded.
			if(devices==null || !(devices instanceof List) || ((List)devices).isEmpty())
			{
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(469));
				return;
			}
			// At most 10 devices per request; a longer list shows an error with the limit filled
			// into string 615.
			if(((List)devices).size()>10)
			{
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(615), 10));
				return;
			}

			super.load(start, finish, devices);

			// Items that are not a Device are skipped, and each device gets its own tab.
			for(Object item : (List)devices)
			{
				if(item!=null && item instanceof Device)
					addReportTab(start, finish, (Device)item);
			}
		}
	}

	public JTabbedPane getTabbedPane()
	{
		return tabs;
	}

	/**
	 * Opens a report 12 tab for the device and loads it for the period.
	 */
	public void addReportTab(Date start, Date finish, Device device)
	{
		if(device!=null)
		{
			Report12Panel reportPanel = new Report12Panel(monitor, this, device);
			// Appending before adding the tab keeps reportTabs at least as long as the tab count
			// when the new tab becomes selected.
			reportTabs.add(reportPanel);
			tabs.add(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(device.getName())), reportPanel, true, this);
			tabs.setVisible(true);
			// Selects the newest tab, so after a multi-device load the last device is the one
			// shown.
			tabs.setSelectedIndex(tabs.getTabCount()-1);
			reportPanel.load(start, finish, null);
		}
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		super.stateChanged(e);
		isLoaded();
	}
}
