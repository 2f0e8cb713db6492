/*
 * Holds one Report08Panel per device in closable tabs and limits a single request to 10 devices.
 * The panels list stays index-aligned with the tabs: addDevicePanel appends to both, closing a tab
 * removes the panel at that tab's index, and getReport, isLoaded and load find the selected panel
 * by the selected tab index. The tab strip stays hidden while there are no panels.
 */
package gts.monitor.reports;

import app.monitor.MainMonitorPanel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class Report08TabbedPanel extends ReportTabbedPanel2 implements
		ActionListener {
	/**
	 * Report08Panel instances, kept in the same order as the tabs.
	 */
	private List panels;

	public Report08TabbedPanel(MainMonitorPanel monitor,
			ReportTabbedPanel2 parentReport) {
		super(monitor, new GridBagLayout(), parentReport);
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		panels = new ArrayList();
		tabs.setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if (actionCommand.equals("ACTION_CLOSE_TAB")) {
			GTabbedPaneTab tab = (GTabbedPaneTab) e.getSource();
			// Removing by the closed tab's index keeps the list aligned with the tabs; the strip
			// hides again after the last tab closes.
			panels.remove(tab.getIndexTab());
			tabs.setVisible(!panels.isEmpty());
		}
	}

	@Override
	public ReportLoader getReport() {
		// When no tab is selected, this container is itself the report.
		return tabs.getSelectedIndex() >= 0 ? (ReportLoader) panels.get(tabs
				.getSelectedIndex()) : this;
	}

	@Override
	public boolean isLoaded() {
		if (super.isLoaded()) {
			// The bounds check covers a selected index with no matching panel. The selected
			// panel's isLoaded result is ignored, since this method returns true whenever the base
			// reports loaded. When there is no valid selection, the tracker button is shown and
			// the tracker frame is initialized instead.
			if (tabs.getSelectedIndex() >= 0
					&& tabs.getSelectedIndex() < panels.size()) {
				((Report08Panel) panels.get(tabs.getSelectedIndex())).isLoaded();
			} else {
				monitor.getBottomPanel().getFilterPanel().getTrackerButton()
						.setVisible(true);
				monitor.getTrackerFrame().initialize();
			}
			return true;
		}
		return false;
	}

	public JTabbedPane getTabbedPane() {
		return tabs;
	}

	@Override
	public void load(Date dateFrom, Date dateTo, Object extra) {
		// A single device (the report 00 table's menu) is a list of one.
		if (extra instanceof Device) {
			extra = List.of(extra);
		}
		// When a tab is selected, only that panel reloads, with a null extra so it keeps its own
		// device; the passed device list is ignored.
		if (tabs.getSelectedIndex() >= 0) {
			((Report08Panel) panels.get(tabs.getSelectedIndex())).load(
					dateFrom, dateTo, null);
		} else {
			// A null extra, a non-list extra or an empty list shows a warning and loads nothing.
			if (extra == null || !(extra instanceof List)
					|| ((List) extra).isEmpty()) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(
								Integer.valueOf(469)));
				return;
			}
			// Example: 11 devices show the error with 10 formatted into the message, and no panels
			// are created.
			if (((List) extra).size() > 10) {
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, String
						.format(UIManager.getStrings().get(
								Integer.valueOf(615)), Integer.valueOf(10)));
				return;
			}
			super.load(dateFrom, dateTo, extra);
			// Null and non-Device entries are skipped; three devices give three tabs, with the
			// last one selected.
			for (Object obj : ((List) extra)) {
				if (obj != null && obj instanceof Device) {
					addDevicePanel(dateFrom, dateTo, (Device) obj);
				}
			}
		}
	}

	public void addDevicePanel(Date dateFrom, Date dateTo, Device device) {
		if (device == null) {
			return;
		}
		Report08Panel panel = new Report08Panel(monitor, this, device);
		// The panel is appended before its tab is inserted, so that any selection change fired
		// during the insert already finds it at the matching index.
		panels.add(panel);
		tabs.add(
				String.format("<html><nobr>%s</nobr></html>",
						CommonUtils.escapeHtml(device.getName())), panel, true,
				this);
		tabs.setVisible(!panels.isEmpty());
		// The new tab is selected before its panel loads, and the load passes a null extra because
		// the panel already has its device.
		tabs.setSelectedIndex(tabs.getTabCount() - 1);
		panel.load(dateFrom, dateTo, null);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		super.stateChanged(e);
		// isLoaded runs again on every tab change, updating either the selected panel or the
		// tracker controls.
		isLoaded();
	}
}
