package gts.monitor.reports;

import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * First tab of report 04: tab 0 is the report over all chosen devices (HistoryReportPanel), tab 1
 * the per-device reports (DeviceReportTabsPanel). Both read the zone, time and speed limits of
 * the report 04 settings panel.
 */
public class ReportIntervalTabsPanel extends ReportTabbedPanel2
{
	private HistoryReportPanel summaryPanel;
	private DeviceReportTabsPanel reportPanel;

	public ReportIntervalTabsPanel(MainMonitorPanel monitor, ReportTabbedPanel2 parent)
	{
		super(monitor, new GridBagLayout(), parent);
	}

	@Override
	protected void createComponents()
	{
		super.createComponents();
		// dataSource must exist before reportPanel, which receives it, and before load or isLoaded
		// read its rows.
		dataSource = new ReportSettingPanel04(monitor);
		summaryPanel = new HistoryReportPanel(monitor, this);
		reportPanel = new DeviceReportTabsPanel(monitor, this, dataSource);
		tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(696)), summaryPanel);
		tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(378)), reportPanel);
	}

	public JTabbedPane getTabbedPane()
	{
		return tabs;
	}

	public DeviceReportTabsPanel getReportPanel()
	{
		return reportPanel;
	}

	@Override
	public ReportLoader getReport()
	{
		// Tab 0 returns the summary panel itself, tab 1 defers to the device tab's current report,
		// and no selection gives null.
		if (tabs.getSelectedIndex() == 0)
			return summaryPanel;
		else if (tabs.getSelectedIndex() == 1)
			return reportPanel.getReport();
		return null;
	}

	/**
	 * Binds the settings frame to the report 04 settings, then lets the selected tab set up its
	 * own controls.
	 */
	@Override
	public boolean isLoaded()
	{
		// Only once the superclass reports loaded is the settings frame rebound; otherwise false
		// is returned and nothing changes.
		if (super.isLoaded())
		{
			monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_04_Panel");
			monitor.getReportSettingsFrame().set((Component) dataSource);
			monitor.getReportSettingsFrame().initialize();
			if (tabs.getSelectedIndex() == 0)
				summaryPanel.isLoaded();
			else if (tabs.getSelectedIndex() == 1)
				reportPanel.isLoaded();
			return true;
		}
		return false;
	}

	/**
	 * Tab 0 loads the chosen devices together; the request holds their ids followed by the
	 * settings rows. Tab 1 opens or reloads per-device reports.
	 */
	@Override
	public void load(Date from, Date to, Object devices)
	{
		if (tabs.getSelectedIndex() == 0)
		{
			super.load(from, to, devices);
			// A non-List argument and non-Device entries are skipped; an empty id list still loads
			// with the settings rows.
			List<Integer> deviceIds = new ArrayList<Integer>();
			if (devices instanceof List)
			{
				for (Object o : (List) devices)
				{
					if (o instanceof Device)
						deviceIds.add(((Device) o).getId());
				}
			}
			// The first element is an array holding the Integer id array, and each settings row
			// follows it; e.g. devices 5 and 9 give [[5, 9]] then the rows.
			summaryPanel.load(from, to, CommonUtils.unionArrays(new Object[][] {
				{ CommonUtils.getIntegerArray(deviceIds) }, dataSource.getRows() }));
		}
		else if (tabs.getSelectedIndex() == 1)
		{
			reportPanel.load(from, to, devices);
		}
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		super.stateChanged(e);
		// Switching tabs rebinds the settings frame and sets up the newly selected tab.
		isLoaded();
	}
}
