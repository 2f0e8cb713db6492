/*
 * Shows report 04 as one closable tab per device, inside a tab pane that is hidden while no tab is
 * open. The reportTabs list mirrors the tabs by position: addDeviceReport appends to both, the
 * close action removes the list entry at the closed tab's index, and getReport, isLoaded and load
 * read the list at the selected tab index. load picks one of three paths from its argument and the
 * current selection, and stateChanged re-runs isLoaded whenever the tab selection changes.
 */
package gts.monitor.reports;

import gts.client.swing.GOptionPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportInitializable;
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
 * Report 04 per device: one closable DeviceReportTab per device, all reading the settings of the
 * report 04 settings panel.
 */
public class DeviceReportTabsPanel extends ReportTabbedPanel2 implements ActionListener
{
	/** The report panels, in the order of the tabs. */
	private List reportTabs;

	public DeviceReportTabsPanel(MainMonitorPanel monitor, ReportTabbedPanel2 parent, ReportInitializable settings)
	{
		super(monitor, new GridBagLayout(), parent);
		dataSource = settings;
	}

	@Override
	protected void createComponents()
	{
		super.createComponents();
		reportTabs = new ArrayList();
		tabs.setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// getIndexTab of the closing tab is also its position in reportTabs, because both grow
		// together in addDeviceReport; the pane hides again once the last tab is gone.
		if (e.getActionCommand().equals("ACTION_CLOSE_TAB"))
		{
			reportTabs.remove(((GTabbedPaneTab) e.getSource()).getIndexTab());
			tabs.setVisible(!reportTabs.isEmpty());
		}
	}

	@Override
	public ReportLoader getReport()
	{
		// With no tab selected the index is -1 and the panel itself serves as the loader.
		return tabs.getSelectedIndex() >= 0 ? (ReportLoader) reportTabs.get(tabs.getSelectedIndex()) : this;
	}

	@Override
	public boolean isLoaded()
	{
		if (super.isLoaded())
		{
			// The size check keeps the selection from indexing past the end of the list; the tab's
			// own result is not used.
			if (tabs.getSelectedIndex() >= 0 && tabs.getSelectedIndex() < reportTabs.size())
				((DeviceReportTab) reportTabs.get(tabs.getSelectedIndex())).isLoaded();
			else
				monitor.getTrackerFrame().initialize();
			return true;
		}
		return false;
	}

	/**
	 * A single device opens its tab; a list opens one tab per device (at most 10); with a tab
	 * selected and no device given, that tab reloads.
	 */
	@Override
	public void load(Date start, Date finish, Object devices)
	{
		// A single Device opens a new tab even while another tab is selected, so this check comes
		// first.
		if (devices instanceof Device)
		{
			addDeviceReport(start, finish, (Device) devices);
			return;
		}
		// With a tab selected, any device list is ignored and that tab reloads for the new period.
		if (tabs.getSelectedIndex() >= 0)
		{
			((DeviceReportTab) reportTabs.get(tabs.getSelectedIndex())).load(start, finish, null);
			return;
		}
		if (devices == null || !(devices instanceof List) || ((List) devices).isEmpty())
		{
			GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(469));
			return;
		}
		// Eleven devices are refused with an error whose text is formatted with the limit 10;
		// exactly 10 devices open 10 tabs.
		if (((List) devices).size() > 10)
		{
			GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(615), 10));
			return;
		}
		super.load(start, finish, devices);
		// Items that are not Device objects are skipped; each device adds and selects its tab, so
		// the last one ends up selected.
		for (Object item : (List) devices)
		{
			if (item instanceof Device)
				addDeviceReport(start, finish, (Device) item);
		}
	}

	public void addDeviceReport(Date start, Date finish, Device device)
	{
		if (device != null)
		{
			DeviceReportTab reportPanel = new DeviceReportTab(monitor, this, device);
			reportTabs.add(reportPanel);
			tabs.add(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(device.getName())), reportPanel, true, this);
			tabs.setVisible(true);
			tabs.setSelectedIndex(tabs.getTabCount() - 1);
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
