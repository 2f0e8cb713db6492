/*
 * Carries one event raised by a device sensor as a flat set of public fields, with a fixed binary
 * form for the broker's streams. writeExternal and readExternal walk the same fields in the same
 * order, so any added, removed or reordered field has to change in both methods together. The
 * shorter constructors delegate to longer ones and fill the interval bounds with 0 and the value
 * with null, and clone copies every field through the longest constructor.
 */
package gts.broker.events;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BEventDeviceSensor extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	/**
	 * BEventUnconfirmed reads this field by reflection, by name, and writes it ahead of a wrapped
	 * event's bytes. On reading it serves as the key into BClasses.MAP, so it has to stay distinct
	 * among the registered classes.
	 */
	public static short CLASS_ID = 3;

	public int trackerTime;
	public int serverTime;
	public int id;
	public int deviceSensorId;
        public double deviceSensorIntervalLow;
        public double deviceSensorIntervalHigh;
	public String eventValue;
	public byte state;
	public boolean alert;
        public boolean popup;
	public byte priority;
	public boolean confirmed;
	public int confirmTime;
	public int confirmUserId;
	public String confirmUserFIO;
	public int confirmCatalogCauseEventId;
	public String confirmText;

	/**
	 * Externalization needs a public no-argument constructor; readExternal fills the fields
	 * afterwards.
	 */
	public BEventDeviceSensor() {
	}
	
	/**
	 * popup and every confirm field stay at their defaults (false, 0, null), because the
	 * constructor this delegates to does not set them.
	 */
	public BEventDeviceSensor(int trackerTime, int serverTime, int id, int deviceSensorId, byte state, boolean alert, byte priority) {
            this(trackerTime, serverTime, id, deviceSensorId, 0, 0, null, state, alert, priority);
	}

	public BEventDeviceSensor(int trackerTime, int serverTime, int id, int deviceSensorId, 
                double deviceSensorIntervalLow, double deviceSensorIntervalHigh, String eventValue, byte state, boolean alert, byte priority) {
		this.trackerTime = trackerTime;
		this.serverTime = serverTime;
		this.id = id;
		this.deviceSensorId = deviceSensorId;
                this.deviceSensorIntervalLow = deviceSensorIntervalLow;
                this.deviceSensorIntervalHigh = deviceSensorIntervalHigh;
                this.eventValue = eventValue;
		this.state = state;
		this.alert = alert;
		this.priority = priority;
	}

	public BEventDeviceSensor(int trackerTime, int serverTime, int id, int deviceSensorId, byte state, boolean alert, boolean popup, byte priority, boolean confirmed, int confirmTime, int confirmUserId, String confirmUserFIO, int confirmCatalogCauseEventId, String confirmText) {
            this(trackerTime, serverTime, id, deviceSensorId, 0, 0, null, state, alert, popup, priority, confirmed, confirmTime, confirmUserId, confirmUserFIO, confirmCatalogCauseEventId, confirmText);
	}
	
	public BEventDeviceSensor(int trackerTime, int serverTime, int id, int deviceSensorId, 
                double deviceSensorInternalLow, double deviceSensorIntervalHigh, String eventValue, byte state, boolean alert, boolean popup, byte priority, boolean confirmed, int confirmTime, int confirmUserId, String confirmUserFIO, int confirmCatalogCauseEventId, String confirmText) {
		this.trackerTime = trackerTime;
		this.serverTime = serverTime;
		this.id = id;
		this.deviceSensorId = deviceSensorId;
                this.deviceSensorIntervalLow = deviceSensorInternalLow;
                this.deviceSensorIntervalHigh = deviceSensorIntervalHigh;
                this.eventValue = eventValue;
		this.state = state;
		this.alert = alert;
                this.popup = popup;
		this.priority = priority;
		
		this.confirmed = confirmed;
		this.confirmTime = confirmTime;
		this.confirmUserId = confirmUserId;
		this.confirmUserFIO = confirmUserFIO;
		this.confirmCatalogCauseEventId = confirmCatalogCauseEventId;
		this.confirmText = confirmText;
                
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Layout: four ints, two doubles, the value string, state, alert and popup, priority,
		// confirmed, two ints, the user string, one int and the text string. The fixed parts add
		// up to 16+16+1+2+1+1+8+4 = 49 bytes, not counting the three strings.
		out.writeInt(trackerTime);
		out.writeInt(serverTime);
		out.writeInt(id);
		out.writeInt(deviceSensorId);
                out.writeDouble(deviceSensorIntervalLow);
                out.writeDouble(deviceSensorIntervalHigh);
                BClasses.writeString(eventValue, out);
		out.writeByte(state);
		out.writeBoolean(alert);
                out.writeBoolean(popup);
		out.writeByte(priority);
		out.writeBoolean(confirmed);
		out.writeInt(confirmTime);
		out.writeInt(confirmUserId);
		BClasses.writeString(confirmUserFIO, out);
		out.writeInt(confirmCatalogCauseEventId);
		BClasses.writeString(confirmText, out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Must read in exactly writeExternal's order. A mismatch shifts every later field, and
		// swapping the two doubles, for example, would silently swap the interval bounds.
		trackerTime = in.readInt();
		serverTime = in.readInt();
		id = in.readInt();
		deviceSensorId = in.readInt();
		deviceSensorIntervalLow = in.readDouble();
		deviceSensorIntervalHigh = in.readDouble();
                eventValue = BClasses.readString(in);
		state = in.readByte();
		alert = in.readBoolean();
                popup = in.readBoolean();
		priority = in.readByte();
		confirmed = in.readBoolean();
		confirmTime = in.readInt();
		confirmUserId = in.readInt();
		confirmUserFIO = BClasses.readString(in);
		confirmCatalogCauseEventId = in.readInt();
		confirmText = BClasses.readString(in);
	}

	@Override
	public BEventDeviceSensor clone() {
		// Passes every field to the longest constructor, so the primitives are copied and the
		// String fields point to the same immutable strings.
		return new BEventDeviceSensor(trackerTime, serverTime, id, deviceSensorId, 
                        deviceSensorIntervalLow, deviceSensorIntervalHigh, eventValue, state, alert, popup, priority, confirmed, confirmTime, confirmUserId, confirmUserFIO, confirmCatalogCauseEventId, confirmText);
	}
}
