/*
 * Abstract base for device-group reports. It adds a group id and two device counts to BReport07_
 * and streams them as three ints, 12 bytes, after the superclass data. readExternal reads them
 * back in the same order, and subclasses append their own fields after these.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class BReport07_2 extends BReport07_ implements Externalizable {
	
	private static final long serialVersionUID = 0L;
    public int deviceGroupId;
    public int countDevicesInGroup;
    public int countDevicesOnRoute;
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(deviceGroupId);
		out.writeInt(countDevicesInGroup);
		out.writeInt(countDevicesOnRoute);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		deviceGroupId = in.readInt();
		countDevicesInGroup = in.readInt();
		countDevicesOnRoute = in.readInt();
	}
}
