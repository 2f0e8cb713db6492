/*
 * Holds one report row keyed by a device group id, with three event figures, six calcValue
 * measures and a date. Java Externalizable moves the row: writeExternal writes the fields in one
 * fixed sequence, and readExternal assigns them back in that sequence on an instance from the
 * no-argument constructor. clone produces a separate row with the same values by calling the full
 * constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_07 extends BObject implements Externalizable {

  /**
   * Changing this value breaks reading of streams written before the change.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Value 127, distinct from the other report classes in this package, which use 125 to 131.
   */
  public static short CLASS_ID = 127;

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
  public int date;

  /**
   * Externalizable creates instances through this public constructor before calling readExternal.
   */
  public BReport32_07() {

  }

  /**
   * Same parameter sequence as the undated group row, plus date at the end; clone depends on this
   * exact positional order.
   */
  public BReport32_07(
    int deviceGroupId,
    int eventsCount, int durationAvg, int durationMax,
    int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn,
    double calcValue_sm_cub, double calcValue_dm_cub, double calcValue_mt_cub,
    int date
  ) {
    super();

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
   * Emits six ints and six doubles, 72 bytes of primitive data; date goes last, after all
   * measures.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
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

    // Date is the final 4 bytes, so readExternal must read it last to stay aligned.
    out.writeInt(date);
  }

  /**
   * Any change to the write sequence needs the same change here, or later fields take the wrong
   * bytes.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    deviceGroupId = in.readInt();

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
   * All fields are primitive, so edits to the copy never touch the original's fields.
   */
  public BReport32_07 clone() {
    return new BReport32_07(
      deviceGroupId,
      
      eventsCount, durationAvg, durationMax,
      calcValue_pc, calcValue_gr, calcValue_kg, calcValue_tn,
      calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub,
      date
    );
  }
	
}
