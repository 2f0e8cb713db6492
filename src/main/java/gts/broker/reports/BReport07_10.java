/*
 * A concrete route-and-schedule report with no instance fields of its own, so it uses
 * BReport07_1's stream format unchanged, and CLASS_ID 53 is its only addition.
 */
package gts.broker.reports;

import java.io.Externalizable;

public class BReport07_10 extends BReport07_1 implements Externalizable {
	
	private static final long serialVersionUID = 0L;
    public static short CLASS_ID = 53;

    public BReport07_10() {
	}

	/**
	 * Fills inherited fields directly; the four arrays are kept by reference, not copied.
	 */
	public BReport07_10(int routeId, int routeScheduleId,
			int countFlightsPlan, int[] countFlightsFact,
			int timeFlightAvg, int timeFlights, double[] sAvg,
			double[] sSum, int[] countFlightsDone,
			int countPassengersSum, double loadPassengersAvg) {
		super();
		this.routeId = routeId;
		this.routeScheduleId = routeScheduleId;
		this.countFlightsPlan = countFlightsPlan;
		this.countFlightsFact = countFlightsFact;
		this.timeFlightAvg = timeFlightAvg;
		this.timeFlights = timeFlights;
		this.sAvg = sAvg;
		this.sSum = sSum;
		this.countFlightsDone = countFlightsDone;
		this.countPassengersSum = countPassengersSum;
		this.loadPassengersAvg = loadPassengersAvg;
	}
	
	@Override
	public BReport07_10 clone() {
		// Passes the same array objects on, so the clone shares countFlightsFact, sAvg, sSum and
		// countFlightsDone with this report, and editing an element in one changes the other.
		return new BReport07_10(
				this.routeId, 
				this.routeScheduleId, 
				this.countFlightsPlan, 
				this.countFlightsFact, 
				this.timeFlightAvg, 
				this.timeFlights, 
				this.sAvg, 
				this.sSum, 
				this.countFlightsDone, 
				this.countPassengersSum, 
				this.loadPassengersAvg);
	}
}
