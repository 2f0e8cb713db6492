/*
 * Holds one row of planned and actual arrival and departure values for a route zone, plus a
 * distance and an optional nested schedule-device link. It converts that row to and from a binary
 * stream through the Externalizable methods. writeExternal emits a presence byte, the link if
 * present, five ints and a double, and readExternal consumes them in that same order, so the two
 * must change together. clone rebuilds the row through the full constructor and copies the link
 * with its own clone.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport22 extends BObject implements java.io.Externalizable {
	private static final long serialVersionUID = 0L;
	
	/**
	 * Not final, so any code can reassign this class identifier at run time.
	 */
	public static short CLASS_ID = 85;

	public gts.broker.routes.BRouteScheduleDeviceLink routeScheduleDeviceLink;
	public int routeZoneId;
	public int arrivalTimePlan;
	public int arrivalTimeFact;
	public int departureTimePlan;
	public int departureTimeFact;
	public double distance;
	
	/**
	 * Externalizable requires this public no-argument constructor, because the stream creates the
	 * object with it before calling readExternal.
	 */
	public BReport22() {
	}

	public BReport22(gts.broker.routes.BRouteScheduleDeviceLink routeScheduleDeviceLink, int routeZoneId, int arrivalTimePlan, int arrivalTimeFact, int departureTimePlan, int departureTimeFact, double distance) {
		this.routeScheduleDeviceLink = routeScheduleDeviceLink;
		this.routeZoneId = routeZoneId;
		this.arrivalTimePlan = arrivalTimePlan;
		this.arrivalTimeFact = arrivalTimeFact;
		this.departureTimePlan = departureTimePlan;
		this.departureTimeFact = departureTimeFact;
		this.distance = distance;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// A flag byte of 1 means the link's own fields follow, and 0 means there is no link; with
		// no link the record is 1 + 5×4 + 8 = 29 bytes.
		out.writeByte((routeScheduleDeviceLink != null ? (byte) 1 : (byte) 0)); if (routeScheduleDeviceLink != null) routeScheduleDeviceLink.writeExternal(out);
		out.writeInt(routeZoneId);
		out.writeInt(arrivalTimePlan);
		out.writeInt(arrivalTimeFact);
		out.writeInt(departureTimePlan);
		out.writeInt(departureTimeFact);
		out.writeDouble(distance);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte b = in.readByte();
		// Only bit 0 of the flag is tested, so any odd byte counts as present; if building or
		// reading the link throws, the field is left null and reading carries on with routeZoneId.
		if ((b & (1 << 0)) == (1 << 0)) try { routeScheduleDeviceLink = gts.broker.routes.BRouteScheduleDeviceLink.class.getDeclaredConstructor().newInstance(); routeScheduleDeviceLink.readExternal(in); } catch (Exception e) { routeScheduleDeviceLink = null; } else routeScheduleDeviceLink = null;
		routeZoneId = in.readInt();
		arrivalTimePlan = in.readInt();
		arrivalTimeFact = in.readInt();
		departureTimePlan = in.readInt();
		departureTimeFact = in.readInt();
		distance = in.readDouble();
	}

	@Override
	public BReport22 clone() {
		// A null link stays null, while the primitive fields are copied by value.
		return new BReport22((routeScheduleDeviceLink != null ? routeScheduleDeviceLink.clone() : null), routeZoneId, arrivalTimePlan, arrivalTimeFact, departureTimePlan, departureTimeFact, distance);
	}
}
