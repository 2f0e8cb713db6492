/*
 * Abstract base that adds a device id, a route id and six more integers to BReport07_: a start
 * time and zone, two end times, an end zone and a stop time. writeExternal puts these eight ints
 * after the parent's data, and readExternal takes them back in the same order.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class BReport07_5 extends BReport07_ implements Externalizable { 
  
  private static final long serialVersionUID = 0L;
  
  public int deviceId;
  
  public int routeId;
  
  public int startTimeFact;
  
  public int startRouteZoneIdFact;
  
  public int endTimeFact0;
  
  public int endTimeFact1;
  
  public int endRouteZoneIdFact;
  
  public int stopTime;  
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    
    // Eight ints, 32 bytes, follow the parent's data in this order. Swapping two lines in only one
    // of the two methods would not fail; endTimeFact0's value would simply land in endTimeFact1.
    out.writeInt(deviceId);
    out.writeInt(routeId);
    out.writeInt(startTimeFact);
    out.writeInt(startRouteZoneIdFact);
    out.writeInt(endTimeFact0);
    out.writeInt(endTimeFact1);
    out.writeInt(endRouteZoneIdFact);
    out.writeInt(stopTime);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    
    this.deviceId = in.readInt();
    this.routeId = in.readInt();
    this.startTimeFact = in.readInt();
    this.startRouteZoneIdFact = in.readInt();
    this.endTimeFact0 = in.readInt();
    this.endTimeFact1 = in.readInt();
    this.endRouteZoneIdFact = in.readInt();
    this.stopTime = in.readInt();
  }
  
}
