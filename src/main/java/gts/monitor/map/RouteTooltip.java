/*
 * A route tooltip that stores its position as a map coordinate. After panning or zooming, its
 * location and bounds are recomputed through the owner's viewport. Until it is first positioned,
 * it uses the normal component position.
 */
package gts.monitor.map;

import gts.common.map.MapMarkerTooltip;
import gts.common.map.MapPoint;

import java.awt.Point;
import java.awt.Rectangle;

// Всплывающая подсказка с именем маршрута, привязанная к точке карты
@SuppressWarnings("serial")
class RouteTooltip extends MapMarkerTooltip {

	/**
	 * Map point under the tooltip's origin, set by setLocationUnchecked; null until then.
	 */
	private MapPoint anchorPoint;

	final MapLayer owner;


	RouteTooltip(MapLayer owner, boolean hideOnMapClick, boolean hideOnMouseOver, boolean hideOnDrag, boolean transparent) {

		this.owner = owner;
		super(hideOnMapClick, hideOnMouseOver, hideOnDrag, transparent);
	}

	@Override
	public void setLocationUnchecked(int x, int y) {
		// Перерисовываем объединение старой и новой области подсказки
		Rectangle oldBounds = getBounds();

		// Repainting the union of the old and new bounds clears the old image as the tooltip
		// moves.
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
}
