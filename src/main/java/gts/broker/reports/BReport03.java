/*
 * Describes one stop: start, end and duration times, a zone id, and optionally a location and a
 * device sensor event. Its binary form is four ints, a presence-flag byte, then the location and
 * the sensor event, each written only when not null. readExternal must follow the same order, and
 * it rebuilds each nested object only when its flag bit is set.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.events.BEventDeviceSensor;
import gts.broker.location.BLocation;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport03 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;
	public static short CLASS_ID = 41;
	public int startTimeStop;
	public int endTimeStop;
	public int timeStop;
	public int zoneId;
	public BLocation location;
	public BEventDeviceSensor eventDeviceSensor;

	public BReport03() {}

	/**
	 * Leaves eventDeviceSensor null, so a report built this way writes only bit 0 of the flag
	 * byte, or writes 0 when location is also null.
	 */
	public BReport03(int startTimeStop, int endTimeStop, int timeStop, int zoneId, BLocation location) {
		this.startTimeStop = startTimeStop;
		this.endTimeStop = endTimeStop;
		this.timeStop = timeStop;
		this.zoneId = zoneId;
		this.location = location;
	}

	/**
	 * Stores both nested objects as given, without copying them. clone uses this constructor with
	 * fresh copies.
	 */
	public BReport03(int startTimeStop, int endTimeStop, int timeStop, int zoneId, BLocation location, BEventDeviceSensor eventDeviceSensor) {
		this.startTimeStop = startTimeStop;
		this.endTimeStop = endTimeStop;
		this.timeStop = timeStop;
		this.zoneId = zoneId;
		this.location = location;
		this.eventDeviceSensor = eventDeviceSensor;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(startTimeStop);
		out.writeInt(endTimeStop);
		out.writeInt(timeStop);
		out.writeInt(zoneId);
		// presence flags: bit 0 - location, bit 1 - eventDeviceSensor
		out.writeByte((location != null ? 1 : 0) | (eventDeviceSensor != null ? 2 : 0));
		if (location != null) location.writeExternal(out);
		if (eventDeviceSensor != null) eventDeviceSensor.writeExternal(out);
	}

	/**
	 * A flag byte of 3 means a location followed by a sensor event, and 2 means a sensor event
	 * only. If creating or reading a nested object fails, that field is set to null and no
	 * exception is raised.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		startTimeStop = in.readInt();
		endTimeStop = in.readInt();
		timeStop = in.readInt();
		zoneId = in.readInt();
		byte b = in.readByte();
		if ((b & 1) == 1)
			try {
				location = BLocation.class.getDeclaredConstructor().newInstance();
				location.readExternal(in);
			}
			catch (Exception e) {
				location = null;
			}
		else
			location = null;
		if ((b & 2) == 2)
			try {
				eventDeviceSensor = BEventDeviceSensor.class.getDeclaredConstructor().newInstance();
				eventDeviceSensor.readExternal(in);
			}
			catch (Exception e) {
				eventDeviceSensor = null;
			}
		else
			eventDeviceSensor = null;
	}

	@Override
	public BReport03 clone() {
		// Nested objects are cloned only when present, and null stays null, so the copy never
		// shares a location or sensor event with the original.
		return new BReport03(startTimeStop, endTimeStop, timeStop, zoneId, location != null ? location.clone() : null, eventDeviceSensor != null ? eventDeviceSensor.clone() : null);
	}

}
