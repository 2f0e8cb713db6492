/*
 * Holds route-keyed arrival and departure counts with a visit date added, carried as ten ints. The
 * stream order is routeId, the two executor ids, the three arrival counts, the three departure
 * counts, then vizitDate. readExternal must read that same order, and clone passes the fields to
 * the constructor in the same order.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_11 extends BObject implements Externalizable
{
	private static final long serialVersionUID = 0L;
	/**
	 * Type number for this row class, distinct from the 96, 97, 99 and 100 used by its sibling
	 * rows.
	 */
	public static short CLASS_ID = 98;
	public int routeId;
	public int executorObjectId0;
	public int executorObjectId1;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	public int vizitDate;

	/**
	 * Parameter order matches the stream order, and clone depends on it because it calls this
	 * constructor by position.
	 */
	public BReport22_11(int routeId, int executorObjectId0, int executorObjectId1, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone, int vizitDate)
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
		this.vizitDate = vizitDate;
	}

	public BReport22_11()
	{
	}

	/**
	 * Ten 4-byte ints make a 40-byte record; vizitDate comes last, so a reader laid out for
	 * BReport22_10 would stop four bytes early.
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
		out.writeInt(vizitDate);
	}

	/**
	 * Mirrors writeExternal field for field; adding a field means adding it at the same place in
	 * both methods.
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
		vizitDate = in.readInt();
	}

	@Override
	public BReport22_11 clone()
	{
		return new BReport22_11(routeId,
				executorObjectId0,
				executorObjectId1,
				arrivalsPlan,
				arrivalsFact,
				arrivalsDone,
				departuresPlan,
				departuresFact,
				departuresDone,
				vizitDate
				);
	}
}
