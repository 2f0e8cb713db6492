/*
 * Holds one zone entry of a route schedule: the zone id, arrival and departure values each split
 * into a day number, a day time and a time, a stop time and an array of event flags, tied to its
 * schedule by routeScheduleId. Instances are built by one of four constructors, sent through
 * Java's Externalizable stream protocol, and rebuilt by readExternal on an instance made by the
 * no-argument constructor. The stream carries no field names, so writeExternal and readExternal
 * must keep the same field order.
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

public class BRouteScheduleZone extends BObject implements Externalizable{
	
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 36;
	
	public int id;
	public int routeScheduleId;
	
	public int zoneId;
	public int arrivalDayNumber;
	public int arrivalDayTime;
	public int arrivalTime;
	
	public int departureDayNumber;
	public int departureDayTime;
	public int departureTime;
	
	public int stopTime;
	public boolean[] events;
	
	/**
	 * Externalizable needs this public no-argument constructor: deserialization creates the object
	 * through it, then fills every field in readExternal.
	 */
	public BRouteScheduleZone(){}
	
	/**
	 * Arrival-only form: the departure fields and stopTime keep their default 0, and events stays
	 * null.
	 */
	public BRouteScheduleZone(
			int id,
			int routeScheduleId,
			
			int zoneId,
			int arrivalDayNumber,
			int arrivalDayTime,
			int arrivalTime){
		
		this.id = id;
		this.routeScheduleId = routeScheduleId;
		
		this.zoneId = zoneId;
		this.arrivalDayNumber = arrivalDayNumber;
		this.arrivalDayTime = arrivalDayTime;
		this.arrivalTime = arrivalTime;
	}
	
    /**
     * Converts the list with BUtilities.getBooleanArray and hands off to the boolean[]
     * constructor, so every field is assigned in one place.
     */
    public BRouteScheduleZone(
        int id,
        int routeScheduleId,

        int zoneId,
        int arrivalDayNumber,
        int arrivalDayTime,
        int arrivalTime,

        int departureDayNumber,
        int departureDayTime,
        int departureTime,

        int stopTime,
        List<Boolean> eventsList) {

      this(id, routeScheduleId,
           zoneId,
           arrivalDayNumber, arrivalDayTime, arrivalTime,
           departureDayNumber, departureDayTime, departureTime,
           stopTime,
           BUtilities.getBooleanArray(eventsList));
    }

    public BRouteScheduleZone(
        int id,
        int routeScheduleId,

        int zoneId,
        int arrivalDayNumber,
        int arrivalDayTime,
        int arrivalTime,

        int departureDayNumber,
        int departureDayTime,
        int departureTime,

        int stopTime,
        Boolean[] events) {

      this(id, routeScheduleId,
           zoneId,
           arrivalDayNumber, arrivalDayTime, arrivalTime,
           departureDayNumber, departureDayTime, departureTime,
           stopTime,
           BUtilities.getBooleanArray(events));
    }
	
	public BRouteScheduleZone(
			int id,
			int routeScheduleId,
			
			int zoneId,
			int arrivalDayNumber,
			int arrivalDayTime,
			int arrivalTime,
			
			int departureDayNumber,
			int departureDayTime,
			int departureTime,
			
			int stopTime,
			boolean[] events){
		
		this.id = id;
		this.routeScheduleId = routeScheduleId;
		
		this.zoneId = zoneId;
		this.arrivalDayNumber = arrivalDayNumber;
		this.arrivalDayTime = arrivalDayTime;
		this.arrivalTime = arrivalTime;
		
		this.departureDayNumber = departureDayNumber;
		this.departureDayTime = departureDayTime;
		this.departureTime = departureTime;
		
		this.stopTime = stopTime;
		// The array is stored as given, not copied, so later changes the caller makes to it show
		// through this object.
		this.events = events;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Ten ints, 40 bytes in all, go out before the events array; readExternal reads them back
		// in exactly this order.
		out.writeInt(this.id);
		out.writeInt(this.routeScheduleId);
		
		out.writeInt(this.zoneId);
		out.writeInt(this.arrivalDayNumber);
		out.writeInt(this.arrivalDayTime);
		out.writeInt(this.arrivalTime);
		
		out.writeInt(this.departureDayNumber);
		out.writeInt(this.departureDayTime);
		out.writeInt(this.departureTime);
		
		out.writeInt(this.stopTime);
		
		BClasses.writeBooleanArray(this.events,out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.id = in.readInt();
		this.routeScheduleId = in.readInt();
		
		this.zoneId = in.readInt();
		this.arrivalDayNumber = in.readInt();
		this.arrivalDayTime = in.readInt();
		this.arrivalTime = in.readInt();
		
		this.departureDayNumber = in.readInt();
		this.departureDayTime = in.readInt();
		this.departureTime = in.readInt();
		
		this.stopTime = in.readInt();
		this.events = BClasses.readBooleanArray(in);
	}

	@Override
	public BRouteScheduleZone clone() {
		// A null events array stays null; otherwise Arrays.copyOf gives the clone its own array of
		// the same length, so changing one object's flags leaves the other's alone.
		return new BRouteScheduleZone(
				this.id, this.routeScheduleId,
				
				this.zoneId, this.arrivalDayNumber,
				this.arrivalDayTime, this.arrivalTime,
				
				this.departureDayNumber, this.departureDayTime,
				this.departureTime, this.stopTime,
				
				(this.events != null ? Arrays.copyOf(this.events, this.events.length) : null));
	}
}
