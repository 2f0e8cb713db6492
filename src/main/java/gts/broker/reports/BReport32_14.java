/*
 * Carries an aggregate keyed by zone and catalog company instead of device group, serialized
 * through Externalizable. The write and read methods walk one fixed order, and clone copies all
 * twelve primitive fields into a new instance.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_14 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;

	/**
	 * Per-class identifier, distinct from the 132, 133, 135 and 140 of the neighbouring classes.
	 */
	public static short CLASS_ID = 134;

	public int zoneId;
	/**
	 * Takes the second stream slot, the one deviceGroupId holds in BReport32_12.
	 */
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
	 * Public no-arg constructor required for externalization; readExternal supplies every value
	 * afterwards.
	 */
	public BReport32_14() {

	}

	public BReport32_14(int zoneId, int catalogCompanyId, int eventsCount, int durationAvg, int durationMax,
			int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn, double calcValue_sm_cub,
			double calcValue_dm_cub, double calcValue_mt_cub) {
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
	}

	/**
	 * Same 72-byte layout as BReport32_12: six 4-byte ints, then six 8-byte doubles. Nothing in
	 * the data itself tells a stream of one class from the other.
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
	}

	/**
	 * Reads in writeExternal's exact order. A stream that ends early throws IOException partway
	 * through, after some fields are already set.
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
	}

	/**
	 * Covariant return, so callers receive a BReport32_14 without a cast. All fields are
	 * primitives and the copy is independent.
	 */
	@Override
	public BReport32_14 clone() {
		return new BReport32_14(zoneId, catalogCompanyId, eventsCount, durationAvg, durationMax, calcValue_pc,
				calcValue_gr, calcValue_kg, calcValue_tn, calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub);
	}

}
