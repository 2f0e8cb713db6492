/*
 * Holds one report row keyed by a zone id plus a device id, with three event figures, six
 * calcValue measures and a date. writeExternal writes the fields in a fixed sequence through Java
 * Externalizable, ids first and date last. readExternal fills an instance made by the no-argument
 * constructor in that same sequence. clone returns an equal, independent row built through the
 * full constructor, whose parameters follow the same sequence.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_11 extends BObject implements Externalizable {

  /**
   * Must not change while serialized rows exist, or reading them throws InvalidClassException.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Value 131, the highest among this package's report classes.
   */
  public static short CLASS_ID = 131;

  public int zoneId;
  public int deviceId;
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
   * Externalizable requires this public no-argument constructor for reading rows back.
   */
  public BReport32_11() {

  }

  /**
   * Thirteen positional parameters; clone relies on this order, and swapping two ints or two
   * doubles still compiles.
   */
  public BReport32_11(
    int zoneId,
    int deviceId,
    int eventsCount, int durationAvg, int durationMax,
    int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn,
    double calcValue_sm_cub, double calcValue_dm_cub, double calcValue_mt_cub,
    int date
  ) {
    super();

    this.zoneId = zoneId;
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

    this.date = date;
  }

  /**
   * Seven ints and six doubles, 28 plus 48, give 76 bytes of primitive data, the largest row in
   * this package.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
	  
    out.writeInt(zoneId);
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

    // Date is written last, so readExternal reads it last.
    out.writeInt(date);
  }

  /**
   * Reads in write order, zoneId before deviceId; a misordered read swaps values or shifts every
   * later field.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

    zoneId = in.readInt();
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

    date = in.readInt();
  }

  /**
   * All fields are primitive, so the new row shares no field state with this one.
   */
  public BReport32_11 clone() {
    return new BReport32_11(
      zoneId,
	  deviceId,      
	  eventsCount, durationAvg, durationMax,
      calcValue_pc, calcValue_gr, calcValue_kg, calcValue_tn,
      calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub,
      date
    );
  }

}
