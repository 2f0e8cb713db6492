/*
 * Summarises a device's time inside a zone: entry, exit and duration times, the zone id, the
 * distance covered, movement, stop and engine times, and speed figures. The record has a fixed
 * layout with no optional parts, so writeExternal and readExternal must use the same field order.
 * CLASS_ID tags the type when it is written through BReport05.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport04 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;
	public static short CLASS_ID = 42;
	public int deviceId;
	public int startTimeZone;
	public int endTimeZone;
	public int timeZone;
	public int zoneId;
	public double s;
	public int moveTime;
	public int motoTimeStop;
	public int stopTime;
	public int motoTime;
	public int speedAvg;
	public int speedMax;

	public BReport04() {}

	public BReport04(int deviceId, int startTimeZone, int endTimeZone, int timeZone, int zoneId, double s, int moveTime, int motoTimeStop, int stopTime, int motoTime, int speedAvg, int speedMax) {
		this.deviceId = deviceId;
		this.startTimeZone = startTimeZone;
		this.endTimeZone = endTimeZone;
		this.timeZone = timeZone;
		this.zoneId = zoneId;
		this.s = s;
		this.moveTime = moveTime;
		this.motoTimeStop = motoTimeStop;
		this.stopTime = stopTime;
		this.motoTime = motoTime;
		this.speedAvg = speedAvg;
		this.speedMax = speedMax;
	}

	/**
	 * Writes 11 ints and a single double, which is always 52 bytes of field data. The double s
	 * sits between zoneId and moveTime, so moving it changes how every later field is decoded.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(deviceId);
		out.writeInt(startTimeZone);
		out.writeInt(endTimeZone);
		out.writeInt(timeZone);
		out.writeInt(zoneId);
		out.writeDouble(s);
		out.writeInt(moveTime);
		out.writeInt(motoTimeStop);
		out.writeInt(stopTime);
		out.writeInt(motoTime);
		out.writeInt(speedAvg);
		out.writeInt(speedMax);
	}

	/**
	 * Must mirror writeExternal field for field. The only double is read sixth, after five ints.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		deviceId = in.readInt();
		startTimeZone = in.readInt();
		endTimeZone = in.readInt();
		timeZone = in.readInt();
		zoneId = in.readInt();
		s = in.readDouble();
		moveTime = in.readInt();
		motoTimeStop = in.readInt();
		stopTime = in.readInt();
		motoTime = in.readInt();
		speedAvg = in.readInt();
		speedMax = in.readInt();
	}

	@Override
	public BReport04 clone() {
		// Every field is a primitive, so the copy is fully independent of the original.
		return new BReport04(deviceId, startTimeZone, endTimeZone, timeZone, zoneId, s, moveTime, motoTimeStop, stopTime, motoTime, speedAvg, speedMax);
	}

}
