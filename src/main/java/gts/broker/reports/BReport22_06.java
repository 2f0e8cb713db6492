/*
 * Carries arrival and departure counts, split into plan, fact and done, for one routeScheduleId
 * and deviceId pair, and exchanges them with a binary stream through the Externalizable methods.
 * writeExternal writes the two keys and then the six counts as ints, and readExternal reads them
 * back in that same order. Each record is therefore a fixed 32 bytes.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_06 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 93;

	public int routeScheduleId;
	public int deviceId;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	
	/**
	 * Externalizable instantiates the object with this constructor, so it must stay public and
	 * take no arguments.
	 */
	public BReport22_06() {
	}

	public BReport22_06(int routeScheduleId, int deviceId, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone) {
		this.routeScheduleId = routeScheduleId;
		this.deviceId = deviceId;
		this.arrivalsPlan = arrivalsPlan;
		this.arrivalsFact = arrivalsFact;
		this.arrivalsDone = arrivalsDone;
		this.departuresPlan = departuresPlan;
		this.departuresFact = departuresFact;
		this.departuresDone = departuresDone;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(routeScheduleId);
		out.writeInt(deviceId);
		out.writeInt(arrivalsPlan);
		out.writeInt(arrivalsFact);
		out.writeInt(arrivalsDone);
		out.writeInt(departuresPlan);
		out.writeInt(departuresFact);
		out.writeInt(departuresDone);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The stream has no field markers, so these reads must keep writeExternal's order, with
		// routeScheduleId first and deviceId second.
		routeScheduleId = in.readInt();
		deviceId = in.readInt();
		arrivalsPlan = in.readInt();
		arrivalsFact = in.readInt();
		arrivalsDone = in.readInt();
		departuresPlan = in.readInt();
		departuresFact = in.readInt();
		departuresDone = in.readInt();
	}

	@Override
	public BReport22_06 clone() {
		// All eight fields are ints, so passing them to the constructor gives an independent copy.
		return new BReport22_06(routeScheduleId, deviceId, arrivalsPlan, arrivalsFact, arrivalsDone, departuresPlan, departuresFact, departuresDone);
	}
}
