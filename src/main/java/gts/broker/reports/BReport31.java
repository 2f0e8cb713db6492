/*
 * Serializes a per-device record of five ints, one double and two optional locations through
 * Externalizable, in a fixed field order that writeExternal and readExternal must keep identical.
 * A flag byte written after the numbers tells the reader which locations follow it.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.location.BLocation;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport31 extends BObject implements Externalizable {
	private static final long serialVersionUID = 0L;

	/**
	 * Per-class short id; the ids of the externalizable reports shown here (112 and 120 to 124) do
	 * not repeat.
	 */
	public static short CLASS_ID = 112;

	public int deviceId;
	public int startTimeSpeed;
	public int endTimeSpeed;
	public int timeSpeed;
	public double s;
	public int speedMax;
	public BLocation locationStart;
	public BLocation locationEnd;

	/**
	 * Externalizable deserialization creates the instance through this public no-arg constructor
	 * and then calls readExternal, so it must remain.
	 */
	public BReport31() {
		
	}
	
	public BReport31(int deviceId, int startTimeSpeed, int endTimeSpeed, int timeSpeed, double s, int speedMax, BLocation locationStart, BLocation locationEnd) {
		super();
		this.deviceId = deviceId;
		this.startTimeSpeed = startTimeSpeed;
		this.endTimeSpeed = endTimeSpeed;
		this.timeSpeed = timeSpeed;
		this.s = s;
		this.speedMax = speedMax;
		this.locationStart = locationStart;
		this.locationEnd = locationEnd;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(deviceId);
		out.writeInt(startTimeSpeed);
		out.writeInt(endTimeSpeed);
		out.writeInt(timeSpeed);
		out.writeDouble(s);
		out.writeInt(speedMax);
		// Bit 1 marks a start location and bit 2 an end location, so only an end gives 2 and both
		// give 3; the 29 bytes before it hold five ints and one double.
		out.writeByte((locationStart != null ? 1 : 0) | (locationEnd != null ? 2 : 0));
		if (locationStart != null) {
			locationStart.writeExternal(out);
		}
		if (locationEnd != null) {
			locationEnd.writeExternal(out);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		deviceId = in.readInt();
		startTimeSpeed = in.readInt();
		endTimeSpeed = in.readInt();
		timeSpeed = in.readInt();
		s = in.readDouble();
		speedMax = in.readInt();
		byte b = in.readByte();
		if ((b & 1) == 1) {
			try {
				// Creates the BLocation through its no-arg constructor; any exception from
				// creating or reading it is caught and leaves the field null rather than failing
				// the whole read.
				locationStart = BLocation.class.getDeclaredConstructor().newInstance();
				locationStart.readExternal(in);
			} catch (Exception e) {
				locationStart = null;
			}
		} else {
			locationStart = null;
		}
		if ((b & 2) == 2) {
			try {
				locationEnd = BLocation.class.getDeclaredConstructor().newInstance();
				locationEnd.readExternal(in);
			} catch (Exception e) {
				locationEnd = null;
			}
		} else {
			locationEnd = null;
		}
	}

	@Override
	public BReport31 clone() {
		return new BReport31(deviceId, startTimeSpeed, endTimeSpeed, timeSpeed, s, speedMax,
				locationStart != null ? locationStart.clone() : null, locationEnd != null ? locationEnd.clone() : null);
	}
}
