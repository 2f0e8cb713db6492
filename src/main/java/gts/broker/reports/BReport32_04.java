/*
 * Streams one aggregate row keyed by deviceId through Externalizable as five ints then six
 * doubles, 68 bytes of primitive data, the same byte layout as BReport32_00 and BReport32_02.
 * readExternal follows writeExternal's field order exactly, and clone() copies every field through
 * the constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_04 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;
	
	/**
	 * Per-class short id, distinct from the 112 and 120 to 123 used by the other externalizable
	 * reports here.
	 */
	public static short CLASS_ID = 124;

	public int deviceId;
	public int eventsCount;
	public int durationAvg;
	public int durationMax;
	/**
	 * Written with writeInt while the other calcValue fields use writeDouble, so retyping it
	 * shifts every later field in the stream.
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
	 * and only then calls readExternal.
	 */
	public BReport32_04() {
		
	}
	
	public BReport32_04(int deviceId, int eventsCount, int durationAvg, int durationMax, int calcValue_pc, double calcValue_gr,
			double calcValue_kg, double calcValue_tn, double calcValue_sm_cub, double calcValue_dm_cub, double calcValue_mt_cub) {
		super();
		this.deviceId = deviceId;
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
	 * A change to the order or type of any line must be mirrored in readExternal, or all later
	 * fields are read misaligned.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(deviceId);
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
		deviceId = in.readInt();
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

	/**
	 * Every field is a primitive, so the new instance shares no field state with this one.
	 */
	@Override
	public BReport32_04 clone() {
		return new BReport32_04(deviceId, eventsCount, durationAvg, durationMax, calcValue_pc, calcValue_gr, 
				calcValue_kg, calcValue_tn, calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub);
	}
}
