/*
 * A device-group report that adds one int hour to BReport07_2. The hour is streamed after the
 * superclass data and read back at the same point. The empty constructor serves deserialization.
 * The full constructor and clone set every field directly.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport07_22 extends BReport07_2 implements Externalizable {
	
	/**
	 * Kept at 0; a stream carrying a different value is refused on read.
	 */
	private static final long serialVersionUID = 0L;
    public static short CLASS_ID = 115;
    public int hour;
    
    public BReport07_22() {
	}

	/**
	 * The arrays are stored as given, so the caller and this report share them.
	 */
	public BReport07_22(int deviceGroupId, int countDevicesInGroup,
			int countDevicesOnRoute, int countFlightsPlan,
			int[] countFlightsFact,
			int timeFlightAvg, int timeFlights, double[] sAvg, double[] sSum,
			int[] countFlightsDone,
			int countPassengersSum, double loadPassengersAvg, int hour) {
		super();
		this.deviceGroupId = deviceGroupId;
		this.countDevicesInGroup = countDevicesInGroup;
		this.countDevicesOnRoute = countDevicesOnRoute;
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
	public void writeExternal(ObjectOutput out) throws IOException {
		// On top of BReport07_ this adds 16 bytes: BReport07_2's three ints, then the hour.
		super.writeExternal(out);
		out.writeInt(hour);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		hour = in.readInt();
	}
	
	@Override
	public BReport07_22 clone() {
		// Scalars are copied; the clone still shares countFlightsFact, sAvg, sSum and
		// countFlightsDone with this report, so element changes show in both.
		return new BReport07_22(
				this.deviceGroupId, 
				this.countDevicesInGroup, 
				this.countDevicesOnRoute, 
				this.countFlightsPlan, 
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
