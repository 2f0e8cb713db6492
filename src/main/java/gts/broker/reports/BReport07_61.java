/*
 * Extends the BReport07_6 row with an int date and keeps it across Externalizable streams and
 * clone. Both stream methods let the parent go first and then handle date. The date therefore
 * always sits right after the parent's data, and the two methods must keep that order.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport07_61 extends BReport07_6 implements Externalizable {

	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 49;

	public int date;

	/**
	 * Public no-argument constructor that Externalizable requires; the stream creates the object
	 * here, and readExternal then fills it.
	 */
	public BReport07_61() {
	}

	public BReport07_61(int deviceId, int routeId, int routeScheduleId, int countFlightsPlan, int[] countFlightsFact, int timeFlightAvg, int timeFlights,
			double[] sAvg, double[] sSum, int[] countFlightsDone, int countPassengersSum, double loadPassengersAvg, int date) {
		this.deviceId = deviceId;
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
		this.date = date;
	}

	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		super.writeExternal(objectOutput);

		// Written only after super.writeExternal returns, matching the point where readExternal
		// reads it back.
		objectOutput.writeInt(date);
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		super.readExternal(objectInput);

		date = objectInput.readInt();
	}

	@Override
	public BReport07_61 clone() {
		// Scalars are copied, but the four arrays are passed by reference, so the copy and this
		// object share them.
		return new BReport07_61(deviceId, routeId, routeScheduleId, countFlightsPlan, countFlightsFact, timeFlightAvg, timeFlights, sAvg, sSum,
				countFlightsDone, countPassengersSum, loadPassengersAvg, date);
	}
}
