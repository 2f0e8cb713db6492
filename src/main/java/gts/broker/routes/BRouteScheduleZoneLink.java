/*
 * Holds one link between a route schedule and a zone, with its own id and a short internalNumber,
 * and carries it through Java's Externalizable stream protocol. writeExternal and readExternal
 * walk the fields in the same order, three ints then one short, 14 bytes in all.
 */
package gts.broker.routes;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BRouteScheduleZoneLink extends BObject implements Externalizable{
	
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 37;
	
	public int id;
	public int routeScheduleId;
	public int zoneId;
	public short internalNumber;

	public BRouteScheduleZoneLink(){}
	
	public BRouteScheduleZoneLink(
			int id,
			int routeScheduleId,
			int zoneId,
			short internalNumber){
		
		this.id = id;
		this.routeScheduleId = routeScheduleId;
		this.zoneId = zoneId;
		this.internalNumber = internalNumber;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(this.id);
		out.writeInt(this.routeScheduleId);
		out.writeInt(this.zoneId);
		out.writeShort(this.internalNumber);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.id = in.readInt();
		this.routeScheduleId = in.readInt();
		this.zoneId = in.readInt();
		this.internalNumber = in.readShort();
	}

	@Override
	public BRouteScheduleZoneLink clone() {
		// All four fields are primitives, so passing them to the constructor makes a full copy.
		return new BRouteScheduleZoneLink(
				this.id,
				this.routeScheduleId,
				this.zoneId,
				this.internalNumber);
	}
}
