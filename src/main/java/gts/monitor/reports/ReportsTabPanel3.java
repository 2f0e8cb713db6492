/*
 * Holds two report tabs, a ReportTabsPanel4 and a DeviceReportPanel, and forwards report access
 * and loading to whichever one is selected. Both start with the dates currently in the monitor's
 * pickers. tabPanels stores the panels in the order their tabs are added, so a tab index also
 * serves as an index into that list. A load is first checked against a month limit taken from the
 * broker session. Adding or removing a ReportExportThread toggles a loading indicator on the first
 * tab.
 */
package gts.monitor.reports;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;
import gts.common.report.ReportExportThread;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class ReportsTabPanel3 extends ReportTabbedPanel2 {
	private DeviceReportPanel secondaryPanel;
	private ReportTabsPanel4 primaryPanel;

	private List tabPanels;

	public ReportsTabPanel3(MainMonitorPanel monitor) {
		super(monitor, new GridBagLayout());
	}

	protected void createComponents() {
		super.createComponents();

		// List order must follow tab order because the selected tab index is used to pick the
		// panel.
		tabPanels = new ArrayList();
		Date dateFrom = this.monitor.getDateFromPicker().getDateSelected();
		Date dateToSelected = this.monitor.getDateToPicker().getDateSelected();

		this.primaryPanel = new ReportTabsPanel4(this.monitor, this);
		this.primaryPanel.setDateFrom(dateFrom);
		this.primaryPanel.setDateTo(dateToSelected);
		this.tabPanels.add(this.primaryPanel);
		// The HTML nobr wrapper keeps each tab title on a single line.
		this.tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager
				.getStrings().get(1398)), this.primaryPanel);

		this.secondaryPanel = new DeviceReportPanel(this.monitor, this);
		this.secondaryPanel.setDateFrom(dateFrom);
		this.secondaryPanel.setDateTo(dateToSelected);
		this.tabPanels.add(this.secondaryPanel);
		this.tabs.add(String.format("<html><nobr>%s</nobr></html>",
				UIManager.getStrings().get(894)), this.secondaryPanel);
	}

	public DeviceReportPanel getSecondaryPanel() {
		return this.secondaryPanel;
	}

	public ReportTabsPanel4 getPrimaryPanel() {
		return this.primaryPanel;
	}

	public ReportLoader getReport() {
		// A selected index past the end of tabPanels returns null without calling any panel.
		if (this.tabs.getSelectedIndex() < this.tabPanels.size()) {
			return ((ReportTabbedPanel2) this.tabPanels.get(this.tabs.getSelectedIndex()))
					.getReport();
		}
		return null;
	}

	public boolean isLoaded() {
		// The base result decides the return value. When it is true, the selected panel's isLoaded
		// check also runs.
		if (super.isLoaded()) {
			if (this.tabs.getSelectedIndex() < this.tabPanels.size()) {
				((ReportTabbedPanel2) this.tabPanels.get(this.tabs
						.getSelectedIndex())).isLoaded();
			}
			return true;
		}

		return false;
	}

	public void onValueAdded(Object value) {
		super.onValueAdded(value);
		if ((value != null)
				&& ((value instanceof ReportExportThread))) {
			// Only tab 0's indicator is changed, whichever tab is selected.
			this.tabs.getTabComponentAt(0)
					.setVisibleGLoader(true);
		}
	}

	public void onValueRemoved(Object value) {
		// The finally block ensures the base class still processes the removal if toggling the
		// indicator throws.
		try {
			if ((value != null)
					&& ((value instanceof ReportExportThread)))
				this.tabs.getTabComponentAt(0)
						.setVisibleGLoader(false);
		} finally {
			super.onValueRemoved(value);
		}
	}

	public void load(Date dateFrom, Date dateTo, Object target) {
		// If the setting is missing or is not a Number, no limit is applied.
		Object interval = this.monitor.getBroker().getSession()
				.getSetting("mon_report_xx_interval", null);

		// the period may not exceed the configured number of months
		if ((interval != null) && ((interval instanceof Number))) {
			// For example, with an interval of 3 and a start of 10 Jan,
			// any end after 10 Apr is refused.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateFrom);
			// Calendar clamps to the last day of a shorter month, so 31 Jan plus one month gives
			// the end of February as the limit. An end exactly at the limit passes, because only a
			// later end is refused.
			calendar.add(Calendar.MONTH, ((Number) interval).intValue());

			if (dateTo.getTime() > calendar.getTimeInMillis()) {
				GOptionPane.showDialogErrorOK(
						UIManager.mainFrame,
						UIManager.getStrings().get(784));

				return;
			}
		}

		// The base load runs first, and then the same period and target go to the panel of the
		// selected tab.
		super.load(dateFrom, dateTo, target);

		if (this.tabs.getSelectedIndex() < this.tabPanels.size())
			((ReportTabbedPanel2) this.tabPanels.get(this.tabs
					.getSelectedIndex())).load(dateFrom, dateTo, target);
	}

	public JTabbedPane getTabbedPane() {
		return this.tabs;
	}

	public void stateChanged(ChangeEvent event) {
		// After the base class handles the tab switch, isLoaded runs so that the newly selected
		// panel gets its check.
		super.stateChanged(event);
		isLoaded();
	}
}
