/*
 * Holds arrival and departure counts, split into plan, fact and done, for a route and device pair
 * together with a vizitDate int, and serializes them through the Externalizable methods. Nine ints
 * are written and read in one shared order, so each record is 36 bytes and begins with routeId and
 * deviceId. Any field added or moved must be changed in writeExternal, readExternal, the full
 * constructor and clone together.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_05 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 92;

	public int routeId;
	public int deviceId;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	public int vizitDate;
	
	/**
	 * Externalizable creates the object with this constructor before calling readExternal.
	 */
	public BReport22_05() {
	}

	public BReport22_05(int routeId, int deviceId, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone, int vizitDate) {
		this.routeId = routeId;
		this.deviceId = deviceId;
		this.arrivalsPlan = arrivalsPlan;
		this.arrivalsFact = arrivalsFact;
		this.arrivalsDone = arrivalsDone;
		this.departuresPlan = departuresPlan;
		this.departuresFact = departuresFact;
		this.departuresDone = departuresDone;
		this.vizitDate = vizitDate;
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
		out.writeInt(vizitDate);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The reads follow writeExternal exactly, so vizitDate comes from the last four of the 36
		// bytes.
		routeId = in.readInt();
		deviceId = in.readInt();
		arrivalsPlan = in.readInt();
		arrivalsFact = in.readInt();
		arrivalsDone = in.readInt();
		departuresPlan = in.readInt();
		departuresFact = in.readInt();
		departuresDone = in.readInt();
		vizitDate = in.readInt();
	}

	@Override
	public BReport22_05 clone() {
		// The copy is built from the nine int fields, so changing it never affects the original.
		return new BReport22_05(routeId, deviceId, arrivalsPlan, arrivalsFact, arrivalsDone, departuresPlan, departuresFact, departuresDone, vizitDate);
	}
}
