/*
 * Concrete report row on the BReport07_6 base with no fields of its own, so its stream form is
 * exactly what BReport07_6 writes and reads. clone rebuilds it through the full constructor.
 */
package gts.broker.reports;

import java.io.Externalizable;

public class BReport07_60 extends BReport07_6 implements Externalizable {

  private static final long serialVersionUID = 0L;
  
  public static short CLASS_ID = 47;
  
  /**
   * Required by Externalizable, which fills the fields through the inherited readExternal.
   */
  public BReport07_60() {}
  
  /**
   * Sets the three ids of BReport07_6 and the inherited flight, time and passenger values; the
   * arrays are kept as given.
   */
  public BReport07_60(int deviceId, int routeId, int routeScheduleId, 
    int countFlightsPlan,
    int[] countFlightsFact,
    int timeFlightAvg, int timeFlights,
    double[] sAvg, double[] sSum, int[] countFlightsDone,
    int countPassengersSum, double loadPassengersAvg) {
    
    this.deviceId = deviceId;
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
  public BReport07_60 clone() {
    
    // Only the constructor's values are carried over, and the arrays are shared between the copy
    // and this object.
    return new BReport07_60(
      deviceId, routeId, routeScheduleId,
      countFlightsPlan, countFlightsFact,
      timeFlightAvg, timeFlights, sAvg, sSum,
      countFlightsDone, countPassengersSum, loadPassengersAvg);
  }
}
