/*
 * Keeps one Report10Panel tab for each pair of route schedule and device, and load opens a new tab
 * or reselects an existing one. openTabs is kept in tab order, so the selected tab index is also
 * the list index used by getReport, load and isLoaded, and closing a tab removes that same index.
 * load reads a route id, a device and up to three optional flags from an Object array. It looks up
 * the route schedule through the monitor's routes manager and then loads the chosen tab. A null
 * argument only reloads the selected tab.
 */
package gts.monitor.reports;

import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import gts.common.routes.RouteEventType;
import gts.common.CommonUtils;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.ChangeEvent;

public class RouteReportPanel extends ReportTabbedPanel2 implements ActionListener {
	/**
	 * Set at construction and returned by getRouteId. load uses the id from its own argument
	 * instead of this field.
	 */
	private int routeId;
	private List openTabs;

	public RouteReportPanel(MainMonitorPanel broker, ReportTabbedPanel2 tabs, int routeId) {
		this.routeId = routeId;
		super(broker, new GridBagLayout(), tabs);
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		
		openTabs = new ArrayList();
		tabs.setVisible(false);
	}

	public int getRouteId() {
		return routeId;
	}

	@Override
	public ReportLoader getReport() {
		return (tabs.getSelectedIndex() >= 0) 
				? (ReportLoader) openTabs.get(tabs.getSelectedIndex())
				: this;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("ACTION_CLOSE_TAB")) {
			openTabs.remove(((GTabbedPaneTab) e.getSource()).getIndexTab());
			tabs.setVisible(!openTabs.isEmpty());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void load(Date from, Date to, Object additionalData) {
		// null means refresh: the selected tab, if there is one, reloads with the new dates and
		// null data.
		if(additionalData == null) {
			if(tabs.getSelectedIndex() >= 0) {
				((Report10Panel) openTabs.get(tabs.getSelectedIndex())).load(from, to, additionalData);
			}
			return;
		}
		// The array needs an Integer route id at index 0 and a Device at index 1. Anything else
		// returns without opening or loading a tab.
		if(!(additionalData instanceof Object[]) 
				|| ((Object[])additionalData).length <= 1
				|| ((Object[])additionalData)[0] == null || !(((Object[])additionalData)[0] instanceof Integer) 
						|| ((Object[])additionalData)[1] == null || !(((Object[])additionalData)[1] instanceof Device)) {
			return;
		}
		int routeId = (Integer) ((Object[])additionalData)[0];
		RouteEventType route = monitor.getRoutesManager().getRouteSchedule(routeId);
		Device device = (Device) ((Object[])additionalData)[1];
		boolean showIgnition = false;
		boolean showMotion = false;
		boolean showAlarm = false;
		// Each flag is optional and stays false when it is absent, null or not a Boolean. For
		// example, {3, device, true} sets only showIgnition.
		if(((Object[])additionalData).length > 2 
				&& ((Object[])additionalData)[2] != null && ((Object[])additionalData)[2] instanceof Boolean) {
			showIgnition = (Boolean) ((Object[])additionalData)[2];
		}
		if(((Object[])additionalData).length > 3 
				&& ((Object[])additionalData)[3] != null && ((Object[])additionalData)[3] instanceof Boolean) {
			showMotion = (Boolean) ((Object[])additionalData)[3];
		}
		if(((Object[])additionalData).length > 4 
				&& ((Object[])additionalData)[4] != null && ((Object[])additionalData)[4] instanceof Boolean) {
			showAlarm = (Boolean) ((Object[])additionalData)[4];
		}

		int selectedTab = -1;
		Report10Panel reportTab = null;

		// Reuses the first tab whose schedule and device both equal the requested ones. A tab with
		// a null schedule never matches.
		for(int i = 0; i < openTabs.size(); i++) {
			Report10Panel t = (Report10Panel) openTabs.get(i);
			if(t.getRouteSchedule() != null && t.getRouteSchedule().equals(route)) {
				if(device != null && t.getDevice() != null && t.getDevice().equals(device)) {
					selectedTab = i;
					reportTab = t;
					break;
				}
			}
		}

		// A new tab is appended, so it becomes the last tab. Its route name is left blank when the
		// schedule lookup returned null.
		if(reportTab == null) {
			if(device != null) {
				reportTab = new Report10Panel(monitor, this, route, device, showIgnition, showMotion, showAlarm);
				openTabs.add(reportTab);
				tabs.add("", reportTab, true, this).setTitle("<html><nobr>"
						+ "<font style=\"font-weight: normal;\">" 
						+ UIManager.getStrings().get(258)
						+ " - " 
						+ "</font>" 
						+ ((route != null) ? CommonUtils.escapeHtml(route.name) : "")
						+ ", <font style=\"font-weight: normal;\">"
						+ UIManager.getStrings().get(57) 
						+ " - " 
						+ "</font>" 
						+ CommonUtils.escapeHtml(device.getName())
						+ " <font style=\"font-weight: normal;\">"
						+ "(" 
						+ UIManager.dateTimeFormatPair.formatRangeWithSeparator(from, to, " - ")
						+ ")</font>"
						+ "</nobr></html>");
				selectedTab = tabs.getTabCount() - 1;
			}
		}

		tabs.setVisible(!openTabs.isEmpty());
		// Selects the reused or new tab, then loads it with null data, the same as the refresh
		// path.
		tabs.setSelectedIndex(selectedTab);
		if(reportTab != null) {
			reportTab.load(from, to, null);
		}
	}

	@Override
	public boolean isLoaded() {
		if(super.isLoaded()) {
			// The tab's own isLoaded runs only after super.isLoaded succeeds.
			if(tabs.getSelectedIndex() >= 0) {
				((Report10Panel) openTabs.get(tabs.getSelectedIndex())).isLoaded();
			}
			return true;
		}
		return false;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		super.stateChanged(e);
		// Lets the newly selected tab run its own isLoaded after each switch.
		isLoaded();
	}

}
