/*
 * Groups an array of device ids with one sensor internal name and a low and a high interval value.
 * It has no CLASS_ID and no stream methods; the boxed-array and list constructors convert the ids
 * through BUtilities.getIntegerArray.
 */
package gts.broker.devices;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BDeviceSensorEditInterval extends BObject {

	private static final long serialVersionUID = 0;

	public int deviceIds[];
        public String internalName;
        public double intervalLow;
        public double intervalHigh;

	public BDeviceSensorEditInterval(int deviceIds[], String internalName, double intervalLow, double intervalHigh) {
		// The primitive array is kept by reference, so later changes by the caller show through in
		// this object.
		this.deviceIds = deviceIds;
                this.internalName = internalName;
                this.intervalLow = intervalLow;
                this.intervalHigh = intervalHigh;
	}
        
        public BDeviceSensorEditInterval(Integer deviceIds[], String internalName, double intervalLow, double intervalHigh) {
		this.deviceIds = BUtilities.getIntegerArray(deviceIds);
                this.internalName = internalName;
                this.intervalLow = intervalLow;
                this.intervalHigh = intervalHigh;
	}
        
	public BDeviceSensorEditInterval(List<Integer> deviceIds, String internalName, double intervalLow, double intervalHigh) {
		this.deviceIds = BUtilities.getIntegerArray(deviceIds);
                this.internalName = internalName;
                this.intervalLow = intervalLow;
                this.intervalHigh = intervalHigh;
	}

	@Override
	public BDeviceSensorEditInterval clone() {
		// Only the array needs copying, since the string is immutable and the doubles are
		// primitives.
		return new BDeviceSensorEditInterval(
			(deviceIds != null) ? Arrays.copyOf(deviceIds, deviceIds.length) : null,
                        internalName, intervalLow, intervalHigh
		);
	}

}
