/*
 * Holds one report row keyed by a device id: three event figures, six calcValue measures and a
 * date, all as public primitive fields. The row is moved through Java Externalizable.
 * writeExternal emits the fields as a fixed sequence, and readExternal fills a no-argument
 * instance back in that same sequence. clone makes a copy by passing every field to the full
 * constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_05 extends BObject implements Externalizable {

  /**
   * Kept at 0 so the stream class descriptor matches between writer and reader; changing it makes
   * streams written with the old value fail with InvalidClassException.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Value 125 here, while the sibling report classes use 126 to 131.
   */
  public static short CLASS_ID = 125;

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
   * Externalizable needs this public no-argument constructor; every field stays zero until
   * readExternal runs.
   */
  public BReport32_05() {

  }

  /**
   * Arguments are positional, and many share a type, so swapping two doubles here or in clone
   * still compiles but stores the values in the wrong fields.
   */
  public BReport32_05(
    int deviceId,
    int eventsCount, int durationAvg, int durationMax,
    int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn,
    double calcValue_sm_cub, double calcValue_dm_cub, double calcValue_mt_cub,
    int date
  ) {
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

    this.date = date;
  }

  /**
   * Writes six ints and six doubles, 24 plus 48 for 72 bytes of primitive data, with date last;
   * this order is the format readExternal must mirror.
   */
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

    out.writeInt(date);
  }

  /**
   * Reads in exactly the write order; a skipped or reordered read shifts every later value and can
   * run past the end of the data.
   */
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

    date = in.readInt();
  }

  /**
   * Every field declared here is primitive, so the copy changes independently of the original.
   */
  public BReport32_05 clone() {
    return new BReport32_05(
      deviceId,
      
	  eventsCount, durationAvg, durationMax,
	  calcValue_pc, calcValue_gr, calcValue_kg, calcValue_tn,
	  calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub,
	  date
    );
  }
}
