/*
 * Floating map-settings window that clamps its bounds through the controller, as ControlWindow
 * does. It holds one MapSettingsDialog kept on the controller, which is never cleared here, so
 * reopening reuses the same dialog.
 */
package app.monitor;

import gts.common.catalog2.MonitorFloatPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class ViewWindow extends MonitorFloatPanel {
	final MainMonitorPanel controller;

	ViewWindow(MainMonitorPanel controller, String autoSimpleName, Image icon, String entity, boolean fixedC, boolean horzC, boolean vertC) {
		this.controller = controller;
		super(autoSimpleName, icon, entity, fixedC, horzC, vertC);
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		Point location = controller.computeDialogPosition(this, x, y);
		Dimension dialogSize = new Dimension(width, height);
		if (!isMinimized())
			dialogSize = controller.computeDialogSize(this, width, height);
		super.setBounds(location.x, location.y, dialogSize.width, dialogSize.height);
	}
	
	@Override
	public void open() {
		// The dialog is created once; the body-count check keeps it from being added again when
		// the window is reopened.
		if (controller.mapSettingsControl == null)
			controller.mapSettingsControl = new MapSettingsDialog(controller);
		if (bodyPanel.getComponentCount() == 0)
			set(controller.mapSettingsControl);
		super.open();
	}
}
