/*
 * Abstract base that adds a device id, a route id and a route schedule id to BReport07_. It writes
 * and reads them as three ints after the parent's data, the same layout as BReport07_4 but with
 * deviceId in the first slot.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class BReport07_6 extends BReport07_ implements Externalizable {
  
  private static final long serialVersionUID = 0L;

  public int deviceId;
  
  public int routeId;
  
  public int routeScheduleId;
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    
    // readExternal must take these twelve bytes in this same order.
    out.writeInt(deviceId);
    out.writeInt(routeId);
    out.writeInt(routeScheduleId);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    
    this.deviceId = in.readInt();
    this.routeId = in.readInt();
    this.routeScheduleId = in.readInt();
  }
  
}
