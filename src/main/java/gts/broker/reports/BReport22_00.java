/*
 * Carries a per-route tally of planned, actual and done arrivals and departures, and streams it as
 * seven ints through the Externalizable methods. readExternal takes the ints in exactly the order
 * writeExternal emits them, giving a fixed 28-byte record, so any new field must be added at the
 * same position in both methods.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_00 extends BObject implements Externalizable {
	/**
	 * Fixed at 0, and the stream still compares this value with the reading class's value.
	 */
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 87;

	public int routeId;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	
	/**
	 * Externalizable instantiates the object with this constructor before readExternal fills in
	 * the fields.
	 */
	public BReport22_00() {
	}

	public BReport22_00(int routeId, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone) {
		this.routeId = routeId;
		this.arrivalsPlan = arrivalsPlan;
		this.arrivalsFact = arrivalsFact;
		this.arrivalsDone = arrivalsDone;
		this.departuresPlan = departuresPlan;
		this.departuresFact = departuresFact;
		this.departuresDone = departuresDone;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(routeId);
		out.writeInt(arrivalsPlan);
		out.writeInt(arrivalsFact);
		out.writeInt(arrivalsDone);
		out.writeInt(departuresPlan);
		out.writeInt(departuresFact);
		out.writeInt(departuresDone);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// No field names or lengths precede the data, so a stream written with a different field
		// order would load values into the wrong fields without any error.
		routeId = in.readInt();
		arrivalsPlan = in.readInt();
		arrivalsFact = in.readInt();
		arrivalsDone = in.readInt();
		departuresPlan = in.readInt();
		departuresFact = in.readInt();
		departuresDone = in.readInt();
	}

	@Override
	public BReport22_00 clone() {
		// All the fields are ints, so the copy shares no state with the original.
		return new BReport22_00(routeId, arrivalsPlan, arrivalsFact, arrivalsDone, departuresPlan, departuresFact, departuresDone);
	}
}
