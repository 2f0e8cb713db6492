/*
 * Holds one report row keyed by a catalogCompanyId, with three event figures, six calcValue
 * measures and a trailing date. Under Java Externalizable, writeExternal lays the fields out in a
 * fixed sequence, and readExternal reads that sequence back into an instance made by the
 * no-argument constructor. clone yields an equal, separate row by passing each field to the full
 * constructor in declaration order.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_09 extends BObject implements Externalizable {

  /**
   * A changed value makes existing serialized rows unreadable with InvalidClassException.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Value 129, the dated counterpart of class 128.
   */
  public static short CLASS_ID = 129;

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
  public int date;

  /**
   * Kept public because Externalizable builds the instance with it before readExternal.
   */
  public BReport32_09() {

  }

  /**
   * Long positional list of ints and doubles; clone must pass values in this same order, since the
   * compiler cannot catch swaps within one type.
   */
  public BReport32_09(
    int catalogCompanyId,
    int eventsCount, int durationAvg, int durationMax,
    int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn,
    double calcValue_sm_cub, double calcValue_dm_cub, double calcValue_mt_cub,
    int date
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

    this.date = date;
  }

  /**
   * Six ints and six doubles, 72 bytes of primitive data; date is appended after the last measure.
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

    // Date must stay last here and in readExternal so both sides agree on its position.
    out.writeInt(date);
  }

  /**
   * Follows writeExternal step for step; a missing read leaves later fields misaligned or hits the
   * end of the data.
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

    date = in.readInt();
  }

  /**
   * Only primitive fields, so the result can be changed freely without affecting this row.
   */
  public BReport32_09 clone() {
    return new BReport32_09(
      catalogCompanyId,
      
      eventsCount, durationAvg, durationMax,
      calcValue_pc, calcValue_gr, calcValue_kg, calcValue_tn,
      calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub,
      date
    );
  }

}
