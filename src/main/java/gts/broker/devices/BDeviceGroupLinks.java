/*
 * Pairs a device group id with an array of device ids, serialized as an int followed by an int
 * array written through BClasses. The boxed-array and list constructors convert through
 * BUtilities.getIntegerArray, while the primitive constructor keeps the array it is given.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.List;

public class BDeviceGroupLinks extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 18;

        public int deviceGroupId;
	public int deviceIds[];

	public BDeviceGroupLinks() {
	}

	public BDeviceGroupLinks(int deviceGroupId, int deviceIds[]) {
                this.deviceGroupId = deviceGroupId;
		this.deviceIds = deviceIds;
	}
        
        public BDeviceGroupLinks(int deviceGroupId, Integer deviceIds[]) {
		this.deviceGroupId = deviceGroupId;
		this.deviceIds = BUtilities.getIntegerArray(deviceIds);
	}

	public BDeviceGroupLinks(int deviceGroupId, List<Integer> deviceIds) {
		this.deviceGroupId = deviceGroupId;
		this.deviceIds = BUtilities.getIntegerArray(deviceIds);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
            out.writeInt(deviceGroupId);
            // The group id must come first, because readExternal reads it before the array.
            BClasses.writeIntegerArray(deviceIds, out);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
            deviceGroupId = in.readInt();
            deviceIds = BClasses.readIntegerArray(in);
	}

	@Override
	public BDeviceGroupLinks clone() {
		// Arrays.copyOf gives the clone its own id array, so changes to it do not reach the
		// original; a null array is passed on as null.
		return new BDeviceGroupLinks(
                    deviceGroupId,
			(deviceIds != null) ? Arrays.copyOf(deviceIds,
					deviceIds.length) : null
		);
	}

}
