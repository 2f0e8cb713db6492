/*
 * Paints the host panel's connected or disconnected icon from the device's current connection
 * flag, and paints nothing while the host has no device.
 */
package gts.monitor.map;

import gts.client.swing.GImagePanel;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;

class ConnectionStatusPanel
		extends GImagePanel {
	final MarkerTooltipPanel host;

	@Override
	public void paint(final Graphics g) {
		if (this.host.getDevice() == null) {
			return;
		}
		g.drawImage(
				this.host.getDevice().isConnected() ? MarkerTooltipPanel.imageConnected
						: MarkerTooltipPanel.imageDisconnected,
				0, 0, null);
	}

	ConnectionStatusPanel(final MarkerTooltipPanel host, final Image image,
						  final ActionListener listener) {
		this.host = host;
		super(image, listener);
	}
}
