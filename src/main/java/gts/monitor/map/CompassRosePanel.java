/*
 * Draws the tooltip's heading arrow: one of the host's 5-degree images, chosen from the device's
 * last azimuth. Nothing is drawn without a connected, moving device, or when the azimuth is
 * outside 0 to 360.
 */
package gts.monitor.map;

import gts.client.swing.GImagePanel;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;

class CompassRosePanel
		extends GImagePanel {
	final MarkerTooltipPanel host;

	@Override
	public void paint(final Graphics g) {
		if (this.host.getDevice() == null) {
			return;
		}
		if (!this.host.getDevice().isConnected()
				|| this.host.getDevice().getLastPoint().getSpeed() <= 0
				|| this.host.getDevice().getLastPoint().getAzimuth() < 0
				|| this.host.getDevice().getLastPoint().getAzimuth() > 360) {
			return;
		}
		// compass azimuth (clockwise from north) to image angle (counter-clockwise from east)
		int azimuth = this.host.getDevice().getLastPoint().getAzimuth();
		if (azimuth <= 90) {
			azimuth = 90 - azimuth;
		} else {
			azimuth = 360 - (azimuth - 90);
		}
		// Example: azimuth 91 becomes 359, which rounds to index 72 and wraps to image 0; azimuth
		// 180 becomes 270, which gives image 54.
		int index = (int) Math.round(azimuth / 5.0);
		if (index >= this.host.compassImages.size()) {
			index = 0;
		}
		g.drawImage((Image) this.host.compassImages.get(index), 0, 0, null);
	}

	CompassRosePanel(final MarkerTooltipPanel host, final Image image,
					 final ActionListener listener) {
		this.host = host;
		super(image, listener);
	}
}
