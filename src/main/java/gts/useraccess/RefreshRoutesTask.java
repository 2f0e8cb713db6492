package gts.useraccess;

import gts.broker.users.BUserRouteLink;
import gts.broker.users.BUserRouteScheduleLink;
import gts.common.CommonUtils;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Загрузка маршрутов с расписаниями, назначенных маршрутов и расписаний пользователя,
 * затем обновление всех трёх таблиц панели.
 */
class RefreshRoutesTask extends LoadingThread4 {
    private final UserAccessRoutesPanel owner;

    RefreshRoutesTask(UserAccessRoutesPanel owner) {
        this.owner = owner;
        super(owner);
    }

    @Override
    public void run() {
        super.run();
        // Routes come first: the link models and the schedules table look routes up in the loader.
        owner.routeLoader.refresh(0, false, true, false, false);

        List links = new ArrayList();
        Map linksByRoute = new HashMap();
        BUserRouteLink[] routeLinks = owner.session.getUserRouteLinksOf(owner.manager.getId());
        if (routeLinks != null && routeLinks.length > 0) {
            links = CommonUtils.getList(routeLinks);
            for (BUserRouteLink link : routeLinks) {
                // Only the last link of a route is kept; the map is used only to test whether a
                // route is linked.
                linksByRoute.put(link.routeId, link);
            }
        }

        // A schedule link with a schedule id grants that schedule; one without grants the whole
        // route's schedules.
        Map bySchedule = new HashMap();
        Map byRoute = new HashMap();
        BUserRouteScheduleLink[] scheduleLinks = owner.session.getUserRouteScheduleLinks(owner.manager.getId());
        if (scheduleLinks != null) {
            for (BUserRouteScheduleLink link : scheduleLinks) {
                if (link.routeScheduleId != 0) {
                    // Duplicates by schedule id, or by route for route-wide links, keep the last
                    // one.
                    bySchedule.put(link.routeScheduleId, link);
                } else {
                    byRoute.put(link.routeId, link);
                }
            }
        }
        // scheduleLinksByRoute receives the map keyed by schedule id, and scheduleLinksByLink the
        // one keyed by route id.
        owner.scheduleLinksByRoute = bySchedule;
        owner.scheduleLinksByLink = byRoute;

        List routes = new ArrayList();
        for (Route route : owner.routeLoader.toRouteArray()) {
            // The user's own routes and the already linked ones are not offered.
            if (route.userId != owner.manager.getId() && linksByRoute.get(route.id) == null) {
                routes.add(route);
            }
        }
        // Routes, then links, then schedules: the schedules table is rebuilt from the links just
        // loaded.
        owner.routesTable.getModel().fireTableDataChanged(routes);
        owner.linksTable.getModel().fireTableDataChanged(links);
        // Rebuilt from the links selected now.
        owner.schedulesTable.getModel().fireTableDataChanged();
    }
}
