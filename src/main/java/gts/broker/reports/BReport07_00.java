/*
 * Holds one BReport07_0 report row plus two day counters, and streams the counters after whatever
 * the superclass writes. The empty constructor leaves every field at its default, to be filled
 * later by readExternal. The full constructor and clone set the fields directly. writeExternal and
 * readExternal must stay mirror images: each calls the superclass first, then handles the two
 * added ints in the same order.
 */
package gts.broker.reports;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport07_00 extends BReport07_0 {
	
	/**
	 * Kept at 0; Java serialization compares this value on read and refuses a stream written with
	 * a different one.
	 */
	private static final long serialVersionUID = 0L;
    public static short CLASS_ID = 45;
    public int countDevicesOnRoutePlanDays;
    public int countDevicesOnRouteFactDays;

    public BReport07_00() {
	}

	/**
	 * The three int arrays and two double arrays are stored as passed, not copied, so the caller
	 * and this report share them.
	 */
	public BReport07_00(int routeId, int countDevicesOnRoutePlan,
			int countDevicesPlan, int[] deviceIdsOnRouteFact,
			int countFlightsPlan, int countFlightsPlanFix,
			int[] countFlightsFact, int timeFlightAvg, int timeFlights,
			double[] sAvg, double[] sSum, int[] countFlightsDone,
			int countPassengersSum, double loadPassengersAvg,
			int countDevicesOnRoutePlanDays, int countDevicesOnRouteFactDays) {
		super();
		this.routeId = routeId;
		this.countDevicesOnRoutePlan = countDevicesOnRoutePlan;
		this.countDevicesPlan = countDevicesPlan;
		this.deviceIdsOnRouteFact = deviceIdsOnRouteFact;
		this.countFlightsPlan = countFlightsPlan;
		this.countFlightsPlanFix = countFlightsPlanFix;
		this.countFlightsFact = countFlightsFact;
		this.timeFlightAvg = timeFlightAvg;
		this.timeFlights = timeFlights;
		this.sAvg = sAvg;
		this.sSum = sSum;
		this.countFlightsDone = countFlightsDone;
		this.countPassengersSum = countPassengersSum;
		this.loadPassengersAvg = loadPassengersAvg;
		this.countDevicesOnRoutePlanDays = countDevicesOnRoutePlanDays;
		this.countDevicesOnRouteFactDays = countDevicesOnRouteFactDays;
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Superclass data goes first, then 8 more bytes: the plan-days int, then the fact-days
		// int.
		super.writeExternal(out);
		out.writeInt(countDevicesOnRoutePlanDays);
		out.writeInt(countDevicesOnRouteFactDays);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		// Reads in write order; both values are ints, so swapping these lines would not fail but
		// would silently exchange the plan and fact counts.
		countDevicesOnRoutePlanDays = in.readInt();
		countDevicesOnRouteFactDays = in.readInt();
	}
	
	@Override
	public BReport07_00 clone() {
		// Copies the scalars but hands over the same array objects, so the clone and this report
		// share deviceIdsOnRouteFact, countFlightsFact, sAvg, sSum and countFlightsDone.
		return new BReport07_00(
				this.routeId, 
				this.countDevicesOnRoutePlan, 
				this.countDevicesPlan, 
				this.deviceIdsOnRouteFact, 
				this.countFlightsPlan, 
				this.countFlightsPlanFix, 
				this.countFlightsFact, 
				this.timeFlightAvg, 
				this.timeFlights, 
				this.sAvg, 
				this.sSum, 
				this.countFlightsDone, 
				this.countPassengersSum, 
				this.loadPassengersAvg, 
				this.countDevicesOnRoutePlanDays, 
				this.countDevicesOnRouteFactDays);
	}
}
