/*
 * Holds a route schedule id and the array of zone ids that go with it, streamed through Java's
 * Externalizable protocol as one int followed by the array written by BClasses.writeIntegerArray.
 * Three constructors accept an int[], an Integer[] or a List<Integer>; the last two convert
 * through BUtilities.getIntegerArray.
 */
package gts.broker.routes;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.List;

public class BRouteScheduleZoneLinks extends BObject implements Externalizable{
	
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 136;
	
	public int routeScheduleId;
	public int[] zoneIds;
	
	public BRouteScheduleZoneLinks(){}
	
	public BRouteScheduleZoneLinks(
			int routeScheduleId,
			int[] zoneIds){
		
		this.routeScheduleId = routeScheduleId;
		// The caller's array is kept, not copied, so both share it.
		this.zoneIds = zoneIds;
	}
	
    public BRouteScheduleZoneLinks(
        int routeScheduleId,
        Integer[] zoneIds) {

      this.routeScheduleId = routeScheduleId;
      this.zoneIds = BUtilities.getIntegerArray(zoneIds);
    }

    public BRouteScheduleZoneLinks(
        int routeScheduleId,
        List<Integer> zoneIdsList) {

      this.routeScheduleId = routeScheduleId;
      this.zoneIds = BUtilities.getIntegerArray(zoneIdsList);
    }

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(this.routeScheduleId);
		
		BClasses.writeIntegerArray(this.zoneIds, out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The int is read before the array, matching the order writeExternal wrote them.
		this.routeScheduleId = in.readInt();
		
		this.zoneIds = BClasses.readIntegerArray(in);
	}

	@Override
	public BRouteScheduleZoneLinks clone() {
		// Arrays.copyOf gives the clone its own zoneIds array so the two objects don't share it; a
		// null array stays null.
		return new BRouteScheduleZoneLinks(
				this.routeScheduleId,
				(this.zoneIds != null ? Arrays.copyOf(this.zoneIds, this.zoneIds.length) : null));
	}
}
