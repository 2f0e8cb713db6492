/*
 * A device-group report that adds planned-days and actual-days counters to BReport07_2. Its stream
 * holds the superclass data, then BReport07_2's three ints, then these two ints. The no-arg
 * constructor lets deserialization start from an empty object. The full constructor and clone fill
 * every field in one call.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport07_20 extends BReport07_2 implements Externalizable {
	
	/**
	 * Kept at 0; a stream carrying a different value is refused on read.
	 */
	private static final long serialVersionUID = 0L;
    public static short CLASS_ID = 51;
    public int countDevicesOnRoutesPlanDays;
    public int countDevicesOnRoutesFactDays;
    
    public BReport07_20() {
	}

	/**
	 * countFlightsPlan follows the three group ints here, so a caller that passes the arguments
	 * out of position gets no compile error when only ints are mixed up. The arrays are kept by
	 * reference.
	 */
	public BReport07_20(int deviceGroupId, int countDevicesInGroup,
			int countDevicesOnRoute, int countFlightsPlan,
			int[] countFlightsFact,
			int timeFlightAvg, int timeFlights, double[] sAvg, double[] sSum,
			int[] countFlightsDone,
			int countPassengersSum, double loadPassengersAvg, 
			int countDevicesOnRoutesPlanDays,
			int countDevicesOnRoutesFactDays) {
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
		this.countDevicesOnRoutesPlanDays = countDevicesOnRoutesPlanDays;
		this.countDevicesOnRoutesFactDays = countDevicesOnRoutesFactDays;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// On top of BReport07_ this adds 20 bytes: 12 from BReport07_2, then 8 for plan days and
		// fact days.
		super.writeExternal(out);
		out.writeInt(countDevicesOnRoutesPlanDays);
		out.writeInt(countDevicesOnRoutesFactDays);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		// Read order matches write order; swapping these two lines would exchange the plan and
		// fact values without any error.
		countDevicesOnRoutesPlanDays = in.readInt();
		countDevicesOnRoutesFactDays = in.readInt();
	}
	
	@Override
	public BReport07_20 clone() {
		// The new object shares countFlightsFact, sAvg, sSum and countFlightsDone with this one,
		// so an element edit in either shows in both.
		return new BReport07_20(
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
				this.countDevicesOnRoutesPlanDays,
				this.countDevicesOnRoutesFactDays);
	}
}
