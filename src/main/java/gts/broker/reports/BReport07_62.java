/*
 * Has the same shape as the BReport07_6 row plus an int hour, which is carried through
 * Externalizable streams and clone. The hour is written and read after whatever the parent's
 * stream methods handle, so it stays the last four bytes of this object's data.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport07_62 extends BReport07_6 implements Externalizable {

	private static final long serialVersionUID = 0;

	/**
	 * Public static set to 117; it is not final, so code anywhere can reassign it for the whole
	 * class.
	 */
	public static short CLASS_ID = 117;

	public int hour;

	public BReport07_62() {
	}

	public BReport07_62(int deviceId, int routeId, int routeScheduleId, int countFlightsPlan, int[] countFlightsFact, int timeFlightAvg, int timeFlights,
			double[] sAvg, double[] sSum, int[] countFlightsDone, int countPassengersSum, double loadPassengersAvg, int hour) {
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
		this.hour = hour;
	}

	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		super.writeExternal(objectOutput);

		objectOutput.writeInt(hour);
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		super.readExternal(objectInput);

		// Must be read only after super.readExternal has consumed the parent's data, mirroring the
		// order in writeExternal.
		hour = objectInput.readInt();
	}

	@Override
	public BReport07_62 clone() {
		// The copy shares the countFlightsFact, sAvg, sSum and countFlightsDone arrays with this
		// object; only the scalars are independent.
		return new BReport07_62(deviceId, routeId, routeScheduleId, countFlightsPlan, countFlightsFact, timeFlightAvg, timeFlights, sAvg, sSum,
				countFlightsDone, countPassengersSum, loadPassengersAvg, hour);
	}
}
