package gts.broker.reports;

import gts.broker.BClasses;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Shared base for rows keyed by a route, holding the planned and actual devices on it.
 */
public abstract class BReport07_0 extends BReport07_ implements Externalizable {

	private static final long serialVersionUID = 0L;
    public int routeId;
    public int countDevicesOnRoutePlan;
    public int countDevicesPlan;
    public int[] deviceIdsOnRouteFact;
    public int countFlightsPlanFix;

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// These follow the BReport07_ fields; subclasses append their own after them.
		super.writeExternal(out);
		// Must match readExternal field for field, after the BReport07_ fields written by super.
		out.writeInt(routeId);
		out.writeInt(countDevicesOnRoutePlan);
		out.writeInt(countDevicesPlan);
		BClasses.writeIntegerArray(deviceIdsOnRouteFact, out);
		out.writeInt(countFlightsPlanFix);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// super reads first because the BReport07_ fields come first in the stream.
		super.readExternal(in);
		routeId = in.readInt();
		countDevicesOnRoutePlan = in.readInt();
		countDevicesPlan = in.readInt();
		deviceIdsOnRouteFact = BClasses.readIntegerArray(in);
		countFlightsPlanFix = in.readInt();
	}
}
