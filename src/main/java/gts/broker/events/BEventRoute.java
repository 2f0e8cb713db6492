/*
 * Holds one route event for a device as public fields and gives it a fixed 28-byte binary form:
 * six ints, the state byte and three flags, written and read in one shared order. The
 * eight-argument constructor leaves popup and confirmed false, and clone goes through the
 * ten-argument constructor so that every field is copied.
 */
package gts.broker.events;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BEventRoute extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	/**
	 * BEventUnconfirmed looks this up by reflection and writes it as the type tag in front of this
	 * event's bytes.
	 */
	public static short CLASS_ID = 4;

	public int deviceId;
	public int trackerTime;
	public int serverTime;
	public int id;
	public int routeId;
	public int routeScheduleId;
	public byte state;
	public boolean alert;
	public boolean popup;
	public boolean confirmed;

	public BEventRoute() {
	}

	public BEventRoute(int deviceId, int trackerTime, int serverTime, int id, int routeId, int routeScheduleId, byte state, boolean alert) {
		this.deviceId = deviceId;
		this.trackerTime = trackerTime;
		this.serverTime = serverTime;
		this.id = id;
		this.routeId = routeId;
		this.routeScheduleId = routeScheduleId;
		this.state = state;
		this.alert = alert;
	}

	public BEventRoute(int deviceId, int trackerTime, int serverTime, int id, int routeId, int routeScheduleId, byte state, boolean alert, boolean popup, boolean confirmed) {
		this.deviceId = deviceId;
		this.trackerTime = trackerTime;
		this.serverTime = serverTime;
		this.id = id;
		this.routeId = routeId;
		this.routeScheduleId = routeScheduleId;
		this.state = state;
		this.alert = alert;
		this.popup = popup;
		this.confirmed = confirmed;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The order here is the wire format. readExternal must mirror it field for field, or
		// deviceId and the time fields would be read into each other's slots.
		out.writeInt(deviceId);
		out.writeInt(trackerTime);
		out.writeInt(serverTime);
		out.writeInt(id);
		out.writeInt(routeId);
		out.writeInt(routeScheduleId);
		out.writeByte(state);
		out.writeBoolean(alert);
		out.writeBoolean(popup);
		out.writeBoolean(confirmed);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		deviceId = in.readInt();
		trackerTime = in.readInt();
		serverTime = in.readInt();
		id = in.readInt();
		routeId = in.readInt();
		routeScheduleId = in.readInt();
		state = in.readByte();
		alert = in.readBoolean();
		popup = in.readBoolean();
		confirmed = in.readBoolean();
	}

	@Override
	public BEventRoute clone() {
		return new BEventRoute(deviceId, trackerTime, serverTime, id, routeId, routeScheduleId, state, alert, popup, confirmed);
	}
}
