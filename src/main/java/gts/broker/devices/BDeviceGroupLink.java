/*
 * Links one device to one device group under its own id, and serializes the three int fields in
 * the order id, group id, device id.
 */
package gts.broker.devices;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BDeviceGroupLink extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 17;

	public int id;
	public int deviceGroupId;
	public int deviceId;

	public BDeviceGroupLink() {
	}

	/**
	 * The groupId argument is stored in deviceGroupId.
	 */
	public BDeviceGroupLink(int id, int groupId, int deviceId) {
		this.id = id;
		this.deviceGroupId = groupId;
		this.deviceId = deviceId;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(id);
		out.writeInt(deviceGroupId);
		out.writeInt(deviceId);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Reads three ints in the order writeExternal wrote them.
		id = in.readInt();
		deviceGroupId = in.readInt();
		deviceId = in.readInt();
	}

	@Override
	public BDeviceGroupLink clone() {
		return new BDeviceGroupLink(id, deviceGroupId, deviceId);
	}

}
