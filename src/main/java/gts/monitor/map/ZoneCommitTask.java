/*
 * Saves a created or changed route zone through the broker, then reloads route data. run() may
 * first offer to detach the old zone from a point shared with other zones; if accepted, it saves
 * and stops. Otherwise a type 2 zone may be snapped onto a nearby point of a visible route,
 * copying that zone's geometry and names. After saving, if other zones remain at the old point,
 * only the selected zones are reloaded instead of everything.
 */
package gts.monitor.map;

import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.map.MapPoint;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

// Коммит изменения геозоны (создание, изменение)
class ZoneCommitTask extends GThread {
	final RouteZone zone;
	final RouteZone oldZone;
	final boolean deleteOnConfirm;
	final RouteEditLayer owner;


	ZoneCommitTask(RouteEditLayer owner, boolean deleteOnConfirm, RouteZone oldZone, RouteZone newZone) {
		this.owner = owner;
		// Нужно ли предлагать удаление геозоны из общей точки
		this.deleteOnConfirm = deleteOnConfirm;
		// Геозона до изменения
		this.oldZone = oldZone;
		// Геозона после изменения
		this.zone = newZone;
		super();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		super.run();

		if (deleteOnConfirm && oldZone != null) {
			List<Integer> ids = owner.monitorWindow.getRoutesManager().getZonesByPoint().get(oldZone.getPoints().get(0));
			// Detaching is offered only when more than one zone shares the old point and oldZone
			// is among them. routeIndex is an int, so remove deletes by position, directly in the
			// manager's point map.
			int routeIndex = (ids != null && ids.size() > 1) ? ids.indexOf(oldZone.id) : -1;

			if (ids != null && routeIndex >= 0)
				if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1675)) == JOptionPane.YES_OPTION) {
					ids.remove(routeIndex);
					owner.monitorWindow.getBroker().saveRouteZone(new Object[] { zone.toBRouteZone(), false });
					owner.monitorWindow.getRoutesControl().reloadAll(false);
					return;
				}
		}

		// Ищем существующую геозону видимого маршрута,
		//   расположенную на расстоянии не более 5 от перетаскиваемой точки
		Map.Entry<MapPoint, List<Integer>> entry = null;

		// Candidates exclude the new and old points and must be within 5 by getLenFromMapPoints.
		// The first candidate holding a zone of a visible route ends the search, whether or not
		// the user accepts.
		if (zone.type == 2)
			for (Map.Entry<MapPoint, List<Integer>> e : owner.monitorWindow.getRoutesManager().getZonesByPoint().entrySet()) {
				if (!e.getKey().equals(zone.getPoints().get(0)) &&
					(oldZone == null || !e.getKey().equals(oldZone.getPoints().get(0))) &&
					owner.viewport.getLenFromMapPoints(e.getKey(), (MapPoint) zone.getPoints().get(0)) <= 5d) {

					RouteZone zn = null;
					Route route = null;

					for (Integer id : e.getValue()) {
						zn = owner.monitorWindow.getRoutesManager().getRouteZone(id);
						if (zn == null) continue;
						route = owner.monitorWindow.getRoutesManager().getRoute(zn.routeId);
						if (route == null || !route.isVisible()) {
							zn = null;
							route = null;
							continue;
						}
						break;
					}

					if (zn != null && route != null) {
						if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1587)) == JOptionPane.YES_OPTION) {
							// Заменяем координаты и данные перемещаемой зоны
							//   данными найденной зоны
							entry = e;
							// The found point is added before the old one is removed, so the list
							// does not become empty in between.
							zone.getPoints().add(zn.getPoints().get(0));
							zone.getPoints().remove(0);
							zone.setCenter(zn.getCenter());
							zone.radius = zn.radius;
							zone.name = Arrays.copyOf(zn.name, zn.name.length);
							zone.shortName = zn.shortName;
							zone.info = zn.info;
						}
						break;
					}
				}
			}

		owner.monitorWindow.getBroker().saveRouteZone(zone.toBRouteZone());

		// Registering oldZone.id under the snapped point keeps the point map current, without
		// adding duplicates.
		if (oldZone != null && oldZone.type == 2) {
			// Если перемещаемая зона была присоединена к найденной зоне,
			//   добавляем её в список зон этой точки
			if (entry != null && entry.getValue().indexOf(oldZone.id) == -1)
				entry.getValue().add(oldZone.id);

			List<Integer> routes = owner.monitorWindow.getRoutesManager().getZonesByPoint().get(oldZone.getPoints().get(0));
			// Если на её прежней позиции находятся ещё геозоны
			if (routes != null && routes.size() > 1) {
				owner.monitorWindow.getRoutesControl().reloadSelectedZones(false);
				return;
			}
		}

		owner.monitorWindow.getRoutesControl().reloadAll(false);
	}

}
