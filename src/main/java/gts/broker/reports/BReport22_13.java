/*
 * Holds the widest of these rows: route id, device id, executor pair, the six arrival and
 * departure counts and a visit date, eleven ints in all. Each value is written and read as a
 * 4-byte int in declaration order, so a record takes 44 bytes. readExternal depends on exactly
 * that order. clone builds a new row from the same eleven values.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22_13 extends BObject implements Externalizable
{
	private static final long serialVersionUID = 0L;
	/**
	 * Type number 100 for this row class, next after 99 used by the same layout without the date.
	 */
	public static short CLASS_ID = 100;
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
	public int vizitDate;

	/**
	 * Eleven int parameters in stream order; an argument put in the wrong place still compiles and
	 * only shows up as wrong report values.
	 */
	public BReport22_13(int routeId, int deviceId, int executorObjectId0, int executorObjectId1, int arrivalsPlan, int arrivalsFact, int arrivalsDone, int departuresPlan, int departuresFact, int departuresDone, int vizitDate)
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
		this.vizitDate = vizitDate;
	}

	public BReport22_13()
	{
	}

	/**
	 * Layout is the BReport22_12 layout plus vizitDate at the end: 40 + 4 = 44 bytes.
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
		out.writeInt(vizitDate);
	}

	/**
	 * Must consume the same eleven ints in writeExternal's order; reading fewer would leave the
	 * stream positioned mid-record.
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
		vizitDate = in.readInt();
	}

	/**
	 * Every field is a primitive, so the copy shares no state with the original.
	 */
	@Override
	public BReport22_13 clone()
	{
		return new BReport22_13(routeId,
				deviceId,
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
