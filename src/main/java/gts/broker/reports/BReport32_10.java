/*
 * Holds one report row keyed by both a zone id and a device id, with three event figures and six
 * calcValue measures and no date. The row is serialized with Java Externalizable. writeExternal
 * writes zoneId, then deviceId, then the figures, and readExternal restores them in that order
 * into a no-argument instance. clone copies the row through the full constructor, which takes the
 * same order.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_10 extends BObject implements Externalizable {

  /**
   * Left at 0; changing it rejects earlier streams with InvalidClassException.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Value 130, distinct within this package's report classes.
   */
  public static short CLASS_ID = 130;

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

  /**
   * Externalizable calls this public constructor first, then readExternal fills the zero fields.
   */
  public BReport32_10() {

  }

  /**
   * Both ids are ints and come first, zoneId then deviceId; passing them swapped compiles and
   * silently exchanges them.
   */
  public BReport32_10(
    int zoneId,
    int deviceId,
    int eventsCount, int durationAvg, int durationMax,
    int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn,
    double calcValue_sm_cub, double calcValue_dm_cub, double calcValue_mt_cub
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
  }

  /**
   * Writes six ints and six doubles, 24 plus 48 for 72 bytes of primitive data, keeping zoneId
   * ahead of deviceId.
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
  }

  /**
   * Must read zoneId before deviceId, as written; the stream has no field names, so reversing
   * these lines would swap the two ids.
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

  }

  /**
   * Argument order must match the constructor, especially the two leading ids.
   */
  public BReport32_10 clone() {
    return new BReport32_10(

      zoneId,
	  deviceId,

      eventsCount, durationAvg, durationMax,
      calcValue_pc, calcValue_gr, calcValue_kg, calcValue_tn,
      calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub
    );
  }

}
