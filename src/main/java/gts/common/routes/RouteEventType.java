package gts.common.routes;

import gts.broker.routes.BRouteSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedule of a route with its stops, flights and control points.
 */
public class RouteEventType extends BRouteSchedule {
    /**
     * Every constructor starts the three lists empty; only copy() fills them.
     */
    private static final long serialVersionUID = 0L;

    /** Stops (RouteScheduleEntry). */
    private final List entries = new ArrayList();
    /** Flights (ScheduleStop). */
    private final List stops = new ArrayList();
    /** Control points (RoutePoint). */
    private final List points = new ArrayList();

    public RouteEventType() {
    }

    public RouteEventType(BRouteSchedule schedule) {
        assign(schedule);
    }

    /**
     * Takes the schedule's own fields; the lists are kept.
     */
    public void assign(BRouteSchedule schedule) {
        RecordFields.assign(schedule, this, BRouteSchedule.class);
    }

    /**
     * A copy of the schedule's own fields with copies of its stops and flights.
     */
    @Override
    public String toString() {
        // A null name shows as an empty string.
        return name != null ? name : "";
    }

    /**
     * Stops and flights are copied one by one, but the control points are the same objects, so
     * setPassable on the copy also changes the original.
     */
    public RouteEventType copy() {
        RouteEventType schedule = new RouteEventType(this);
        for (Object o : entries) {
            schedule.entries.add(((RouteScheduleEntry) o).copy());
        }
        for (Object o : stops) {
            schedule.stops.add(((ScheduleStop) o).copy());
        }
        schedule.points.addAll(points);
        return schedule;
    }

    /**
     * A plain BRouteSchedule, so none of the three lists travels with it.
     */
    public BRouteSchedule getBRouteSchedule() {
        BRouteSchedule schedule = new BRouteSchedule();
        RecordFields.assign(this, schedule, BRouteSchedule.class);
        return schedule;
    }

    /**
     * The control point at the place in the schedule's order, or null.
     */
    public RoutePoint getPointByNumber(int internalNumber) {
        // The first point with the number wins when numbers repeat.
        for (Object o : points.toArray()) {
            if (((RoutePoint) o).internalNumber == internalNumber) {
                return (RoutePoint) o;
            }
        }
        return null;
    }

    public List getEntries() {
        return entries;
    }

    public List getStops() {
        return stops;
    }

    public List getPoints() {
        return points;
    }
}
