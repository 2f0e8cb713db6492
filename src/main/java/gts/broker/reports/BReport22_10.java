/*
 * Holds the same arrival and departure counts as the visit-date row, but keyed by a route id,
 * which leads the record, and with no date. The nine ints are written in a fixed order that
 * readExternal mirrors. clone rebuilds the row through the full constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_10 extends BObject implements Externalizable
{
	private static final long serialVersionUID = 0L;
	public static short CLASS_ID = 97;
	public int routeId;
	public int executorObjectId0;
	public int executorObjectId1;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;

	public BReport22_10(int routeId, int executorObjectId0, int executorObjectId1, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone)
	{
		this.routeId = routeId;
		this.executorObjectId0 = executorObjectId0;
		this.executorObjectId1 = executorObjectId1;
		this.arrivalsPlan = arrivalsPlan;
		this.arrivalsFact = arrivalsFact;
		this.arrivalsDone = arrivalsDone;
		this.departuresPlan = departuresPlan;
		this.departuresFact = departuresFact;
		this.departuresDone = departuresDone;
	}

	/**
	 * Externalizable needs this public no-argument constructor to create the instance that
	 * readExternal then fills.
	 */
	public BReport22_10()
	{
	}

	/**
	 * routeId is written first; BReport22_09 starts with executorObjectId0, so the two 36-byte
	 * layouts can't be read with each other's class.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(routeId);
		out.writeInt(executorObjectId0);
		out.writeInt(executorObjectId1);
		out.writeInt(arrivalsPlan);
		out.writeInt(arrivalsFact);
		out.writeInt(arrivalsDone);
		out.writeInt(departuresPlan);
		out.writeInt(departuresFact);
		out.writeInt(departuresDone);
	}

	/**
	 * The order must stay in step with writeExternal, since nothing in the stream marks which int
	 * belongs to which field.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		routeId = in.readInt();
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
	public BReport22_10 clone()
	{
		return new BReport22_10(routeId,
				executorObjectId0,
				executorObjectId1,
				arrivalsPlan,
				arrivalsFact,
				arrivalsDone,
				departuresPlan,
				departuresFact,
				departuresDone
				);
	}
}
