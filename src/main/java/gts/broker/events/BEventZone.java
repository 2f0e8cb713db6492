/*
 * Holds one zone event for a device, including an optional text value, and serializes its public
 * fields in one fixed order shared by writeExternal and readExternal. The constructors without
 * eventValue pass null for it, and the short forms leave popup and confirmed false. clone rebuilds
 * the event through the ten-argument constructor with every field.
 */
package gts.broker.events;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BEventZone extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	/**
	 * This is the type tag BEventUnconfirmed writes before this event, and it uses the tag to pick
	 * the class when reading the event back.
	 */
	public static short CLASS_ID = 7;

	public int deviceId;
	public int trackerTime;
	public int serverTime;
	public int id;
	public int zoneId;
        public String eventValue;
	public byte state;
	public boolean alert;
	public boolean popup;
	public boolean confirmed;

	public BEventZone() {
	}

	public BEventZone(int deviceId, int trackerTime, int serverTime, int id, int zoneId, byte state, boolean alert) {
            this(deviceId, trackerTime, serverTime, id, zoneId, null, state, alert);
	}

	public BEventZone(int deviceId, int trackerTime, int serverTime, int id, int zoneId, String eventValue, byte state, boolean alert) {
		this.deviceId = deviceId;
		this.trackerTime = trackerTime;
		this.serverTime = serverTime;
		this.id = id;
		this.zoneId = zoneId;
                this.eventValue = eventValue;
		this.state = state;
		this.alert = alert;
	}

	public BEventZone(int deviceId, int trackerTime, int serverTime, int id, int zoneId, byte state, boolean alert, boolean popup, boolean confirmed) {
            // Delegates with a null eventValue, so this form differs from the full constructor
            // only in that field.
            this(deviceId, trackerTime, serverTime, id, zoneId, null, state, alert, popup, confirmed);
                
	}
	
	public BEventZone(int deviceId, int trackerTime, int serverTime, int id, int zoneId, String eventValue, byte state, boolean alert, boolean popup, boolean confirmed) {
		this.deviceId = deviceId;
		this.trackerTime = trackerTime;
		this.serverTime = serverTime;
		this.id = id;
		this.zoneId = zoneId;
                this.eventValue = eventValue;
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
		out.writeInt(zoneId);
                // The string sits between zoneId and state and is the only variable-length part.
                // 20 bytes of ints come before it and 4 bytes (state plus three flags) after it.
                BClasses.writeString(eventValue, out);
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
		zoneId = in.readInt();
                // Must come right after zoneId to match the write order, or state and the flags
                // would be read from the string's bytes.
                eventValue = BClasses.readString(in);
		state = in.readByte();
		alert = in.readBoolean();
		popup = in.readBoolean();
		confirmed = in.readBoolean();
	}

	@Override
	public BEventZone clone() {
		return new BEventZone(deviceId, trackerTime, serverTime, id, zoneId, eventValue, state, alert, popup, confirmed);
	}
}
