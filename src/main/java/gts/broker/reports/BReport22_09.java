/*
 * Holds one row of arrival and departure counts for a pair of executor object ids and a visit
 * date. The counts come as planned, actual and completed for each direction. The row travels over
 * a stream as nine fixed-width ints with no field names, so writeExternal and readExternal must
 * keep the same field order. clone copies every field into a new instance.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_09 extends BObject implements Externalizable
{
	private static final long serialVersionUID = 0L;
	/**
	 * Type number for this row class; the sibling row classes in this package use 97 through 100
	 * and 86.
	 */
	public static short CLASS_ID = 96;
	public int executorObjectId0;
	public int executorObjectId1;
	public int arrivalsPlan;
	public int arrivalsFact;
	public int arrivalsDone;
	public int departuresPlan;
	public int departuresFact;
	public int departuresDone;
	public int vizitDate;

	public BReport22_09(int executorObjectId0, int executorObjectId1, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone, int vizitDate)
	{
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

	/**
	 * Externalizable requires this public no-argument constructor: it builds an empty instance,
	 * and readExternal then fills it.
	 */
	public BReport22_09()
	{
	}

	/**
	 * Writes nine 4-byte ints, 36 bytes in all, in declaration order, with vizitDate last.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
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
	 * Reads in exactly the order writeExternal writes; every field is an int, so swapping two
	 * lines would silently swap their values.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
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
	public BReport22_09 clone()
	{
		return new BReport22_09(executorObjectId0,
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
