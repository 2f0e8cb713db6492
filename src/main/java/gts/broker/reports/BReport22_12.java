/*
 * Holds arrival and departure counts keyed by both a route id and a device id, with no date. It is
 * carried as ten ints: routeId, deviceId, the two executor ids, then the three arrival and three
 * departure counts. writeExternal and readExternal share that order. clone copies every field
 * through the positional constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_12 extends BObject implements Externalizable
{
	private static final long serialVersionUID = 0L;
	/**
	 * Type number for this row class; its siblings use 96, 97, 98, 100 and 86.
	 */
	public static short CLASS_ID = 99;
	public int routeId;
	public int deviceId;
	public int executorObjectId0;
	public int executorObjectId1;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;

	/**
	 * All ten parameters are ints, so passing routeId and deviceId in swapped order still
	 * compiles; callers and clone must follow the declaration order.
	 */
	public BReport22_12(int routeId, int deviceId, int executorObjectId0, int executorObjectId1, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone)
	{
		this.routeId = routeId;
		this.deviceId = deviceId;
		this.executorObjectId0 = executorObjectId0;
		this.executorObjectId1 = executorObjectId1;
		this.arrivalsPlan = arrivalsPlan;
		this.arrivalsFact = arrivalsFact;
		this.arrivalsDone = arrivalsDone;
		this.departuresPlan = departuresPlan;
		this.departuresFact = departuresFact;
		this.departuresDone = departuresDone;
	}

	public BReport22_12()
	{
	}

	/**
	 * Writes 40 bytes: the two keys first, then the executor ids and the six counts.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(routeId);
		out.writeInt(deviceId);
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
	 * Reads the same ten ints in the order writeExternal wrote them.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		routeId = in.readInt();
		deviceId = in.readInt();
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
	public BReport22_12 clone()
	{
		return new BReport22_12(routeId,
				deviceId,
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
