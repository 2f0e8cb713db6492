/*
 * Abstract base pairing a device group with a route. It adds six ints to BReport07_ and writes
 * them after the superclass data, 24 bytes in all, then reads them back in the same order.
 */
package gts.broker.reports;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class BReport07_3 extends BReport07_ implements Externalizable {
	
	private static final long serialVersionUID = 0L;
    public int deviceGroupId;
    public int routeId;
    public int countDevicesInGroup;
    public int countDevicesPlan;
    public int countDevicesOnRouteFact;
    public int countFlightsPlanFix;
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(deviceGroupId);
		out.writeInt(routeId);
		out.writeInt(countDevicesInGroup);
		out.writeInt(countDevicesPlan);
		out.writeInt(countDevicesOnRouteFact);
		out.writeInt(countFlightsPlanFix);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The six values must be read in exactly the write order. All of them are ints, so a
		// swapped line would not fail; it would mix up values such as routeId and
		// countDevicesInGroup.
		super.readExternal(in);
		deviceGroupId = in.readInt();
		routeId = in.readInt();
		countDevicesInGroup = in.readInt();
		countDevicesPlan = in.readInt();
		countDevicesOnRouteFact = in.readInt();
		countFlightsPlanFix = in.readInt();
	}
}
