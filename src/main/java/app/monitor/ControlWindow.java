/*
 * Floating settings window that routes every bounds change through the controller to adjust
 * position and size. On first open it builds a ControlPanel and stores it on the controller; on
 * close it clears that reference, so the next open builds a fresh panel.
 */
package app.monitor;

import gts.common.catalog2.MonitorFloatPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

class ControlWindow extends MonitorFloatPanel {
	final MainMonitorPanel controller;

	/**
	 * controller is assigned before the superclass constructor runs, so overridden methods reached
	 * from that constructor already see it.
	 */
	ControlWindow(MainMonitorPanel controller, String autoSimpleName, Image icon, String entity, boolean fixedC, boolean horzC, boolean vertC) {
		this.controller = controller;
		super(autoSimpleName, icon, entity, fixedC, horzC, vertC);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		Point location = controller.computeDialogPosition(this, x, y);
		Dimension dialogSize = new Dimension(width, height);
		// A minimized window keeps the requested size; only a normal window has its size adjusted
		// by the controller.
		if (!isMinimized())
			dialogSize = controller.computeDialogSize(this, width, height);
		super.setBounds(location.x, location.y, dialogSize.width, dialogSize.height);
	}

	@Override
	public void open() {
		if (controller.settingsPanel == null) {
			controller.settingsPanel = new ControlPanel(controller);
			set(controller.settingsPanel);
		}
		super.open();
	}

	@Override
	public void close() {
		super.close();
		synchronized (controller.settingsFrame) {
			controller.settingsPanel = null;
		}
	}
}
