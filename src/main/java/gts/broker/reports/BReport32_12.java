/*
 * Carries one row of aggregated figures for a zone and device group pair. It moves across an
 * object stream by Externalizable: writeExternal emits the fields in a fixed order and
 * readExternal fills a no-arg instance in that same order. clone builds a separate copy through
 * the full constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_12 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;

	/**
	 * Per-class identifier. The sibling report classes in this package use 133, 134, 135 and 140.
	 */
	public static short CLASS_ID = 132;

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
	 * Externalization instantiates the class through this public no-arg constructor and then lets
	 * readExternal set every field, so it has to stay public.
	 */
	public BReport32_12() {

	}

	public BReport32_12(int zoneId, int deviceGroupId, int eventsCount, int durationAvg, int durationMax,
			int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn, double calcValue_sm_cub,
			double calcValue_dm_cub, double calcValue_mt_cub) {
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
	}

	/**
	 * The layout is six ints of 4 bytes followed by six doubles of 8 bytes, 72 bytes in all, with
	 * no field names or count. Inserting, dropping or reordering a write therefore shifts every
	 * later value that readExternal reads.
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
	}

	/**
	 * Must read in exactly the order writeExternal writes. A short or truncated stream ends in an
	 * IOException, which leaves the fields read so far assigned.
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
	}

	/**
	 * Every field is a primitive, so the returned copy shares no state with this object.
	 */
	@Override
	public BReport32_12 clone() {
		return new BReport32_12(zoneId, deviceGroupId, eventsCount, durationAvg, durationMax, calcValue_pc,
				calcValue_gr, calcValue_kg, calcValue_tn, calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub);
	}

}
