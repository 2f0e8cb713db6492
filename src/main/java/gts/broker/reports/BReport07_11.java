/*
 * Adds an int date to the route-and-schedule report and externalizes it after BReport07_1's data.
 * The empty constructor creates a blank object for readExternal to fill. The full constructor and
 * clone set all fields at once. Both stream methods call the superclass first, so the date stays
 * the final 4 bytes.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport07_11 extends BReport07_1 implements Externalizable {
	
	/**
	 * Kept at 0; serialization refuses a stream written with a different value.
	 */
	private static final long serialVersionUID = 0L;
    public static short CLASS_ID = 54;
    public int date;
    
    public BReport07_11() {
	}

	/**
	 * The four arrays are stored by reference, so the caller still shares them.
	 */
	public BReport07_11(int routeId, int routeScheduleId,
			int countFlightsPlan, int[] countFlightsFact,
			int timeFlightAvg, int timeFlights, double[] sAvg, double[] sSum,	
			int[] countFlightsDone,
			int countPassengersSum, double loadPassengersAvg, int date) {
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
		this.date = date;
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// After BReport07_1's routeId and routeScheduleId comes the date; readExternal reads it at
		// that same point.
		super.writeExternal(out);
		out.writeInt(date);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		date = in.readInt();
	}
	
	@Override
	public BReport07_11 clone() {
		// Scalars are copied, but the clone shares countFlightsFact, sAvg, sSum and
		// countFlightsDone with this report.
		return new BReport07_11(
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
				this.loadPassengersAvg,
				this.date);
	}
}
