package gts.common.track;

import java.util.Comparator;

/**
 * Orders points by device id ascending; a point without a location counts as device 0.
 */
public class DeviceIdComparator implements Comparator
{
	public int compareDevices(TrackPoint t1, TrackPoint t2)
	{
		// if t1 > t2 return 1
		// if t1 < t2 return -1
		// if t1 == t2 return 0
		if (t1 == null || t2 == null) return 0;
		return Double.compare(t1.getDeviceId(), t2.getDeviceId());
	}

	@Override
	public int compare(Object obj1, Object obj2)
	{
		return compareDevices((TrackPoint) obj1, (TrackPoint) obj2);
	}
}
