/*
 * Holds a per-route tally of planned, actual and done arrivals and departures together with a
 * vizitDate int, and streams it through the Externalizable methods. writeExternal and readExternal
 * walk the eight ints in one shared order, so each record is 32 bytes and its last four bytes hold
 * vizitDate.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_01 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 88;

	public int routeId;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	public int vizitDate;
	
	/**
	 * Externalizable needs this public no-argument constructor to create the object before
	 * readExternal runs.
	 */
	public BReport22_01() {
	}

	public BReport22_01(int routeId, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone, int vizitDate) {
		this.routeId = routeId;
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
		// The order of these reads must match writeExternal exactly; for example, reading
		// vizitDate first would put the routeId value into it.
		routeId = in.readInt();
		arrivalsPlan = in.readInt();
		arrivalsFact = in.readInt();
		arrivalsDone = in.readInt();
		departuresPlan = in.readInt();
		departuresFact = in.readInt();
		departuresDone = in.readInt();
		vizitDate = in.readInt();
	}

	@Override
	public BReport22_01 clone() {
		// Every field is a primitive, so this new instance is fully independent of the original.
		return new BReport22_01(routeId, arrivalsPlan, arrivalsFact, arrivalsDone, departuresPlan, departuresFact, departuresDone, vizitDate);
	}
}
