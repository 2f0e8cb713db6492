/*
 * Holds one report row on top of the BReport07_3 record, adding an integer hour, and writes and
 * reads it through Java's Externalizable form. The parent handles its own fields first in both
 * writeExternal and readExternal, and the hour follows as the last int. Both methods must keep
 * that order. clone passes the current fields back through the full constructor.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport07_32 extends BReport07_3 implements Externalizable {

  private static final long serialVersionUID = 0L;
  
  public static short CLASS_ID = 116;
  
  public int hour;
  
  /**
   * Required by Externalizable; readExternal sets every field after this empty constructor runs.
   */
  public BReport07_32() {}
  
  public BReport07_32(int deviceGroupId, int routeId, int countDevicesInGroup,
    int countDevicesPlan, int countDevicesOnRouteFact, int countFlightsPlan,
    int countFlightsPlanFix, int[] countFlightsFact,
    int timeFlightAvg, int timeFlights,
    double[] sAvg, double[] sSum, int[] countFlightsDone,
    int countPassengersSum, double loadPassengersAvg,
    int hour) {
    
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
    this.hour = hour;
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    // The hour is the last four bytes, after all of the parent's data; reading it earlier would
    // shift every later value.
    out.writeInt(hour);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    this.hour = in.readInt();
  }
  
  @Override
  public BReport07_32 clone() {
    
    // The copy holds only what the constructor takes, and the arrays are shared with this object
    // rather than duplicated.
    return new BReport07_32(
      deviceGroupId, routeId, countDevicesInGroup, countDevicesPlan, countDevicesOnRouteFact,
      countFlightsPlan, countFlightsPlanFix, countFlightsFact,
      timeFlightAvg, timeFlights, sAvg, sSum,
      countFlightsDone, countPassengersSum, loadPassengersAvg, hour);
  }
  
}
