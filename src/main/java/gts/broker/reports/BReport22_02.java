/*
 * Carries a per-schedule tally, keyed by routeScheduleId, of planned, actual and done arrivals and
 * departures, and exchanges it with a binary stream through the Externalizable methods.
 * writeExternal writes seven ints, and readExternal reads them back in the same sequence, so each
 * record takes 28 bytes and both methods must be changed together.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_02 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 89;

	public int routeScheduleId;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	
	/**
	 * Externalizable creates the object through this constructor and only then calls readExternal.
	 */
	public BReport22_02() {
	}

	public BReport22_02(int routeScheduleId, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone) {
		this.routeScheduleId = routeScheduleId;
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
		out.writeInt(arrivalsPlan);
		out.writeInt(arrivalsFact);
		out.writeInt(arrivalsDone);
		out.writeInt(departuresPlan);
		out.writeInt(departuresFact);
		out.writeInt(departuresDone);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Each readInt consumes four bytes in write order, so routeScheduleId always comes from
		// the first four bytes of the record.
		routeScheduleId = in.readInt();
		arrivalsPlan = in.readInt();
		arrivalsFact = in.readInt();
		arrivalsDone = in.readInt();
		departuresPlan = in.readInt();
		departuresFact = in.readInt();
		departuresDone = in.readInt();
	}

	@Override
	public BReport22_02 clone() {
		// The copy is made by passing every int field to the full constructor.
		return new BReport22_02(routeScheduleId, arrivalsPlan, arrivalsFact, arrivalsDone, departuresPlan, departuresFact, departuresDone);
	}
}
