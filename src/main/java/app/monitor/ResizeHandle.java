package app.monitor;

import app.Resources;
import gts.client.swing.GComponent;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Resize grip in the lower-right corner of a panel: a filled right triangle over the whole
 * component. The owner listens to its mouse events.
 */
public class ResizeHandle extends GComponent {

	final Component owner;

	public ResizeHandle(Component owner) {
		this.owner = owner;
		super();
	}

	@Override
	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		// Read on each paint, so a later change to gripColor shows on the next repaint.
		g.setColor(Resources.gripColor);
		// Points (w,0), (w,h) and (0,h) form the triangle, like the login screen's grip.
		g.fillPolygon(new int[]{w, w, 0}, new int[]{0, h, h}, 3);
	}
}
