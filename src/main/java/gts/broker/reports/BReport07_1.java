/*
 * Abstract base that adds a route id and a route schedule id to BReport07_ and writes them as two
 * ints after the superclass data. Subclasses that add fields append theirs after these 8 bytes.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class BReport07_1 extends BReport07_ implements Externalizable {
	
	private static final long serialVersionUID = 0L;
    public int routeId;
    public int routeScheduleId;
    
    public BReport07_1() {
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(routeId);
		out.writeInt(routeScheduleId);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		routeId = in.readInt();
		routeScheduleId = in.readInt();
	}
}
