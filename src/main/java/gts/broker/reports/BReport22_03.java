/*
 * Holds a per-schedule tally, keyed by routeScheduleId, of planned, actual and done arrivals and
 * departures plus a vizitDate int, and serializes it through the Externalizable methods. The eight
 * ints are written and read in one matching order, giving a 32-byte record with vizitDate at the
 * end. Any change to the field list must be made in writeExternal, readExternal, the full
 * constructor and clone alike.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_03 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 90;

	public int routeScheduleId;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	public int vizitDate;
	
	/**
	 * Externalizable relies on this constructor to create the object before the stream fills it
	 * in.
	 */
	public BReport22_03() {
	}

	public BReport22_03(int routeScheduleId, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone, int vizitDate) {
		this.routeScheduleId = routeScheduleId;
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
		// These reads mirror writeExternal field for field, so vizitDate is read last, from bytes
		// 28 to 31 of the record.
		routeScheduleId = in.readInt();
		arrivalsPlan = in.readInt();
		arrivalsFact = in.readInt();
		arrivalsDone = in.readInt();
		departuresPlan = in.readInt();
		departuresFact = in.readInt();
		departuresDone = in.readInt();
		vizitDate = in.readInt();
	}

	@Override
	public BReport22_03 clone() {
		// The copy is built from the int fields alone, so it shares no state with the original.
		return new BReport22_03(routeScheduleId, arrivalsPlan, arrivalsFact, arrivalsDone, departuresPlan, departuresFact, departuresDone, vizitDate);
	}
}
