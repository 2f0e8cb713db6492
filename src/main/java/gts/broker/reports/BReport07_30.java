/*
 * Holds one report row on top of the BReport07_3 record, adding two integer counts, and moves it
 * through Java's Externalizable stream form and a copy method. writeExternal lets the parent write
 * its data first and then appends the two counts. readExternal reads them back at the same point,
 * so the two methods must always change together. clone rebuilds the object through the full
 * constructor from the current fields.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport07_30 extends BReport07_3 implements Externalizable {

  /**
   * Java serialization still compares this value with the class descriptor in the stream, so
   * writer and reader must agree on it.
   */
  private static final long serialVersionUID = 0L;
  
  /**
   * Per-class number; every concrete report class in this group has a different value.
   */
  public static short CLASS_ID = 46;
  
  public int countDevicesOnRoutePlanDays;
  
  public int countDevicesOnRouteFactDays;
  
  /**
   * Externalizable needs a public no-argument constructor, since readExternal fills the fields
   * only after it runs.
   */
  public BReport07_30() {}
  
  public BReport07_30(int deviceGroupId, int routeId, int countDevicesInGroup,
    int countDevicesPlan, int countDevicesOnRouteFact, int countFlightsPlan,
    int countFlightsPlanFix, int[] countFlightsFact,
    int timeFlightAvg, int timeFlights,
    double[] sAvg, double[] sSum, int[] countFlightsDone,
    int countPassengersSum, double loadPassengersAvg,
    int countDevicesOnRoutePlanDays, int countDevicesOnRouteFactDays) {
    
    this.deviceGroupId = deviceGroupId;
    this.routeId = routeId;
    
    this.countDevicesInGroup = countDevicesInGroup;
    this.countDevicesPlan = countDevicesPlan;
    this.countDevicesOnRouteFact = countDevicesOnRouteFact;
    this.countFlightsPlan = countFlightsPlan;
    this.countFlightsPlanFix = countFlightsPlanFix;
    this.countFlightsFact = countFlightsFact;
    this.timeFlightAvg = timeFlightAvg;
    this.timeFlights = timeFlights;
    this.sAvg = sAvg;
    this.sSum = sSum;
    this.countFlightsDone = countFlightsDone;
    this.countPassengersSum = countPassengersSum;
    this.loadPassengersAvg = loadPassengersAvg;
    this.countDevicesOnRoutePlanDays = countDevicesOnRoutePlanDays;
    this.countDevicesOnRouteFactDays = countDevicesOnRouteFactDays;
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    // Each writeInt adds four big-endian bytes, so this record's stream is the parent's bytes plus
    // eight.
    out.writeInt(countDevicesOnRoutePlanDays);
    out.writeInt(countDevicesOnRouteFactDays);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    this.countDevicesOnRoutePlanDays = in.readInt();
    this.countDevicesOnRouteFactDays = in.readInt();
  }
  
  @Override
  public BReport07_30 clone() {
    
    // The four arrays go in by reference, so the copy and this object share them and an element
    // changed in one shows in the other.
    return new BReport07_30(
      deviceGroupId, routeId, countDevicesInGroup, countDevicesPlan, countDevicesOnRouteFact,
      countFlightsPlan, countFlightsPlanFix, countFlightsFact,
      timeFlightAvg, timeFlights, sAvg, sSum,
      countFlightsDone, countPassengersSum, loadPassengersAvg,
      countDevicesOnRoutePlanDays, countDevicesOnRouteFactDays);
  }  
}
