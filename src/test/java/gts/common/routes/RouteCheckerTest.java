/*
 * Feeds RouteChecker a single route from a FedConnection whose line, schedule and point arrays are
 * set by the test, refreshes it, and checks which points each schedule got and where passing
 * stops. The connection's other route calls return one route with id 5 and empty arrays, so only
 * the lines, schedules and points shape the result.
 */
package gts.common.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteLine;
import gts.broker.routes.BRouteSchedule;
import gts.broker.routes.BRouteScheduleFlight;
import gts.broker.routes.BRouteScheduleZone;
import gts.broker.routes.BRouteScheduleZoneLink;
import gts.broker.routes.BRouteZone;
import gts.common.AppBrokerConnection;

import org.junit.jupiter.api.Test;

/**
 * Schedules loaded by the route manager: control points join their own schedule, and a schedule
 * is passable only while each point's zone has a line from the previous point's zone.
 */
class RouteCheckerTest {

    /** A connection answering the route calls from fields instead of the server. */
    static class FedConnection extends AppBrokerConnection {
        /**
         * Returned as is by fetchRouteLines for any route id; all three arrays must be set before
         * refresh reads them.
         */
        BRouteLine[] lines;
        BRouteSchedule[] schedules;
        BRouteScheduleZoneLink[] points;

        /**
         * Agrees with fetchRoutes, which returns a single route.
         */
        @Override
        public long fetchRoutesCount() {
            return 1;
        }

        @Override
        public BRoute[] fetchRoutes() {
            // Id 5 is the route id that the line and schedule helpers below write into routeId.
            BRoute route = new BRoute();
            route.id = 5;
            return new BRoute[] {route};
        }

        @Override
        public BRouteZone[] fetchRouteZones(int routeId) {
            return new BRouteZone[0];
        }

        @Override
        public BRouteLine[] fetchRouteLines(int routeId) {
            return lines;
        }

        @Override
        public BRouteSchedule[] fetchRouteSchedules(int routeId) {
            return schedules;
        }

        @Override
        public BRouteScheduleZone[] fetchRouteScheduleZones(int routeId) {
            return new BRouteScheduleZone[0];
        }

        @Override
        public BRouteScheduleFlight[] fetchRouteScheduleFlights(int routeId) {
            return new BRouteScheduleFlight[0];
        }

        @Override
        public BRouteScheduleZoneLink[] fetchRouteScheduleZoneLinks(int routeId) {
            return points;
        }
    }

    /**
     * A line from zone from to zone to on route 5.
     */
    private static BRouteLine line(int from, int to) {
        BRouteLine line = new BRouteLine();
        line.routeId = 5;
        line.routeZoneIdStart = from;
        line.routeZoneIdEnd = to;
        return line;
    }

    private static BRouteSchedule schedule(int id) {
        BRouteSchedule schedule = new BRouteSchedule();
        schedule.id = id;
        schedule.routeId = 5;
        return schedule;
    }

    /**
     * Scans getSchedules for the schedule with id scheduleId and returns its point numbered
     * number, or null when no schedule has that id.
     */
    private static RoutePoint point(Route route, int scheduleId, int number) {
        for (Object o : route.getSchedules()) {
            RouteEventType schedule = (RouteEventType) o;
            if (schedule.id == scheduleId) {
                return schedule.getPointByNumber(number);
            }
        }
        return null;
    }

    @Test
    void pointWithoutLineFromPreviousZoneBlocksOnlyItsSchedule() {
        FedConnection connection = new FedConnection();
        connection.lines = new BRouteLine[] {line(1, 2)};
        connection.schedules = new BRouteSchedule[] {schedule(50), schedule(51)};
        // Schedule 50 runs through zones 1, 2 and 3, and schedule 51 through zones 1 and 2; the
        // last point names schedule 99, which has no BRouteSchedule, and the size checks below
        // expect it to join neither schedule.
        connection.points = new BRouteScheduleZoneLink[] {
            new BRouteScheduleZoneLink(1, 50, 1, (short) 1),
            new BRouteScheduleZoneLink(2, 50, 2, (short) 2),
            new BRouteScheduleZoneLink(3, 50, 3, (short) 3),
            new BRouteScheduleZoneLink(4, 51, 1, (short) 1),
            new BRouteScheduleZoneLink(5, 51, 2, (short) 2),
            new BRouteScheduleZoneLink(6, 99, 7, (short) 1)};
        RouteChecker checker = new RouteChecker(connection, null, null);

        // The checker loads route 5 from the connection here, and the getters below read what this
        // call built.
        checker.refresh(5, true, true, true, false);

        Route route = checker.getRoute(5);
        RouteEventType blocked = checker.getRouteSchedule(50);
        RouteEventType open = checker.getRouteSchedule(51);
        assertEquals(3, blocked.getPoints().size());
        assertEquals(2, open.getPoints().size());
        assertFalse(route.isPassable(blocked));
        assertTrue(point(route, 50, 2).isPassable());
        assertFalse(point(route, 50, 3).isPassable());
        assertTrue(route.isPassable(open));
    }
}
