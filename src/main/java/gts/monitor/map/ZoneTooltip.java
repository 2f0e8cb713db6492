/*
 * A zone tooltip anchored to a map coordinate, so it follows pans and zooms through the owner's
 * viewport. Its repaint also covers the zone centroid, where the leader line starts.
 */
package gts.monitor.map;

import gts.common.map.MapPoint;
import app.monitor.MainMonitorPanel;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

// Всплывающая подсказка с описанием зоны, привязанная к точке карты
@SuppressWarnings("serial")
class ZoneTooltip extends ZoneInfoPopup {

	/**
	 * Map point of the tooltip's origin; null until setLocationUnchecked runs, and until then the
	 * component position is used.
	 */
	private MapPoint anchorPoint;

	final MapLayer owner;


	ZoneTooltip(MapLayer owner, MainMonitorPanel mainPanel) {

		this.owner = owner;
		super(mainPanel);
	}

	@Override
	public void setLocationUnchecked(int x, int y) {
		// Перерисовываем объединение старой и новой области подсказки
		Rectangle oldBounds = getBounds();

		super.setLocationUnchecked(x, y);
		anchorPoint = owner.viewport.untransform(x, y);

		Rectangle newBounds = getBounds();
		oldBounds.add(newBounds);
		repaintRect(oldBounds);
	}

	@Override
	public Point getLocation() {
		return (anchorPoint != null) ?
			owner.viewport.transform(anchorPoint) : super.getLocation();
	}

	@Override
	public Rectangle getBounds() {
		return (anchorPoint != null) ?
			new Rectangle(owner.viewport.transform(anchorPoint), getSize()) : super.getBounds();
	}

	/**
	 * With no parent, nothing is repainted. Otherwise the bounds are widened to the centroid so
	 * the leader line is redrawn as well.
	 */
	@Override
	public void repaintBounds() {
		Container parent = getParent();
		if (parent == null) return;

		Rectangle bounds = getBounds();

		if (zone != null)
			bounds.add(owner.viewport.getCentroid(zone, zoneIndex));

		parent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
	}

}
