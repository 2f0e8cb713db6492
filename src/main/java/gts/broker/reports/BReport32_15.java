/*
 * Holds the zone and catalog company aggregate of BReport32_14 with an extra int date at the end,
 * serialized through Externalizable. writeExternal and readExternal share one ordering with date
 * last, and clone rebuilds through the constructor taking all thirteen values.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_15 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;

	/**
	 * Per-class identifier, the last of the 132–135 run used by the BReport32 classes shown.
	 */
	public static short CLASS_ID = 135;

	public int zoneId;
	public int catalogCompanyId;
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
	 * Written and read after the six doubles, so it is the final 4 bytes of each record.
	 */
	public int date;

	/**
	 * Externalization instantiates through this public no-arg constructor, then readExternal
	 * assigns each field.
	 */
	public BReport32_15() {

	}

	public BReport32_15(int zoneId, int catalogCompanyId, int eventsCount, int durationAvg, int durationMax,
			int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn, double calcValue_sm_cub,
			double calcValue_dm_cub, double calcValue_mt_cub, int date) {
		this.zoneId = zoneId;
		this.catalogCompanyId = catalogCompanyId;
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
	 * 6 ints, 6 doubles, then date, 76 bytes in total. The layout equals BReport32_13's even
	 * though the second int means a catalog company here and a device group there.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(zoneId);
		out.writeInt(catalogCompanyId);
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
	 * Step-for-step mirror of writeExternal. Any change to one ordering must be made in the other,
	 * or values land in the wrong fields.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.zoneId = in.readInt();
		this.catalogCompanyId = in.readInt();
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
	 * Copies all thirteen primitive fields, so the clone shares no mutable state with this object.
	 */
	@Override
	public BReport32_15 clone() {
		return new BReport32_15(zoneId, catalogCompanyId, eventsCount, durationAvg, durationMax, calcValue_pc,
				calcValue_gr, calcValue_kg, calcValue_tn, calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub, date);
	}

}
