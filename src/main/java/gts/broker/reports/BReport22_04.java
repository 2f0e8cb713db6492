/*
 * Carries arrival and departure counts, split into plan, fact and done, for one route and device
 * pair, and streams them through the Externalizable methods. writeExternal puts routeId and
 * deviceId first and then the six counts, and readExternal reads the eight ints back in that
 * order, so each record is a fixed 32 bytes.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_04 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 91;

	public int routeId;
	public int deviceId;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	
	/**
	 * Externalizable uses this public no-argument constructor to create the object before
	 * readExternal fills in the fields.
	 */
	public BReport22_04() {
	}

	public BReport22_04(int routeId, int deviceId, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone) {
		this.routeId = routeId;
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
		out.writeInt(routeId);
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
		// If routeId and deviceId were read in swapped order, the two identifiers would be
		// exchanged silently, because the stream carries no field tags.
		routeId = in.readInt();
		deviceId = in.readInt();
		arrivalsPlan = in.readInt();
		arrivalsFact = in.readInt();
		arrivalsDone = in.readInt();
		departuresPlan = in.readInt();
		departuresFact = in.readInt();
		departuresDone = in.readInt();
	}

	@Override
	public BReport22_04 clone() {
		// Passes every field to the full constructor, and since all the fields are ints the copy
		// is independent.
		return new BReport22_04(routeId, deviceId, arrivalsPlan, arrivalsFact, arrivalsDone, departuresPlan, departuresFact, departuresDone);
	}
}
