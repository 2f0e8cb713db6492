/*
 * Carries arrival and departure counts, split into plan, fact and done, keyed by two ints,
 * executorObjectId0 and executorObjectId1, and streams them through the Externalizable methods.
 * writeExternal emits the two keys and then the six counts, and readExternal reads the eight ints
 * back in the same order. Each record is therefore a fixed 32 bytes.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_08 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 95;

	public int executorObjectId0;
	public int executorObjectId1;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	
	/**
	 * Externalizable creates the object through this public no-argument constructor before the
	 * stream fills it in.
	 */
	public BReport22_08() {
	}

	public BReport22_08(int executorObjectId0, int executorObjectId1, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone) {
		this.executorObjectId0 = executorObjectId0;
		this.executorObjectId1 = executorObjectId1;
		this.arrivalsPlan = arrivalsPlan;
		this.arrivalsFact = arrivalsFact;
		this.arrivalsDone = arrivalsDone;
		this.departuresPlan = departuresPlan;
		this.departuresFact = departuresFact;
		this.departuresDone = departuresDone;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(executorObjectId0);
		out.writeInt(executorObjectId1);
		out.writeInt(arrivalsPlan);
		out.writeInt(arrivalsFact);
		out.writeInt(arrivalsDone);
		out.writeInt(departuresPlan);
		out.writeInt(departuresFact);
		out.writeInt(departuresDone);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// executorObjectId0 must be read first and executorObjectId1 second, matching
		// writeExternal; swapping the two reads would exchange the keys without any error.
		executorObjectId0 = in.readInt();
		executorObjectId1 = in.readInt();
		arrivalsPlan = in.readInt();
		arrivalsFact = in.readInt();
		arrivalsDone = in.readInt();
		departuresPlan = in.readInt();
		departuresFact = in.readInt();
		departuresDone = in.readInt();
	}

	@Override
	public BReport22_08 clone() {
		// The copy is made from the eight int fields, so it is fully independent of the original.
		return new BReport22_08(executorObjectId0, executorObjectId1, arrivalsPlan, arrivalsFact, arrivalsDone, departuresPlan, departuresFact, departuresDone);
	}
}
