/*
 * Holds one route-zone event for a device and serializes it to a fixed 24 bytes: five ints, the
 * state byte and three flags, in one order shared by writeExternal and readExternal. The
 * seven-argument constructor leaves popup and confirmed false, and clone copies all nine fields
 * through the full constructor.
 */
package gts.broker.events;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BEventRouteZone extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	/**
	 * BEventUnconfirmed reads this by field name through reflection and uses it to tag the
	 * serialized event, so renaming the field would make that lookup fail.
	 */
	public static short CLASS_ID = 5;

	public int deviceId;
	public int trackerTime;
	public int serverTime;
	public int id;
	public int routeZoneId;
	public byte state;
	public boolean alert;
	public boolean popup;
	public boolean confirmed;

	public BEventRouteZone() {
	}

	public BEventRouteZone(int deviceId, int trackerTime, int serverTime, int id, int routeZoneId, byte state, boolean alert) {
		this.deviceId = deviceId;
		this.trackerTime = trackerTime;
		this.serverTime = serverTime;
		this.id = id;
		this.routeZoneId = routeZoneId;
		this.state = state;
		this.alert = alert;
	}

	public BEventRouteZone(int deviceId, int trackerTime, int serverTime, int id, int routeZoneId, byte state, boolean alert, boolean popup, boolean confirmed) {
		this.deviceId = deviceId;
		this.trackerTime = trackerTime;
		this.serverTime = serverTime;
		this.id = id;
		this.routeZoneId = routeZoneId;
		this.state = state;
		this.alert = alert;
		this.popup = popup;
		this.confirmed = confirmed;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(deviceId);
		out.writeInt(trackerTime);
		out.writeInt(serverTime);
		out.writeInt(id);
		out.writeInt(routeZoneId);
		out.writeByte(state);
		out.writeBoolean(alert);
		out.writeBoolean(popup);
		out.writeBoolean(confirmed);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads the 24 bytes back in writeExternal's order: 4 bytes for each of the five ints,
		// then 1 byte each for state, alert, popup and confirmed.
		deviceId = in.readInt();
		trackerTime = in.readInt();
		serverTime = in.readInt();
		id = in.readInt();
		routeZoneId = in.readInt();
		state = in.readByte();
		alert = in.readBoolean();
		popup = in.readBoolean();
		confirmed = in.readBoolean();
	}

	@Override
	public BEventRouteZone clone() {
		return new BEventRouteZone(deviceId, trackerTime, serverTime, id, routeZoneId, state, alert, popup, confirmed);
	}
}
