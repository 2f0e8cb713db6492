/*
 * Streams one aggregate row through Externalizable as five ints, six doubles and a final int date,
 * 72 bytes of primitive data, matching the BReport32_01 layout with zoneId as the first int.
 * Fields are read back in the order they are written, and clone() rebuilds the row through the
 * twelve-argument constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_03 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	/**
	 * Per-class short id, distinct from the 112 and 120 to 122 and 124 used by the other
	 * externalizable reports here.
	 */
	public static short CLASS_ID = 123;

	public int zoneId;
	public int eventsCount;
	public int durationAvg;
	public int durationMax;
	/**
	 * An int, unlike the other calcValue fields, so it occupies 4 bytes in the stream while each
	 * double occupies 8.
	 */
	public int calcValue_pc;
	public double calcValue_gr;
	public double calcValue_kg;
	public double calcValue_tn;
	public double calcValue_sm_cub;
	public double calcValue_dm_cub;
	public double calcValue_mt_cub;
	public int date;

	/**
	 * Externalizable deserialization calls this public no-arg constructor and then readExternal,
	 * so removing it breaks reading.
	 */
	public BReport32_03() {
		
	}
	
	public BReport32_03(int zoneId, int eventsCount, int durationAvg, int durationMax, int calcValue_pc, double calcValue_gr,
			double calcValue_kg, double calcValue_tn, double calcValue_sm_cub, double calcValue_dm_cub, double calcValue_mt_cub, int date) {
		super();
		this.zoneId = zoneId;
		this.eventsCount = eventsCount;
		this.durationAvg = durationAvg;
		this.durationMax = durationMax;
		this.calcValue_pc = calcValue_pc;
		this.calcValue_gr = calcValue_gr;
		this.calcValue_kg = calcValue_kg;
		this.calcValue_tn = calcValue_tn;
		this.calcValue_sm_cub = calcValue_sm_cub;
		this.calcValue_dm_cub = calcValue_dm_cub;
		this.calcValue_mt_cub = calcValue_mt_cub;
		this.date = date;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(zoneId);
		out.writeInt(eventsCount);
		out.writeInt(durationAvg);
		out.writeInt(durationMax);
		out.writeInt(calcValue_pc);
		out.writeDouble(calcValue_gr);
		out.writeDouble(calcValue_kg);
		out.writeDouble(calcValue_tn);
		out.writeDouble(calcValue_sm_cub);
		out.writeDouble(calcValue_dm_cub);
		out.writeDouble(calcValue_mt_cub);
		// date is written after all six doubles, so a reader expecting the eleven-field layout
		// would stop 4 bytes early.
		out.writeInt(date);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		zoneId = in.readInt();
		eventsCount = in.readInt();
		durationAvg = in.readInt();
		durationMax = in.readInt();
		calcValue_pc = in.readInt();
		calcValue_gr = in.readDouble();
		calcValue_kg = in.readDouble();
		calcValue_tn = in.readDouble();
		calcValue_sm_cub = in.readDouble();
		calcValue_dm_cub = in.readDouble();
		calcValue_mt_cub = in.readDouble();
		date = in.readInt();
	}

	@Override
	public BReport32_03 clone() {
		return new BReport32_03(zoneId, eventsCount, durationAvg, durationMax, calcValue_pc, calcValue_gr, 
				calcValue_kg, calcValue_tn, calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub, date);
	}
}
