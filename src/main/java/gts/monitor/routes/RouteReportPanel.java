/*
 * Shows route arrival report rows in a table and ties them to the map, the catalog dialogs and an
 * optional timed refresh. loadReports runs a report-22 loader that hands results to
 * ReportLoadCallback. updateMapMarks and fireForceCheckDevicesVisible then read the table model's
 * filtered rows to color device markers and to tell the monitor which devices to show. The panel
 * listens to the context's route checker and reloads routes through ApplyRouteThread when a
 * route-list refresh ends. It sends property changes to the monitor, so destroy must run to stop
 * the timer, clear the marks and unhook both listeners.
 */
package gts.monitor.routes;

import gts.broker.reports.BReport22;
import gts.broker.routes.BRouteSchedule;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GPopupMenu;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtabbedpane.GTabbedPaneTab;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;
import gts.common.catalog2.ColorChooserDialog;
import gts.common.device.Device;
import gts.common.map.MapPoint;
import gts.common.report.LoaderReport_22;
import gts.common.routes.Route;
import gts.common.routes.RouteChecker;
import gts.common.routes.RouteZone;
import gts.monitor.map.AlertMarker;
import gts.monitor.map.MarkerLabel;
import gts.monitor.reports.ReportTM;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Buttons are matched by event source and popup items by action command, so each info action works
 * from either control.
 */
public class RouteReportPanel extends GComponent implements ActionListener, MouseListener, PropertyChangeListener {
	public static final String actionObjectInfoMonitor = "ACTION_CATALOG_OBJECT_INFO_MONITOR";
	public static final String actionObjectInfoExecutor0 = "ACTION_CATALOG_OBJECT_INFO_EXECUTOR_0";
	public static final String actionObjectInfoExecutor1 = "ACTION_CATALOG_OBJECT_INFO_EXECUTOR_1";
	public static final String actionDeviceInfo = "ACTION_DEVICE_INFO";
	public static final String actionDeviceFindOnMap = "ACTION_DEVICE_FIND_ON_MAP";
	private GButton monitorInfoButton;
	private GButton executor0InfoButton;
	private GButton executor1InfoButton;
	private GButton deviceInfoButton;
	private GButton findOnMapButton;
	private GButton settingsButton;
	private GCheckBox autoRefreshCheckBox;
	private GComboBox refreshPeriodComboBox;
	private String headerColumnNames[];
	private String[] headerColumnTooltips;
	private int columnAlignments[];
	/**
	 * Its model's filtered rows are the only data source for map marking and for the
	 * forced-visible device list.
	 */
	GTable routeZonesTable;
	JPopupMenu popupMenu;
	private static final String actionColorChoose = "OK_ACTION_COLORCHOOSE";
	private static final String actionColorCancel = "CANCEL_ACTION_COLORCHOOSE";
	private ColorChooserDialog colorChooser;
	private static final int minusColorTarget = 0;
	private static final int plusColorTarget = 1;
	/**
	 * Set by mouseClicked before the shared color dialog opens, and read when its OK command
	 * arrives to choose which color to replace.
	 */
	private int colorTarget;
	GCheckBox showDevicesCheckBox;
	private GComponent minusColorPanel;
	private GComponent plusColorPanel;
	/**
	 * Package-private so the swatch panels can read it; it is used for rows whose actual arrival
	 * is later than planned.
	 */
	Color minusColor;
	Color plusColor;
	RouteListPanel context;
	/**
	 * Null whenever auto-refresh is off; actionPerformed and stopRefresh copy it to a local first
	 * so a concurrent reset to null cannot hit them between check and use.
	 */
	GThread refreshTimer;
	GTabbedPaneTab tab;
	RouteChecker reportLoader;
	
	/**
	 * context is assigned before super() so it is already set if anything reads it during
	 * superclass construction.
	 */
	public RouteReportPanel(RouteListPanel context) {
		this.context = context;
		super(new GridBagLayout());
		reportLoader = new RouteChecker(context.getMonitor().getBroker(), null, null);
		// The panel listens here for PROP_ROUTES_LIST_REFRESH_END, and destroy removes the
		// listener again.
		context.getRouteChecker().addPropertyChangeListener(this);
		reloadRoutes();
		// The monitor receives PROP_FORCE_CHECK_DEVICES_VISIBLE from fireForceCheckDevicesVisible
		// through this registration.
		addPropertyChangeListener(context.getMonitor());

		// A single dialog is shared by both swatches; colorTarget records which one opened it.
		colorChooser = new ColorChooserDialog("", false, true, this);

		// Both colors persist under these keys; actionPerformed writes the same keys when a new
		// color is chosen.
		minusColor = UIManager.settings.getColor("RouteZonesArrivalsDeviationMinusColor");
		plusColor = UIManager.settings.getColor("RouteZonesArrivalsDeviationPlusColor");
		
		// Each menu item gets an action command that actionPerformed matches against the same
		// constants the buttons use.
		popupMenu = new GPopupMenu();
        JMenuItem monitorInfoItem = popupMenu.add(UIManager.getStrings().get(941));
        monitorInfoItem.setActionCommand(actionObjectInfoMonitor);
        monitorInfoItem.addActionListener(this);
        JMenuItem executor0InfoItem = popupMenu.add(UIManager.getStrings().get(940));
        executor0InfoItem.setActionCommand(actionObjectInfoExecutor0);
        executor0InfoItem.addActionListener(this);
        JMenuItem executor1InfoItem = popupMenu.add(UIManager.getStrings().get(1851));
        executor1InfoItem.setActionCommand(actionObjectInfoExecutor1);
        executor1InfoItem.addActionListener(this);
        JMenuItem deviceInfoItem = popupMenu.add(UIManager.getStrings().get(57));
        deviceInfoItem.setActionCommand(actionDeviceInfo);
        deviceInfoItem.addActionListener(this);
        JMenuItem findOnMapItem = popupMenu.add(UIManager.getStrings().get(544));
        findOnMapItem.setActionCommand(actionDeviceFindOnMap);
        findOnMapItem.addActionListener(this);
        
		monitorInfoButton = new GButton(this, UIManager.getStrings().get(941), UIManager.getStrings().get(941));
		executor0InfoButton = new GButton(this, UIManager.getStrings().get(940), UIManager.getStrings().get(940));
		executor1InfoButton = new GButton(this, UIManager.getStrings().get(1851), UIManager.getStrings().get(1851));
		deviceInfoButton = new GButton(this, UIManager.getStrings().get(57), UIManager.getStrings().get(57));
		findOnMapButton = new GButton(this, UIManager.getStrings().get(544), UIManager.getStrings().get(544));
		settingsButton = new GButton(this, UIManager.getStrings().get(3),  UIManager.getStrings().get(921));
		autoRefreshCheckBox = new GCheckBox(UIManager.getStrings().get(947));
		autoRefreshCheckBox.addActionListener(this);
		// Periods are in seconds and are multiplied by 1000 to get the timer wait in milliseconds.
		refreshPeriodComboBox = new GComboBox(new Object[] {Integer.valueOf(10), Integer.valueOf(20), Integer.valueOf(30), Integer.valueOf(60)});
		refreshPeriodComboBox.addActionListener(this);

		showDevicesCheckBox = new GCheckBox(UIManager.getStrings().get(949));
		showDevicesCheckBox.addActionListener(this);
		
		minusColorPanel = new MinusColorSelectPanel(this);
		minusColorPanel.setToolTipText(UIManager.getStrings().get(951));
		minusColorPanel.addMouseListener(this);
		
		plusColorPanel = new PlusColorSelectPanel(this);
		plusColorPanel.setToolTipText(UIManager.getStrings().get(952));
		plusColorPanel.addMouseListener(this);

		// headerColumnNames, tooltips and alignments are not set in this constructor; they must
		// already hold values from createComponents when this config reads them.
		GTableConfig config = new GTableConfig();
		config.setHeaderColumnsNames(headerColumnNames);
		config.setHeaderColumnsTooltips(headerColumnTooltips);
		config.setColumnsAlignment(columnAlignments);
		config.createMenusItems(popupMenu);
		
		routeZonesTable = new DeviceInfoTable(this, "RouteZonesArrivalsTable", config, new RouteReportTable(this, headerColumnNames));
		
		GScrollPane scrollPane = new GScrollPane(routeZonesTable);

		GridBagConstraints constraints = new GridBagConstraints();

		// The four buttons share cell 0 and are spread out by a growing left inset. With a 5 start
		// and an 80-wide first button, the second starts at 5 + 5 + 80 = 90.
		constraints.gridx = 0; constraints.gridy = 0;
		constraints.insets = new Insets(5, 5, 0, 0);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_START;
		add(monitorInfoButton, constraints);
		constraints.insets.left += 5 + monitorInfoButton.getPreferredSize().width;
		add(executor0InfoButton, constraints);
		constraints.insets.left += 5 + executor0InfoButton.getPreferredSize().width;
		add(deviceInfoButton, constraints);
		constraints.insets.left += 5 + deviceInfoButton.getPreferredSize().width;
		add(findOnMapButton, constraints);
		
		// The spacer takes all spare width (weightx 1), so the settings and refresh controls stay
		// pressed to the right edge.
		constraints.gridx += 1; constraints.weightx = 1.;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.BOTH;
		add(new GSpaceComponent(), constraints);
		
		constraints.gridx += 1; constraints.weightx = 0.;
		constraints.insets = new Insets(5, 0, 0, 10);
		constraints.fill = GridBagConstraints.NONE;
		add(settingsButton, constraints);
		
		constraints.gridx += 1;
		constraints.insets = new Insets(5, 0, 0, 2);
		add(autoRefreshCheckBox, constraints);
		
		constraints.gridx += 1;
		add(refreshPeriodComboBox, constraints);

		constraints.gridx += 1;
		constraints.insets = new Insets(5, 0, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(176)), constraints);
		
		// gridx is 5 after the label, so gridwidth 6 lets the table span every header column. The
		// bottom row keeps that width too.
		constraints.gridwidth = constraints.gridx + 1;
		constraints.gridx = 0; constraints.gridy += 1;
		constraints.insets = new Insets(2, 5, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.; constraints.weighty = 1.;
		add(scrollPane, constraints);
		
		constraints.gridx = 0; constraints.gridy += 1;
		constraints.weightx = 0.; constraints.weighty = 0.;
		constraints.insets = new Insets(2, 5, 5, 5);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.LINE_START;
		add(showDevicesCheckBox, constraints);

		// The bottom-right group is laid out from right to left in one cell by a growing right
		// inset. The result reads: minus swatch, minus label, plus swatch, plus label.
		JLabel minusLabel = GLabel.newInstance("- " + UIManager.getStrings().get(953));
		JLabel plusLabel = GLabel.newInstance("- " + UIManager.getStrings().get(954));
		constraints.anchor = GridBagConstraints.LINE_END;
		add(plusLabel, constraints);
		constraints.insets.right += 5 + plusLabel.getPreferredSize().width;
		add(plusColorPanel, constraints);
		constraints.insets.right += 10 + plusColorPanel.getPreferredSize().width;
		add(minusLabel, constraints);
		constraints.insets.right += 5 + minusLabel.getPreferredSize().width;
		add(minusColorPanel, constraints);
	} // constructor RouteReportPanel()

	@Override
	protected void createComponents() {
		super.createComponents();

		// The header names and tooltips are split on "::" and feed the GTableConfig built in the
		// constructor.
		headerColumnNames = UIManager.getStrings().get(1529).split("::");
		headerColumnTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(2172).split("::"));
	    // Twenty-one fixed alignment codes, one per column position.
	    columnAlignments = new int[]{4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 4, 0, 0, 4};
	} // method createComponents()

	public GTabbedPaneTab getTab() {
		return tab;
	}

	public void setTabTabbedPane(GTabbedPaneTab tab) {
		this.tab = tab;
		if (tab != null) {
			// The nobr wrapper keeps the HTML title on one line.
			tab.setTitle(String.format("<html><nobr>%s</nobr></html>", UIManager.getStrings().get(926)));
		}
	} // method setTabTabbedPane(GTabbedPaneTab tab)

	/**
	 * The if-chain handles controls and popup commands first; the switch that follows runs for
	 * every event and reacts only to the color dialog's commands.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(settingsButton)) {
			// Starts a one-off table refresh, separate from the timed one.
			new RefreshTableThread(this);
		} else if (event.getSource().equals(autoRefreshCheckBox)) {
			startRefresh();
		} else if (event.getSource().equals(refreshPeriodComboBox)) {
			// Changes only the running timer; with auto-refresh off, the new period is picked up
			// by the next startRefresh.
			GThread refreshTimer = this.refreshTimer;
			if (refreshTimer != null) {
				refreshTimer.resetTimer();
				refreshTimer.setWait(((Integer)refreshPeriodComboBox.getSelectedItem()).intValue() * 1000);
			}
		} else if (event.getSource().equals(monitorInfoButton) || (event.getActionCommand() != null && event.getActionCommand().equals(actionObjectInfoMonitor))) {
			// No selection, or a non-report row, shows warning 932. A report without a schedule
			// link, or an id missing from the catalog, does nothing.
			Object object = routeZonesTable.getModel().getDataSelectedRow();
			if (object != null && object instanceof BReport22) {
				if (((BReport22)object).routeScheduleDeviceLink != null) {
					ComboItem monitorObject = context.getMonitor().getCatalogData().findObject(((BReport22)object).routeScheduleDeviceLink.monitorObjectId);
					if (monitorObject != null) {
						new RouteNameDialogPanel(UIManager.getStrings().get(941), monitorObject, context, false).askName();
					}
				}
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(932));
			}
		} else if (event.getSource().equals(executor0InfoButton) || (event.getActionCommand() != null && event.getActionCommand().equals(actionObjectInfoExecutor0))) {
			Object object = routeZonesTable.getModel().getDataSelectedRow();
			if (object != null && object instanceof BReport22) {
				if (((BReport22)object).routeScheduleDeviceLink != null) {
					ComboItem executor0Object = context.getMonitor().getCatalogData().findObject(((BReport22)object).routeScheduleDeviceLink.executorObjectId0);
					if (executor0Object != null) {
						new RouteEditDialog3(UIManager.getStrings().get(940), executor0Object, context, false).openDialog();
					}
				}
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(932));
			}
		} else if (event.getSource().equals(executor1InfoButton) || (event.getActionCommand() != null && event.getActionCommand().equals(actionObjectInfoExecutor1))) {
			Object object = routeZonesTable.getModel().getDataSelectedRow();
			if (object != null && object instanceof BReport22) {
				if (((BReport22)object).routeScheduleDeviceLink != null) {
					ComboItem executor1Object = context.getMonitor().getCatalogData().findObject(((BReport22)object).routeScheduleDeviceLink.executorObjectId1);
					if (executor1Object != null) {
						new RouteEditDialog3(UIManager.getStrings().get(1851), executor1Object, context, false).openDialog();
					}
				}
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(932));
			}
		} else if (event.getSource().equals(deviceInfoButton) || (event.getActionCommand() != null && event.getActionCommand().equals(actionDeviceInfo))) {
			Object object = routeZonesTable.getModel().getDataSelectedRow();
			if (object != null && object instanceof BReport22) {
				if (((BReport22)object).routeScheduleDeviceLink != null) {
					Device device = context.getMonitor().getDevices().getDevice(((BReport22)object).routeScheduleDeviceLink.deviceId);
					if (device != null) {
						context.getMonitor().showDeviceInfo(device, null);
					}
				}
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(932));
			}
		} else if (event.getSource().equals(findOnMapButton) || (event.getActionCommand() != null && event.getActionCommand().equals(actionDeviceFindOnMap))) {
			Object object = routeZonesTable.getModel().getDataSelectedRow();
			if (object != null && object instanceof BReport22) {
				if (((BReport22)object).routeScheduleDeviceLink != null) {
					Device device = context.getMonitor().getDevices().getDevice(((BReport22)object).routeScheduleDeviceLink.deviceId);
					if (device != null) {
						MapPoint center = device.getLastPoint().getCoord();
						// A last point at exactly 0,0 is treated as no known position and leaves
						// the map untouched.
						if (center.lon != 0. || center.lat != 0.) {
							context.getMonitor().centerMap(center);
							// The scale step index is lowered to 3 when it is above 3 and left
							// alone otherwise.
							if (context.getMonitor().getViewport().getScaleStepIndex() > 3) {
								context.getMonitor().getViewport().setScaleStepIndex(3);
							}
							context.getMonitor().updateMapViewport();
						}
					}
				}
			} else {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(932));
			}
		} else if (event.getSource().equals(showDevicesCheckBox)) {
			fireForceCheckDevicesVisible();
		}
		
		switch (event.getActionCommand()) {
			case actionColorChoose :
				// The new color is saved to settings right away, and updateMapMarks recolors every
				// marker that is shown.
				colorChooser.hideDialog();
				switch (colorTarget) {
					case minusColorTarget :
						minusColor = colorChooser.getColor();
						UIManager.settings.put("RouteZonesArrivalsDeviationMinusColor", minusColor);
						break;
					case plusColorTarget :
						plusColor = colorChooser.getColor();
						UIManager.settings.put("RouteZonesArrivalsDeviationPlusColor", plusColor);
						break;
				}
				updateMapMarks();
				// falls through: the dialog is closed once more
			case actionColorCancel :
				colorChooser.hideDialog();
				break;
		} // switch (event.getActionCommand())
	} // method actionPerformed(ActionEvent event)

	public void mouseClicked(MouseEvent event) {
		// The target is set before the dialog opens so the later OK command stores the color in
		// the right field.
		if (event.getSource().equals(minusColorPanel)) {
			colorTarget = minusColorTarget;
			colorChooser.setColor(minusColor);
			colorChooser.showDialog(UIManager.mainFrame, null, UIManager.getStrings().get(951), false, null);
		} else if (event.getSource().equals(plusColorPanel)) {
			colorTarget = plusColorTarget;
			colorChooser.setColor(plusColor);
			colorChooser.showDialog(UIManager.mainFrame, null, UIManager.getStrings().get(952), false, null);
		}
	} // method mouseClicked(MouseEvent event)

	public void mousePressed(MouseEvent event) {}
	public void mouseReleased(MouseEvent event) {}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}

	public void startRefresh() {
		// Any existing timer is destroyed before a new one is made, so at most one timed refresh
		// runs from this panel.
		if (autoRefreshCheckBox.isSelected()) {
			if (refreshTimer != null) {
				refreshTimer.destroy();
			}
			// The period comes from the combo box in seconds and is converted to milliseconds.
			refreshTimer = new RefreshTableThread(this, ((Integer)refreshPeriodComboBox.getSelectedItem()).intValue() * 1000, true, 500);
		} else {
			stopRefresh();
		}
	} // method startRefresh()

	final void loadReports() {
		// run() is called directly, so the load runs on the calling thread and delivers its
		// results through the callback before returning.
		ReportLoadCallback callback = new ReportLoadCallback(this);
		(new LoaderReport_22(context.getMonitor().getBroker(), null, null, null, callback, false)).run();
	} // method loadReports()

	public void stopRefresh() {
		// The field is cleared after destroy so startRefresh and the period combo treat
		// auto-refresh as off.
		GThread refreshTimer = this.refreshTimer;
		if (refreshTimer != null) {
			refreshTimer.destroy();
		}
		this.refreshTimer = null;
	} // method stopRefresh()

	/**
	 * Sends the list of device ids from the filtered rows. The list is null when the checkbox is
	 * off, which signals that no devices are forced visible.
	 */
	final void fireForceCheckDevicesVisible() {
		Object[] devicesRows = null;
		List<Integer> devices = null;
		if (showDevicesCheckBox.isSelected()) {
			devicesRows = routeZonesTable.getModel().getFilteredDataList().toArray();
			devices = new ArrayList<Integer>();
			// Rows without a schedule link, or with a device unknown to the registry, are skipped.
			// Several rows for one device give repeated ids.
			for (Object row : devicesRows) {
				if (row != null && row instanceof BReport22 && ((BReport22)row).routeScheduleDeviceLink != null) {
					Device device = context.getMonitor().getDevices().getDevice(((BReport22)row).routeScheduleDeviceLink.deviceId);
					if (device != null) {
						devices.add(Integer.valueOf(device.getId()));
					}
				}
			}
		}
		// The old value is always null, so each call is a change even when the list is the same as
		// last time.
		firePropertyChange("PROP_FORCE_CHECK_DEVICES_VISIBLE", null, devices);
	} // method fireForceCheckDevicesVisible()

	/**
	 * Resets the highlight color and trail text only on markers whose device is neither tracking
	 * nor tracking-override, so tracked devices keep their own display.
	 */
	private void clearMapMarks() {
		// Works on an array copy of the markers; every marker is cast to AlertMarker.
		Object arr[] = context.getMonitor().getMapPanel().getTrackingLayer().getMarkers().toArray();
		int arrSize = arr.length;
		for (int i = 0; i < arrSize; ++i) {
			AlertMarker marker = (AlertMarker)arr[i];
			if ((!marker.getDevice().isTracking()) && (!marker.getDevice().isTrackingOverride())) {
				marker.setHighlightColor(null);
				MarkerLabel label = marker.getTrail();
				if (label != null) {
					label.setText("");
				}
			}
		}
		context.getMonitor().getMapPanel().repaint();
	} //method clearMapMarks()

	final void updateMapMarks() {
		// Clearing first removes colors from markers whose rows are no longer in the filtered
		// list.
		clearMapMarks();
		// When the table has not been built yet, only the clearing takes effect.
		if (routeZonesTable == null) {
			return;
		}
		Object arr[] = routeZonesTable.getModel().getFilteredDataList().toArray();
		int arrSize = arr.length;
		for (int i = 0; i < arrSize; ++i) {
			BReport22 report = (BReport22)arr[i];
			if (report.routeScheduleDeviceLink != null) {
				AlertMarker marker = context.getMonitor().getMapPanel().getTrackingLayer().getMarker(report.routeScheduleDeviceLink.deviceId);
				// Markers of tracking or tracking-override devices are skipped, matching what
				// clearMapMarks leaves alone.
				if (marker != null && !marker.getDevice().isTracking() && !marker.getDevice().isTrackingOverride()) {
					// Schedules are looked up through the table's report adapter, which assumes
					// the model is a ReportTM.
					BRouteSchedule routeSchedule = ((ReportTM)routeZonesTable.getModel()).getReportAdapter().getRouteScheduleById(report.routeScheduleDeviceLink.routeScheduleId);
					if (routeSchedule != null) {
						Route route = context.getRouteChecker().getRoute(routeSchedule.routeId);
						RouteZone zone = context.getRouteChecker().getRouteZone(report.routeZoneId);
						ComboItem monitorObject = context.getMonitor().getCatalogData().findObject(report.routeScheduleDeviceLink.monitorObjectId);
						ComboItem executor0Object = context.getMonitor().getCatalogData().findObject(report.routeScheduleDeviceLink.executorObjectId0);
						ComboItem executor1Object = context.getMonitor().getCatalogData().findObject(report.routeScheduleDeviceLink.executorObjectId1);
						// The label text is written only when both route and zone are known; the
						// highlight color below is set even when they are not.
						if (route != null && zone != null) {
							StringBuilder markerLabelString = new StringBuilder();
							markerLabelString.append(UIManager.getStrings().get(135)).append(":").append(" ").append(route.toString()).append('\n');
							markerLabelString.append(UIManager.getStrings().get(258)).append(":").append(" ").append(routeSchedule.name).append('\n');
							// A catalog object shows as its name, followed by ", info" only when
							// info is non-blank. A missing object leaves the value empty.
							markerLabelString.append(UIManager.getStrings().get(941)).append(":").append(" ").append(monitorObject != null ? monitorObject.name + (monitorObject.info == null || monitorObject.info.trim().isEmpty() ? "" : ", " + monitorObject.info) : "").append('\n');
							markerLabelString.append(UIManager.getStrings().get(940)).append(":").append(" ").append(executor0Object != null ? executor0Object.name + (executor0Object.info == null || executor0Object.info.trim().isEmpty() ? "" : ", " + executor0Object.info) : "").append('\n');
							markerLabelString.append(UIManager.getStrings().get(1851)).append(":").append(" ").append(executor1Object != null ? executor1Object.name + (executor1Object.info == null || executor1Object.info.trim().isEmpty() ? "" : ", " + executor1Object.info) : "").append('\n');
							markerLabelString.append(UIManager.getStrings().get(134)).append(":").append(" ").append(zone.toString()).append('\n');
							// The deviation is plan minus fact. With plan 600 and fact 900 it is
							// -300, so the label gets "-" followed by the formatted 300, and the
							// marker gets the minus color.
							markerLabelString.append(UIManager.getStrings().get(647)).append(":").append(" ").append(report.arrivalTimePlan - report.arrivalTimeFact < 0 ? "-" : "").append(CommonUtils.formatDuration(Math.abs(report.arrivalTimePlan - report.arrivalTimeFact), "HMS"));

							MarkerLabel markerLabel = marker.getTrail();
							if (markerLabel != null) {
								markerLabel.setText(markerLabelString.toString());
							}
						}
					}
					// arrival after the planned time gets the minus color, otherwise the plus color
					marker.setHighlightColor(report.arrivalTimePlan - report.arrivalTimeFact < 0 ? minusColor : plusColor);
				}
			}
		}
		context.getMonitor().getMapPanel().repaint();
	} //method updateMapMarks()

	private void reloadRoutes() {
		// ApplyRouteThread is created with this panel and started only by construction; it is also
		// used by propertyChange after each route-list refresh.
		new ApplyRouteThread(this);
	} // method reloadRoutes()

	/**
	 * Order matters: the checkbox is cleared and the null list is fired before the monitor
	 * listener is removed, so the monitor still hears that no devices are forced visible.
	 */
	public void destroy() {
		super.destroy();
		stopRefresh();
		clearMapMarks();
		showDevicesCheckBox.setSelected(false);
		fireForceCheckDevicesVisible();
		context.getRouteChecker().removePropertyChangeListener(this);
		removePropertyChangeListener(context.getMonitor());
	} // method destroy()

	public void propertyChange(PropertyChangeEvent event) {
		// Only the route checker's end-of-refresh event is acted on; all other properties are
		// ignored.
		if (event.getPropertyName().equals("PROP_ROUTES_LIST_REFRESH_END")) {
			reloadRoutes();
		}
	} // method propertyChange(PropertyChangeEvent event)

}
