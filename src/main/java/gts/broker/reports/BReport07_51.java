/*
 * Report row on the BReport07_5 base that adds an integer date. writeExternal lets the parent
 * write its data and its eight ints first and then appends the date. readExternal reads in that
 * same sequence, so the two must change together. clone passes the current fields back through the
 * full constructor in its parameter order.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport07_51 extends BReport07_5 implements Externalizable {

  private static final long serialVersionUID = 0L;
  
  public static short CLASS_ID = 58;
  
  public int date;
  
  /**
   * Required by Externalizable; readExternal fills the fields after this runs.
   */
  public BReport07_51() {}
  
  /**
   * Parameter order is not stream order: the start, end and stop values follow loadPassengersAvg
   * here, and date comes last.
   */
  public BReport07_51(int deviceId, int routeId,
    int countFlightsPlan, int[] countFlightsFact,
    int timeFlightAvg, int timeFlights,
    double[] sAvg, double[] sSum, int[] countFlightsDone,
    int countPassengersSum, double loadPassengersAvg,
    int startTimeFact, int startRouteZoneIdFact,
    int endTimeFact0, int endTimeFact1,
    int endRouteZoneIdFact, int stopTime, int date) {
    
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
    this.date = date;
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    // The date sits after the parent's 32 bytes of ints, as the record's final four bytes.
    out.writeInt(date);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    this.date = in.readInt();
  }
  
  @Override
  public BReport07_51 clone() {
    
    // The arrays are handed over by reference, so the copy shares them with this object;
    // everything else is copied by value.
    return new BReport07_51(
      deviceId, routeId,
      countFlightsPlan, countFlightsFact,
      timeFlightAvg, timeFlights, sAvg, sSum, countFlightsDone,
      countPassengersSum, loadPassengersAvg,
      startTimeFact, startRouteZoneIdFact,
      endTimeFact0, endTimeFact1, endRouteZoneIdFact, stopTime, date);
  }
  
}
