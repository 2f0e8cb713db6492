/*
 * Hosts two report views for the same period in one tabbed pane and forwards report access and
 * loading to whichever tab is selected. createComponents builds both child panels, seeds each with
 * the dates currently chosen in the monitor's from and to pickers, and adds them as tab 0 and tab
 * 1. getReport, isLoaded and load all branch on the selected index in that order. Before it
 * delegates, load caps the span between the dates by a session setting counted in months.
 */
package gts.monitor.reports;

import gts.client.swing.GOptionPane;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class Report04TabsPanel extends ReportTabbedPanel2 {
	
	private ReportIntervalTabsPanel firstPanel;
	private ReportTabsPanel2 secondPanel;

	/**
	 * Constructor
	 * 
	 * @param masterPanel
	 *            Main monitor panel
	 */
	public Report04TabsPanel(MainMonitorPanel masterPanel) {
		super(masterPanel, new GridBagLayout());
	}

	/**
	 * Create panel components
	 */
	protected void createComponents() {
		super.createComponents();
		// Both children get the same from/to pair, read once here from the pickers; later ranges
		// reach them only through load.
		final Date from = monitor.getDateFromPicker().getDateSelected(), to = monitor.getDateToPicker()
				.getDateSelected();
		firstPanel = new ReportIntervalTabsPanel(monitor, this);
		firstPanel.setDateFrom(from);
		firstPanel.setDateTo(to);
		secondPanel = new ReportTabsPanel2(monitor, this);
		secondPanel.setDateFrom(from);
		secondPanel.setDateTo(to);		
		tabs.add(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(UIManager.getStrings().get(545) + " / "
				+ UIManager.getStrings().get(546))), firstPanel);
		tabs.add(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(88)), secondPanel);
	}
	
	public ReportIntervalTabsPanel getFirstPanel() {
		return firstPanel;
	}
	
	public ReportTabsPanel2 getSecondPanel() {
		return secondPanel;
	}

	@Override
	public ReportLoader getReport() {
		// Any index other than 0 or 1, including -1 when no tab is selected, yields null.
		if (tabs.getSelectedIndex() == 0) {
			return firstPanel.getReport();
		} else 	if (tabs.getSelectedIndex() == 1) {
			return secondPanel.getReport();
		}
		return null;
	}
	
	@Override
	public boolean isLoaded() {
		if (super.isLoaded()) {
			if (tabs.getSelectedIndex() == 0) {
				firstPanel.isLoaded();
			} else 	if (tabs.getSelectedIndex() == 1) {
				secondPanel.isLoaded();				
			}
			return true;
		}
		return false;
	}
	
	public JTabbedPane getTabbedPane() {
		return tabs;
	}
	
	@Override
	public void load(final Date from, final Date to, Object uniqueID) {
		// check settings interval
		Object interval = monitor.getBroker().getSession().getSetting("mon_report_04_interval", null);
		if (interval != null && interval instanceof Number) {
			Calendar max = Calendar.getInstance();
			max.setTime(from);
			max.add(Calendar.MONTH, ((Number) interval).intValue());
			if (to.getTime() > max.getTimeInMillis()) {
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(784));
				return;
			}
		}
		// Only the selected tab is asked to load; the other child is left untouched.
		if (tabs.getSelectedIndex() == 0) {
			firstPanel.load(from, to, uniqueID);			
		} else 	if (tabs.getSelectedIndex() == 1) {
			secondPanel.load(from, to, uniqueID);
		}		
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		super.stateChanged(e);
		// Re-runs the tab-aware isLoaded after a tab switch so the newly selected child's isLoaded
		// is called.
		isLoaded();
	}
}
