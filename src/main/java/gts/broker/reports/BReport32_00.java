/*
 * Writes and reads one aggregate row through Externalizable as five ints followed by six doubles,
 * 68 bytes of primitive data in all. readExternal consumes the fields in exactly the order
 * writeExternal emits them, and clone() copies the row through the full constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_00 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	/**
	 * Per-class short id, distinct from the 112 and 121 to 124 used by the other externalizable
	 * reports here.
	 */
	public static short CLASS_ID = 120;

	public int zoneProfileId;
	public int eventsCount;
	public int durationAvg;
	public int durationMax;
	/**
	 * calcValue_pc is the only calcValue field held as an int; it is written with writeInt, so
	 * changing its type shifts every later field in the stream.
	 */
	public int calcValue_pc;
	public double calcValue_gr;
	public double calcValue_kg;
	public double calcValue_tn;
	public double calcValue_sm_cub;
	public double calcValue_dm_cub;
	public double calcValue_mt_cub;

	/**
	 * Externalizable deserialization creates the instance through this public no-arg constructor
	 * before readExternal fills the fields.
	 */
	public BReport32_00() {
		
	}
	
	public BReport32_00(int zoneProfileId, int eventsCount, int durationAvg, int durationMax, int calcValue_pc, double calcValue_gr,
			double calcValue_kg, double calcValue_tn, double calcValue_sm_cub, double calcValue_dm_cub, double calcValue_mt_cub) {
		super();
		this.zoneProfileId = zoneProfileId;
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
	}

	/**
	 * Reordering, adding or retyping a line here without the same change in readExternal misaligns
	 * every field read after it; neither side checks values.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(zoneProfileId);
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
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		zoneProfileId = in.readInt();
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
	}

	@Override
	public BReport32_00 clone() {
		return new BReport32_00(zoneProfileId, eventsCount, durationAvg, durationMax, calcValue_pc, calcValue_gr, 
				calcValue_kg, calcValue_tn, calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub);
	}
}
