/*
 * Holds one report row keyed by a device group id, with three event figures and six calcValue
 * measures but no date field. writeExternal streams the fields in a fixed sequence for Java
 * Externalizable, and readExternal restores them into an instance made with the no-argument
 * constructor. clone rebuilds an equal row through the full constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport32_06 extends BObject implements Externalizable {

  /**
   * Must stay unchanged for existing streams to load; a different value makes reading fail with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Value 126, one above the device-keyed row and distinct from the other report classes here.
   */
  public static short CLASS_ID = 126;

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
   * Required public by Externalizable; fields hold zero until readExternal fills them.
   */
  public BReport32_06() {

  }

  /**
   * Parameter order must match the argument order in clone, since same-typed arguments swapped by
   * mistake still compile.
   */
  public BReport32_06(
    int deviceGroupId,
    int eventsCount, int durationAvg, int durationMax,
    int calcValue_pc, double calcValue_gr, double calcValue_kg, double calcValue_tn,
    double calcValue_sm_cub, double calcValue_dm_cub, double calcValue_mt_cub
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
  }

  /**
   * Five ints and six doubles give 20 plus 48, so 68 bytes of primitive data; without date this
   * layout is 4 bytes shorter than the dated group row.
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
  }

  /**
   * Mirrors writeExternal field for field, because the stream carries no names and position alone
   * decides which value lands where.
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
  }

  /**
   * Copies field values only, and all of them are primitives.
   */
  public BReport32_06 clone() {
    return new BReport32_06(
      deviceGroupId,
      
	  eventsCount, durationAvg, durationMax,
	  calcValue_pc, calcValue_gr, calcValue_kg, calcValue_tn,
	  calcValue_sm_cub, calcValue_dm_cub, calcValue_mt_cub
    );
  }
}
