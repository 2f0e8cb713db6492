package gts.common.routes;

import gts.broker.routes.BRouteScheduleFlight;

/**
 * Flight of a schedule: its departure and arrival as day number, time of day and stamp.
 */
public class ScheduleStop extends BRouteScheduleFlight {
    /**
     * Every field is passed along, so copy and toMessage give values equal to this flight.
     */
    private static final long serialVersionUID = 0L;

    /**
     * A new flight (id 0) of the schedule.
     */
    public ScheduleStop(int routeScheduleId) {
        this.routeScheduleId = routeScheduleId;
    }

    public ScheduleStop(BRouteScheduleFlight flight) {
        RecordFields.assign(flight, this, BRouteScheduleFlight.class);
    }

    public void update(BRouteScheduleFlight flight) {
        RecordFields.assign(flight, this, BRouteScheduleFlight.class);
    }

    /**
     * The copy is a separate flight with the same id and times.
     */
    public ScheduleStop copy() {
        return new ScheduleStop(this);
    }

    public BRouteScheduleFlight toMessage() {
        return new BRouteScheduleFlight(id, routeScheduleId, departureDayNumber, departureDayTime, departureTime, arrivalDayNumber, arrivalDayTime, arrivalTime);
    }
}
