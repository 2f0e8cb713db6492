/*
 * Holds the same zone and device group aggregate as BReport32_12 plus a trailing int date,
 * serialized through Externalizable. writeExternal and readExternal share one fixed field order,
 * ending with date. clone rebuilds the object through the thirteen-argument constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_13 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;

	/**
	 * Per-class identifier, one above BReport32_12's 132.
	 */
	public static short CLASS_ID = 133;

	public int zoneId;
	public int deviceGroupId;
	public int eventsCount;
	public int durationAvg;
	public int durationMax;
	public int calcValue_pc;
	public double calcValue_gr;
	public double calcValue_kg;
	public double calcValue_tn;
	public double calcValue_sm_cub;
	public double calcValue_dm_cub;
	public double calcValue_mt_cub;
	/**
	 * Sits last in the stream layout after the six doubles, so adding a field before it would move
	 * it.
	 */
	public int date;

	/**
	 * Needed by externalization, which creates the instance here and then lets readExternal
	 * populate it.
	 */
	public BReport32_13() {

	}

	public BReport32_13(int zoneId, int deviceGroupId, int eventsCount, int durationAvg, int durationMax,
			int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn, double calcValue_sm_cub,
			double calcValue_dm_cub, double calcValue_mt_cub, int date) {
		this.zoneId = zoneId;
		this.deviceGroupId = deviceGroupId;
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

	/**
	 * Writes 6 ints, then 6 doubles, then date: 24 + 48 + 4 = 76 bytes of data. The first 72 bytes
	 * match BReport32_12 byte for byte, so the two layouts differ only by this trailing int.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(zoneId);
		out.writeInt(deviceGroupId);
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
		out.writeInt(date);
	}

	/**
	 * Mirrors writeExternal step by step. Reading date before the doubles would take 4 bytes of
	 * the first double and garble everything after it.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.zoneId = in.readInt();
		this.deviceGroupId = in.readInt();
		this.eventsCount = in.readInt();
		this.durationAvg = in.readInt();
		this.durationMax = in.readInt();
		this.calcValue_pc = in.readInt();
		this.calcValue_gr = in.readDouble();
		this.calcValue_kg = in.readDouble();
		this.calcValue_tn = in.readDouble();
		this.calcValue_sm_cub = in.readDouble();
		this.calcValue_dm_cub = in.readDouble();
		this.calcValue_mt_cub = in.readDouble();
		this.date = in.readInt();
	}

	/**
	 * A field-for-field copy. Since every field is a primitive, the clone and the original never
	 * affect each other.
	 */
	@Override
	public BReport32_13 clone() {
		return new BReport32_13(zoneId, deviceGroupId, eventsCount, durationAvg, durationMax, calcValue_pc,
				calcValue_gr, calcValue_kg, calcValue_tn, calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub, date);
	}

}
