/*
 * Paints a device table cell from the Device its renderer stored in currentDevice just before: a
 * connected image for a tracking device, a disconnected image for one that is not tracking and has
 * no last point, otherwise the normal label.
 */
package app.monitor;

import gts.client.swing.GComponent;
import gts.client.swing.gtable.GTableCellLabel;

import java.awt.Graphics;
import java.awt.Graphics2D;

class DeviceCellLabel extends GTableCellLabel {
	final DeviceCellRenderer owner;

	DeviceCellLabel(DeviceCellRenderer renderer) {
		super();
		owner = renderer;
	}

	public void paint(final Graphics graphics) {
		Graphics2D g2d = (Graphics2D) graphics;
		// The background is filled first because the image branches skip super.paint.
		g2d.setColor(this.getBackground());
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
		g2d.setRenderingHints(GComponent.RenderingHints);
		if (owner.currentDevice != null && owner.currentDevice.isTracking()) {
			g2d.drawImage(owner.owner.connectedImage, (this.getWidth() - owner.owner.connectedImage.getWidth(null)) / 2, (this.getHeight() - owner.owner.connectedImage.getHeight(null)) / 2,
					null);
		} else if (owner.currentDevice != null && (!owner.currentDevice.isTracking() && owner.currentDevice.getLastPoint() == null)) {
			g2d.drawImage(owner.owner.disconnectedImage, (this.getWidth() - owner.owner.connectedImage.getWidth(null)) / 2, (this.getHeight() - owner.owner.connectedImage.getHeight(null)) / 2,
					null);
		} else {
			super.paint(graphics);
		}
	}
}
