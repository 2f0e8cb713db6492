/*
 * Holds one sensor's settings on a device: its numbers and names, a unit, a low and a high
 * interval, paired on/off settings for label, state, alarm, popup and priority, and a hide flag.
 * writeExternal and readExternal handle all twenty fields in one fixed order, with strings going
 * through BClasses and the rest written as raw ints, bytes, doubles and booleans. clone copies
 * every field through the full constructor.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BDeviceSensor extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 11;

	public int id;
        public int deviceId;
	/**
	 * This field is a single byte, so it can hold only values from -128 to 127.
	 */
	public byte internalNumber;
	public String internalName;
	public String name;
        public boolean isBool;
        public String unitName;
	/**
	 * These are written and read as full doubles, whereas BDeviceSensorPack holds the same-named
	 * fields as byte arrays.
	 */
	public double intervalLow;
	public double intervalHigh;
	public String nameOn;
	public String nameOff;
	public boolean stateOn;
	public boolean stateOff;
	public boolean alarmOn;
	public boolean alarmOff;
	public boolean popupOn;
	public boolean popupOff;
        public byte priorityOn;
        public byte priorityOff;
        public boolean hide;

	public BDeviceSensor() {
	}

	/**
	 * Arguments come in the same order as the stream layout, so the constructor, writeExternal,
	 * readExternal and clone can be checked against one another line by line.
	 */
	public BDeviceSensor(int id, int deviceId, byte internalNumber, String internalName, String name, boolean isBool, String unitName, double intervalLow, double intervalHigh,
                String nameOn, String nameOff, boolean stateOn, boolean stateOff, boolean alarmOn, boolean alarmOff, boolean popupOn, boolean popupOff, byte priorityOn, byte priorityOff, boolean hide) {
		this.id = id;
		this.deviceId = deviceId;
		this.internalNumber = internalNumber;
		this.internalName = internalName;
		this.name = name;
                this.isBool = isBool;
                this.unitName = unitName;
		this.intervalLow = intervalLow;
		this.intervalHigh = intervalHigh;
		this.nameOn = nameOn;
		this.nameOff = nameOff;
		this.stateOn = stateOn;
		this.stateOff = stateOff;
		this.alarmOn = alarmOn;
		this.alarmOff = alarmOff;
		this.popupOn = popupOn;
		this.popupOff = popupOff;
                this.priorityOn = priorityOn;
                this.priorityOff = priorityOff;
                this.hide = hide;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(id);
                out.writeInt(deviceId);
		out.writeByte(internalNumber);
		BClasses.writeString(internalName, out);
		BClasses.writeString(name, out);
                // isBool sits between name and unitName in the stream, not with the other
                // booleans, and readExternal must read it at that same place.
                out.writeBoolean(isBool);
                BClasses.writeString(unitName, out);
		out.writeDouble(intervalLow);
		out.writeDouble(intervalHigh);
		BClasses.writeString(nameOn, out);
		BClasses.writeString(nameOff, out);
		out.writeBoolean(stateOn);
		out.writeBoolean(stateOff);
		out.writeBoolean(alarmOn);
		out.writeBoolean(alarmOff);
		out.writeBoolean(popupOn);
		out.writeBoolean(popupOff);
                // The priorities are written as single bytes, just before the final hide boolean.
                out.writeByte(priorityOn);
                out.writeByte(priorityOff);
                out.writeBoolean(hide);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		id = in.readInt();
                deviceId = in.readInt();
		internalNumber = in.readByte();
		internalName = BClasses.readString(in);
		name = BClasses.readString(in);
                isBool = in.readBoolean();
                unitName = BClasses.readString(in);
		intervalLow = in.readDouble();
		intervalHigh = in.readDouble();
		nameOn = BClasses.readString(in);
		nameOff = BClasses.readString(in);
		stateOn = in.readBoolean();
		stateOff = in.readBoolean();
		alarmOn = in.readBoolean();
		alarmOff = in.readBoolean();
		popupOn = in.readBoolean();
		popupOff = in.readBoolean();
                // Each read must match the width of its write, readByte for the priorities and
                // readBoolean for hide; a mismatch misaligns whatever follows in the stream.
                priorityOn = in.readByte();
                priorityOff = in.readByte();
                hide = in.readBoolean();
	}

	@Override
	public BDeviceSensor clone() {
		return new BDeviceSensor(
			id, deviceId, internalNumber, internalName, name, isBool, unitName, intervalLow, intervalHigh,
			nameOn, nameOff, stateOn, stateOff, alarmOn, alarmOff, popupOn, popupOff,
                        priorityOn, priorityOff, hide
		);
	}

}
