/*
 * Carries per-device movement totals: two distance doubles, movement, stop and engine times, a
 * count of stop events, and average and maximum speed. Serialization is a fixed sequence with no
 * flags and no optional parts, so writeExternal and readExternal must list the fields in the same
 * order and with the same types. CLASS_ID tags the type when it is written through BReport05.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport02 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;
	public static short CLASS_ID = 40;
	public int deviceId;
	public double s;
	public double sCAN;
	public int time;
	public int moveTime;
	public int moveTimeStart;
	public int moveTimeEnd;
	public int motoTimeStop;
	public int motoTimeStopEvent;
	public int motoTimeStopEventCount;
	public int stopTime;
	public int motoTime;
	public int speedAvg;
	public int speedMax;

	public BReport02() {}

	/**
	 * The arguments are stored in the same order as they are declared and serialized, and clone
	 * depends on that order.
	 */
	public BReport02(int deviceId, double s, double sCAN, int time, int moveTime, int moveTimeStart, int moveTimeEnd, int motoTimeStop, int motoTimeStopEvent, int motoTimeStopEventCount, int stopTime, int motoTime, int speedAvg, int speedMax) {
		this.deviceId = deviceId;
		this.s = s;
		this.sCAN = sCAN;
		this.time = time;
		this.moveTime = moveTime;
		this.moveTimeStart = moveTimeStart;
		this.moveTimeEnd = moveTimeEnd;
		this.motoTimeStop = motoTimeStop;
    this.motoTimeStopEvent = motoTimeStopEvent;
    this.motoTimeStopEventCount = motoTimeStopEventCount;
		this.stopTime = stopTime;
		this.motoTime = motoTime;
		this.speedAvg = speedAvg;
		this.speedMax = speedMax;
	}

	/**
	 * Writes 12 ints and 2 doubles, which is always 64 bytes of field data. Adding, removing or
	 * reordering a field here without the same change in readExternal shifts every later value.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(deviceId);
		out.writeDouble(s);
		out.writeDouble(sCAN);
		out.writeInt(time);
		out.writeInt(moveTime);
		out.writeInt(moveTimeStart);
		out.writeInt(moveTimeEnd);
		out.writeInt(motoTimeStop);
    out.writeInt(motoTimeStopEvent);
    out.writeInt(motoTimeStopEventCount);
		out.writeInt(stopTime);
		out.writeInt(motoTime);
		out.writeInt(speedAvg);
		out.writeInt(speedMax);
	}

	/**
	 * Reads back in exactly the write order. For example, reading sCAN before s would swap the two
	 * distances without any error, because both are doubles.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		deviceId = in.readInt();
		s = in.readDouble();
		sCAN = in.readDouble();
		time = in.readInt();
		moveTime = in.readInt();
		moveTimeStart = in.readInt();
		moveTimeEnd = in.readInt();
		motoTimeStop = in.readInt();
    motoTimeStopEvent = in.readInt();
    motoTimeStopEventCount = in.readInt();
		stopTime = in.readInt();
		motoTime = in.readInt();
		speedAvg = in.readInt();
		speedMax = in.readInt();
	}

	@Override
	public BReport02 clone() {
		// Every field is a primitive, so this constructor call is a complete, independent copy.
		return new BReport02(deviceId, s, sCAN, time, moveTime, moveTimeStart, moveTimeEnd, motoTimeStop, motoTimeStopEvent, motoTimeStopEventCount, stopTime, motoTime, speedAvg, speedMax);
	}

}
