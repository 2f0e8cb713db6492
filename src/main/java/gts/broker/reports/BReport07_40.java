/*
 * Concrete report row on the BReport07_4 base with no fields of its own. Its stream form is
 * exactly what BReport07_4 writes and reads, and clone rebuilds it through the full constructor.
 */
package gts.broker.reports;

import java.io.Externalizable;

public class BReport07_40 extends BReport07_4 implements Externalizable {

  private static final long serialVersionUID = 0L;
  
  public static short CLASS_ID = 55;
    
  /**
   * Required by Externalizable, which fills the fields through the inherited readExternal.
   */
  public BReport07_40() {}
  
  /**
   * Sets the three ids of BReport07_4 and the inherited flight, time and passenger values; the
   * arrays are stored as given, not copied.
   */
  public BReport07_40(int deviceGroupId, int routeId, int routeScheduleId,
    int countFlightsPlan,
    int[] countFlightsFact,
    int timeFlightAvg, int timeFlights,
    double[] sAvg, double[] sSum, int[] countFlightsDone,
    int countPassengersSum, double loadPassengersAvg) {
    
    this.deviceGroupId = deviceGroupId;
    this.routeId = routeId;
    this.routeScheduleId = routeScheduleId;
    
    this.countFlightsPlan = countFlightsPlan;
    this.countFlightsFact = countFlightsFact;
    this.timeFlightAvg = timeFlightAvg;
    this.timeFlights = timeFlights;
    this.sAvg = sAvg;
    this.sSum = sSum;
    this.countFlightsDone = countFlightsDone;
    this.countPassengersSum = countPassengersSum;
    this.loadPassengersAvg = loadPassengersAvg;
  }
  
  @Override
  public BReport07_40 clone() {
    
    // Only the values the constructor takes are carried over, and the arrays end up shared between
    // the two objects.
    return new BReport07_40(
      deviceGroupId, routeId, routeScheduleId,
      countFlightsPlan, countFlightsFact,
      timeFlightAvg, timeFlights, sAvg, sSum,
      countFlightsDone, countPassengersSum, loadPassengersAvg);
  }
}
