package gts.common.routes;

import gts.broker.routes.BRouteScheduleZone;

/**
 * Stop of a schedule in a route zone: arrival, departure, stop time and the event flags.
 */
public class RouteScheduleEntry extends BRouteScheduleZone {
    /**
     * The event flags array is cloned on the way in and out, so a stop never shares it with a
     * broker record.
     */
    private static final long serialVersionUID = 0L;

    /**
     * A new stop (id 0) of the schedule.
     */
    public RouteScheduleEntry(int routeScheduleId) {
        this.routeScheduleId = routeScheduleId;
    }

    public RouteScheduleEntry(BRouteScheduleZone entry) {
        update(entry);
    }

    public void update(BRouteScheduleZone entry) {
        // The clone below keeps later flag edits from reaching the source record.
        RecordFields.assign(entry, this, BRouteScheduleZone.class);
        if (events != null) {
            events = events.clone();
        }
    }

    public RouteScheduleEntry copy() {
        return new RouteScheduleEntry(this);
    }

    /**
     * False for a flag the stop does not carry.
     */
    public boolean isFlagSet(int index) {
        return events != null && index >= 0 && index < events.length && events[index];
    }

    /**
     * Sets a flag, growing the flag array when it is shorter than the index.
     */
    public void setEventFlag(int index, boolean value) {
        // E.g. with 3 flags and index 5 the array grows to 6; flags 0 to 2 are kept and 3 and 4
        // are false. A negative index throws.
        if (events == null || events.length <= index) {
            boolean[] grown = new boolean[index + 1];
            if (events != null) {
                System.arraycopy(events, 0, grown, 0, events.length);
            }
            events = grown;
        }
        events[index] = value;
    }

    public BRouteScheduleZone toMessage() {
        BRouteScheduleZone entry = new BRouteScheduleZone();
        RecordFields.assign(this, entry, BRouteScheduleZone.class);
        if (events != null) {
            entry.events = events.clone();
        }
        return entry;
    }
}
