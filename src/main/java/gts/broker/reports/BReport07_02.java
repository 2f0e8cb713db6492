/*
 * Extends the BReport07_0 row with a single int hour and externalizes it after whatever the
 * superclass writes. The no-arg constructor creates an empty object that readExternal then fills.
 * The full constructor and clone set every field directly. The write and read methods both call
 * the superclass first, so the hour is always the last 4 bytes of this object's data.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class BReport07_02 extends BReport07_0 implements Externalizable {
	
	/**
	 * Kept at 0; serialization refuses to read a stream whose descriptor carries a different
	 * value.
	 */
	private static final long serialVersionUID = 0L;
    public static short CLASS_ID = 113;
    public int hour;
    
    public BReport07_02() {
	}

	/**
	 * Arrays are stored by reference, so changing them through the caller also changes this
	 * report.
	 */
	public BReport07_02(int routeId, int countDevicesOnRoutePlan,
			int countDevicesPlan, 
			int[] deviceIdsOnRouteFact, 
			int countFlightsPlan, int countFlightsPlanFix, 
			int[] countFlightsFact, int timeFlightAvg, int timeFlights, 
			double[] sAvg, double[] sSum, int[] countFlightsDone,
			int countPassengersSum, double loadPassengersAvg, int hour) {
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
		this.hour = hour;
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The hour comes after the inherited data; readExternal must consume it in that same
		// position.
		super.writeExternal(out);
		out.writeInt(hour);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		hour = in.readInt();
	}
	
	@Override
	public BReport07_02 clone() {
		// Only deviceIdsOnRouteFact gets a fresh copy, and a null array stays null.
		// countFlightsFact, sAvg, sSum and countFlightsDone remain shared with the original, so
		// editing their elements in one object changes the other.
		return new BReport07_02(
				this.routeId, 
				this.countDevicesOnRoutePlan, 
				this.countDevicesPlan, 
				this.deviceIdsOnRouteFact != null ? Arrays.copyOf(this.deviceIdsOnRouteFact, this.deviceIdsOnRouteFact.length) : null, 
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
				this.hour);
	}
}
