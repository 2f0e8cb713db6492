/*
 * Holds one report row keyed by a catalogCompanyId, with three event figures and six calcValue
 * measures and no date. Serialization goes through Java Externalizable. writeExternal writes each
 * field in a fixed sequence, and readExternal reads them back into a no-argument instance in the
 * same sequence. clone gives an independent row with equal values by feeding every field to the
 * full constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_08 extends BObject implements Externalizable {

  /**
   * Must match between the writing and reading side; otherwise deserialization throws
   * InvalidClassException.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Value 128, distinct within this package's report classes.
   */
  public static short CLASS_ID = 128;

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
   * Public no-argument constructor that Externalizable requires; values arrive later through
   * readExternal.
   */
  public BReport32_08() {

  }

  /**
   * Same shape as the undated device-group row, with catalogCompanyId first; clone passes
   * arguments in exactly this order.
   */
  public BReport32_08(
    int catalogCompanyId,
    int eventsCount, int durationAvg, int durationMax,
    int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn,
    double calcValue_sm_cub, double calcValue_dm_cub, double calcValue_mt_cub
  ) {
    super();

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
   * Five ints and six doubles, 20 plus 48, give 68 bytes of primitive data; the sequence here
   * defines the format.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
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
   * Reads exactly as written; reordering either method without the other silently swaps values
   * between same-typed fields.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    catalogCompanyId = in.readInt();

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
   * Fields are primitives, so the copy shares no field state with the original.
   */
  public BReport32_08 clone() {
    return new BReport32_08(
      catalogCompanyId,
      
      eventsCount, durationAvg, durationMax,
      calcValue_pc, calcValue_gr, calcValue_kg, calcValue_tn,
      calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub
    );
  }

}
