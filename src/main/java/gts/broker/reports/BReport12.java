/*
 * Summary for one device and date: s, a set of time and count totals, and speedAvg and speedMax.
 * It is streamed through Externalizable as a fixed-length record, in one field order shared by
 * writeExternal and readExternal. No superclass stream method is called, so only these fourteen
 * fields are written.
 */
package gts.broker.reports;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BReport12 extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;

	/**
	 * Public static tag of 60; it is not final.
	 */
	public static short CLASS_ID = 60;
	
	public int deviceId;
	public int date;
	public double s;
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
	
	/**
	 * No-argument constructor that Externalizable uses before calling readExternal.
	 */
	public BReport12() {}

	public BReport12(int deviceId, int date, double s, int time, int moveTime, int moveTimeStart, int moveTimeEnd,
			int motoTimeStop, int motoTimeStopEvent, int motoTimeStopEventCount, int stopTime, int motoTime, int speedAvg,
			int speedMax) {
		this.deviceId = deviceId;
		this.date = date;
		this.s = s;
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



	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		// Thirteen ints plus one double, the third field in line, give a fixed 60 bytes of data
		// per record: 13 × 4 + 8.
		objectOutput.writeInt(deviceId);		
		objectOutput.writeInt(date);
		objectOutput.writeDouble(s);
		objectOutput.writeInt(time);
		objectOutput.writeInt(moveTime);
		objectOutput.writeInt(moveTimeStart);
		objectOutput.writeInt(moveTimeEnd);
		objectOutput.writeInt(motoTimeStop);
		objectOutput.writeInt(motoTimeStopEvent);
		objectOutput.writeInt(motoTimeStopEventCount);
		objectOutput.writeInt(stopTime);
		objectOutput.writeInt(motoTime);
		objectOutput.writeInt(speedAvg);
		objectOutput.writeInt(speedMax);
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		// Must mirror writeExternal field for field; s is the only readDouble, and it sits between
		// date and time.
		deviceId = objectInput.readInt();
		date = objectInput.readInt();
		s = objectInput.readDouble();
		time = objectInput.readInt();
		moveTime = objectInput.readInt();
		moveTimeStart = objectInput.readInt();
		moveTimeEnd = objectInput.readInt();
		motoTimeStop = objectInput.readInt();
		motoTimeStopEvent = objectInput.readInt();
		motoTimeStopEventCount = objectInput.readInt();
		stopTime = objectInput.readInt();
		motoTime = objectInput.readInt();
		speedAvg = objectInput.readInt();
		speedMax = objectInput.readInt();
	}

	@Override
	public BReport12 clone() {
		// Every field is a primitive, so this copy shares nothing with the original; a new field
		// has to be added here and in both stream methods.
		return new BReport12(deviceId, date, s, time, moveTime, moveTimeStart, moveTimeEnd, motoTimeStop, motoTimeStopEvent, motoTimeStopEventCount, stopTime, motoTime, speedAvg, speedMax);
	}
}
