/*
 * Concrete report row on the BReport07_5 base with no fields of its own, so its stream form is
 * exactly what BReport07_5 writes and reads. The full constructor and clone share one argument
 * list.
 */
package gts.broker.reports;

import java.io.Externalizable;

public class BReport07_50 extends BReport07_5 implements Externalizable {

  private static final long serialVersionUID = 0L;
  
  public static short CLASS_ID = 57;
  
  /**
   * Required by Externalizable; readExternal fills the fields after this runs.
   */
  public BReport07_50() {}
  
  /**
   * The argument order differs from the stream order. The start, end and stop values come after
   * loadPassengersAvg here, while writeExternal writes them right after routeId, so positions must
   * be checked against the parameter list.
   */
  public BReport07_50(int deviceId, int routeId,
    int countFlightsPlan, int[] countFlightsFact,
    int timeFlightAvg, int timeFlights,
    double[] sAvg, double[] sSum, int[] countFlightsDone,
    int countPassengersSum, double loadPassengersAvg,
    int startTimeFact, int startRouteZoneIdFact,
    int endTimeFact0, int endTimeFact1,
    int endRouteZoneIdFact, int stopTime) {
    
    this.deviceId = deviceId;
    this.routeId = routeId;
    
    this.countFlightsPlan = countFlightsPlan;
    this.countFlightsFact = countFlightsFact;
    this.timeFlightAvg = timeFlightAvg;    
    this.timeFlights = timeFlights;    
    this.sAvg = sAvg;
    this.sSum = sSum;
    this.countFlightsDone = countFlightsDone;
    this.countPassengersSum = countPassengersSum;
    this.loadPassengersAvg = loadPassengersAvg;    
    this.startTimeFact = startTimeFact;
    this.startRouteZoneIdFact = startRouteZoneIdFact;
    this.endTimeFact0 = endTimeFact0;
    this.endTimeFact1 = endTimeFact1;
    this.endRouteZoneIdFact = endRouteZoneIdFact;
    this.stopTime = stopTime; 
  }
  
  @Override
  public BReport07_50 clone() {
    
    // The copy gets only the constructor's values, and the four arrays are shared with this
    // object.
    return new BReport07_50(
      deviceId, routeId,
      countFlightsPlan, countFlightsFact,
      timeFlightAvg, timeFlights, sAvg, sSum, countFlightsDone,
      countPassengersSum, loadPassengersAvg,
      startTimeFact, startRouteZoneIdFact,
      endTimeFact0, endTimeFact1, endRouteZoneIdFact, stopTime);
  }  
  
}
