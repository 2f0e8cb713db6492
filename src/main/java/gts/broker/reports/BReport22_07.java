/*
 * Holds arrival and departure counts, split into plan, fact and done, for a routeScheduleId and
 * deviceId pair together with a vizitDate int, and serializes them through the Externalizable
 * methods. writeExternal and readExternal process the nine ints in one matching order, so each
 * record is 36 bytes with the two keys first and vizitDate last. Adding a field means updating
 * both stream methods, the full constructor and clone.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_07 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 94;

	public int routeScheduleId;
	public int deviceId;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	public int vizitDate;
	
	/**
	 * Externalizable requires this public no-argument constructor, which the stream calls before
	 * readExternal.
	 */
	public BReport22_07() {
	}

	public BReport22_07(int routeScheduleId, int deviceId, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone, int vizitDate) {
		this.routeScheduleId = routeScheduleId;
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
		out.writeInt(routeScheduleId);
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
		// Reads consume four bytes each in the written order; for example, the counts start at
		// byte 8, after the two keys.
		routeScheduleId = in.readInt();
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
	public BReport22_07 clone() {
		// The copy takes all nine int fields, so it shares nothing with the original.
		return new BReport22_07(routeScheduleId, deviceId, arrivalsPlan, arrivalsFact, arrivalsDone, departuresPlan, departuresFact, departuresDone, vizitDate);
	}
}
