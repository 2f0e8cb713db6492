/*
 * Holds one report view per device as closable tabs, with tabs3 keeping the views in tab strip
 * order. load either reloads the selected view or checks a device list and hands it to a
 * ReportLoadThread, which calls addDeviceTab once per device; addFuelReportTab opens a fuel view
 * directly. isLoaded, run on every tab change and on refreshState, points the monitor's panels at
 * the selected view or at this panel.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;
import gts.client.swing.GOptionPane;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.report.ReportLoader;
import app.monitor.MainMonitorPanel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

public class ReportsTabPanel extends ReportTabbedPanel2 implements ActionListener {

	/**
	 * Index i here matches tab i of the strip; getReport, isLoaded, load and the close action use
	 * the selected or closed tab index on this list.
	 */
	List tabs3;

	public ReportsTabPanel(final MainMonitorPanel monitor, final ReportTabbedPanel2 parent) {
		super(monitor, new GridBagLayout(), parent);
	}

	protected void createComponents() {
		super.createComponents();
		tabs3 = new ArrayList();
		// The strip stays hidden until a tab is added.
		this.tabs.setVisible(false);
	}

	public void actionPerformed(final ActionEvent actionEvent) {
		if (actionEvent.getActionCommand().equals("ACTION_CLOSE_TAB")) {
			// Removing at the closed tab's index keeps tabs3 aligned with the strip, which is
			// hidden again once the last view is gone.
			this.tabs3.remove(((GTabbedPaneTab) actionEvent.getSource()).getIndexTab());
			this.tabs.setVisible(!this.tabs3.isEmpty());
		}
	}

	public ReportLoader getReport() {
		// With no tab selected, this panel itself is the ReportLoader.
		return (ReportLoader) ((this.tabs.getSelectedIndex() >= 0) ? this.tabs3.get(this.tabs.getSelectedIndex())
				: this);
	}

	public boolean isLoaded() {
		if (super.isLoaded()) {
			// The selected view's isLoaded is called but its result is ignored; this method still
			// returns true.
			if (this.tabs.getSelectedIndex() >= 0) {
				((ReportTabbedView) this.tabs3.get(this.tabs.getSelectedIndex())).isLoaded();
			} else {
				// With no tab selected, the monitor's tracker and view buttons are shown and the
				// report settings frame is set up for this panel's data source.
				this.monitor.getBottomPanel().getFilterPanel().getTrackerButton().setVisible(true);
				this.monitor.getTrackerFrame().initialize();
				this.monitor.getBottomPanel().getReportPanel().getSidePanel().getViewButton().setVisible(true);
				this.monitor.getReportSettingsFrame().setName("ReportSettingFrame_Report_06_Panel");
				this.monitor.getReportSettingsFrame().set((Component) this.dataSource);
				this.monitor.getReportSettingsFrame().initialize();
			}
			return true;
		}
		return false;
	}

	public JTabbedPane getTabbedPane() {
		return this.tabs;
	}

	/**
	 * With a tab selected, only that tab reloads, with a null device argument. Otherwise the
	 * argument must be a non-empty list of at most 10 items. One tab is then opened per device,
	 * paced by a background thread that hands each tab to Swing's thread.
	 */
	public void load(final Date date, final Date date2, final Object o) {
		if (this.tabs.getSelectedIndex() >= 0) {
			((ReportTabbedView) this.tabs3.get(this.tabs.getSelectedIndex())).load(date, date2, null);
		} else {
			if (o == null || !(o instanceof List) || ((List) o).isEmpty()) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame,
						UIManager.getStrings().get(469));
				return;
			}
			// For example, eleven devices give the error with 10 filled into string 615, and no
			// tab is opened.
			if (((List) o).size() > 10) {
				GOptionPane.showDialogErrorOK(UIManager.mainFrame,
						String.format(UIManager.getStrings().get(615), 10));
				return;
			}
			super.load(date, date2, o);
			new ReportLoadThread(this, o, date, date2);
		}
	}

	public void addDeviceTab(final Date date, final Date date2, final Device deviceById) {
		if (deviceById != null) {
			// Built and added on Swing's thread, which also reads tabs3 and the tab strip.
			SwingUtilities.invokeLater(() -> {
				final DeviceReportTab2 tabbedView12 = new DeviceReportTab2(this, this.monitor, this, deviceById);
				// Appending to tabs3 before adding the tab keeps both at the same index once the
				// tab exists.
				this.tabs3.add(tabbedView12);
				this.tabs.add(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(deviceById.getName())),
						tabbedView12, true, this);
				tabbedView12.load(date, date2, deviceById);
			});
			try {
				// The pause runs on the calling thread, not Swing's, so ten devices add about 5
				// seconds of pauses; an interrupt only ends the current pause early.
				Thread.sleep(500L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public void addFuelReportTab(final Date date, final Date date2, final Object[] array) {
		// Any array that is not exactly an Integer device id, a BReport06[], a BDeviceFuelSetting
		// and a BReport02[], in that order, is ignored.
		if (array != null && array.length == 4 && array[0] != null && array[0] instanceof Integer && array[1] != null
				&& array[1] instanceof BReport06[] && array[2] != null
				&& array[2] instanceof BDeviceFuelSetting && array[3] != null
				&& array[3] instanceof BReport02[]) {
			final Device deviceById = this.monitor.getDevices().getDevice((Integer) array[0]);
			final FuelReportTab fuelReportTab = new FuelReportTab(this, this.monitor, this, deviceById);
			this.tabs3.add(fuelReportTab);
			this.tabs.add(String.format("<html><nobr>%s</nobr></html>", CommonUtils.escapeHtml(deviceById.getName())),
					fuelReportTab, true, this);
			this.tabs.setVisible(!this.tabs3.isEmpty());
			this.tabs.setSelectedIndex(this.tabs.getTabCount() - 1);
			fuelReportTab.load(date, date2, array);
		}
	}

	/**
	 * Called by a fuel report view when its own tab or table selection changes, so the monitor
	 * panels follow it as they do on a tab change here.
	 */
	public void refreshState() {
		this.isLoaded();
	}

	public void stateChanged(final ChangeEvent changeEvent) {
		super.stateChanged(changeEvent);
		this.isLoaded();
	}
}
