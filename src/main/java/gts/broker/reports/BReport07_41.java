/*
 * Report row on the BReport07_4 base that adds an integer date. writeExternal lets the parent
 * write its data and ids first and then appends the date, so the stream reads parent data,
 * deviceGroupId, routeId, routeScheduleId, then date. readExternal must follow that exact
 * sequence. clone feeds the current fields back through the full constructor.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport07_41 extends BReport07_4 implements Externalizable {

  private static final long serialVersionUID = 0L;
  
  public static short CLASS_ID = 56;
  
  public int date;
  
  /**
   * Required by Externalizable; readExternal fills the fields after this runs.
   */
  public BReport07_41() {}
  
  public BReport07_41(int deviceGroupId, int routeId, int routeScheduleId,
    int countFlightsPlan,
    int[] countFlightsFact, int timeFlightAvg, 
    int timeFlights, double[] sAvg, double[] sSum,
    int[] countFlightsDone, int countPassengersSum,
    double loadPassengersAvg, int date) {
    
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
    this.date = date;
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    // The date comes after the parent's twelve bytes of ids, so it is the last four bytes of the
    // record.
    out.writeInt(date);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    // Must stay after super.readExternal; moving it up would put the first id's bytes into date.
    this.date = in.readInt();
  }
  
  @Override
  public BReport07_41 clone() {
    
    // The arrays are passed by reference, so the copy shares them with this object.
    return new BReport07_41(
      deviceGroupId, routeId, routeScheduleId,
      countFlightsPlan, countFlightsFact,
      timeFlightAvg, timeFlights, sAvg, sSum,
      countFlightsDone, countPassengersSum, loadPassengersAvg, date);
  }
}
