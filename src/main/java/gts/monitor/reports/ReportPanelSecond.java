/*
 * Hosts report tabs that are fed by the settings of a ReportSettingsPanel3. The report is either
 * one Report091Panel covering several devices or one Report09Panel per device. openTabs is kept in
 * the same order as tabs, so the selected tab index is used directly as a list index in getReport,
 * isLoaded and load. Closing a tab removes that index and hides the tab strip once no tabs remain.
 * load turns its device argument into record ids, then reloads the selected tab if there is one,
 * or opens new tabs otherwise. stateChanged reruns isLoaded after each tab switch.
 */
package gts.monitor.reports;

import gts.client.swing.GOptionPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.UIManager;
import gts.common.CommonUtils;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class ReportPanelSecond extends ReportTabbedPanel2 implements
		ActionListener {
	/**
	 * Report panels in tab order, so entry i belongs to tab i.
	 */
	private List openTabs;

	public ReportPanelSecond(MainMonitorPanel broker, ReportTabbedPanel2 tabs) {
		super(broker, new GridBagLayout(), tabs);
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		
		openTabs = new ArrayList();
		// The settings source; its getRows output is passed to every tab's load.
		dataSource = new ReportSettingsPanel3(monitor);
		tabs.setVisible(false);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("ACTION_CLOSE_TAB")) {
			// Removing by index only works because tabs and openTabs always grow and shrink
			// together.
			openTabs.remove(((GTabbedPaneTab) e.getSource()).getIndexTab());
			tabs.setVisible(!openTabs.isEmpty());
		}
	}

	@Override
	public ReportLoader getReport() {
		// With no tab selected the index is -1, and the panel itself is the report.
		return (tabs.getSelectedIndex() >= 0) 
				? (ReportLoader) openTabs.get(tabs.getSelectedIndex())
				: this;
	}

	@Override
	public boolean isLoaded() {
		if(super.isLoaded()) {
			// The range check covers a selected index that has no matching list entry.
			if(tabs.getSelectedIndex() >= 0 && tabs.getSelectedIndex() < openTabs.size()) {
				ReportBase tab = (ReportBase) openTabs.get(tabs
						.getSelectedIndex());
				tab.isLoaded();
			} else {
				// With no report tab selected, this shows the tracker and view buttons and points
				// the settings frame at this panel's settings.
				monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
				
				monitor.getTrackerFrame().initialize();
				
				monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);
				
				monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_09_Panel");
				monitor.getReportSettingsFrame().set((ReportSettingsPanel3) dataSource);
				monitor.getReportSettingsFrame().initialize();
			}
			return true;
		}
		return false;
	}

	public JTabbedPane getTabbedPane() {
		return tabs;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void load(Date from, Date to, Object data) {
		// A single device (the report 00 and 08 tables' menus) is a list of one.
		if(data instanceof Device) {
			data = List.of(data);
		}
		// Collects the record id of every non-null Device in the list and ignores other elements.
		// A list with no devices leaves ids empty, which leads to the warning below.
		List ids = new ArrayList();
		if(data != null && data instanceof List) {
			List devices = (List)data; 
			for(Iterator iterator = devices.iterator(); iterator.hasNext(); ) {
				Object deviceObject = iterator.next();
				if(deviceObject != null && deviceObject instanceof Device) {
					ids.add(((Device)deviceObject).getRecord().getId());
				}
			}
		}
		if(tabs.getSelectedIndex() >= 0) {
			ReportBase activeReport = (ReportBase)openTabs.get(tabs.getSelectedIndex());
			// A selected single-device tab reloads with only the settings rows. A combined tab
			// also gets the ids, wrapped as a one-element array and joined with the rows through
			// unionArrays.
			if(activeReport instanceof Report09Panel) {
				activeReport.load(from, to, dataSource.getRows());
			} else
			if(activeReport instanceof Report091Panel) {
				if(!ids.isEmpty()) {
					activeReport.load(from, to, 
							CommonUtils.unionArrays(new Object[][] { { CommonUtils.getIntegerArray(ids) }, dataSource.getRows() }));
				} else {
					GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(469));
				}
			}
		} else {
			if(!ids.isEmpty()) {
				// When the enable box is checked, all devices go into one combined tab; otherwise
				// each device gets its own tab.
				if(((ReportSettingsPanel3)dataSource).isEnableSelected()) {
					super.load(from, to, data);
					Report091Panel report091Tab = new Report091Panel(monitor, this);
					openTabs.add(report091Tab);
					tabs.add("", report091Tab, true, this);
					tabs.setVisible(!openTabs.isEmpty());
					// Selects the tab that was just appended.
					tabs.setSelectedIndex(tabs.getTabCount() - 1);
					report091Tab.load(from, to, 
							CommonUtils.unionArrays(new Object[][] { { CommonUtils.getIntegerArray(ids) }, dataSource.getRows() }));
				} else {
					// More than 10 devices are refused before the base load runs, so no tab is
					// opened.
					if(ids.size() > 10) {
						GOptionPane.showDialogErrorOK(
								UIManager.mainFrame,
								String.format(UIManager.getStrings().get(615), 10)
							);
						return;
					}
					super.load(from, to, data);
					if(data != null && data instanceof List) {
						List devices = (List)data; 
						for(Iterator iterator = devices.iterator(); iterator.hasNext(); ) {
							Object deviceObject = iterator.next();
							if(deviceObject != null && deviceObject instanceof Device) {
								addDeviceTab(from, to, (Device)deviceObject);
							}
						}
					}
				}
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(469));
			}
		}
	}

	/**
	 * A null device is ignored. Otherwise this appends a tab titled with the escaped device name,
	 * selects it and loads it with the current settings rows.
	 */
	public void addDeviceTab(Date from, Date to, Device device) {
		if(device != null) {
			Report09Panel report09Tab = new Report09Panel(monitor,
					this, device);
			openTabs.add(report09Tab);
			tabs.add(
					String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(device.getName())),
					report09Tab, true, this);
			tabs.setVisible(!openTabs.isEmpty());
			tabs.setSelectedIndex(tabs.getTabCount() - 1);
			report09Tab.load(from, to, 
					dataSource.getRows());
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		super.stateChanged(e);
		// Re-checks the selected tab, or this panel, after each tab switch.
		isLoaded();
	}

}
