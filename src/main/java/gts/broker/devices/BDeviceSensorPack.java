/*
 * Holds sensor fields as arrays rather than single values, with names and units as String arrays
 * and every other field as a byte array. writeExternal writes all fourteen arrays through BClasses
 * in a fixed order and readExternal reads them back in that same order, so the two lists must
 * change together. clone starts from an empty pack and copies each non-null array.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class BDeviceSensorPack extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 9;

	/**
	 * These are byte arrays, while BDeviceSensor holds the same-named fields as int, byte and
	 * double; nothing in this class converts between the two forms.
	 */
	public byte id[];
        public byte deviceId[];
        public byte internalNumber[];
        public byte internalNameId[];
	public String internalName[];
	public String name[];
        public String unitName[];
        public byte intervalLow[];
        public byte intervalHigh[];
	public String nameOn[];
	public String nameOff[];
        /**
         * This array is written and read between nameOff and priorityOn, and it must keep that
         * position in both methods.
         */
        public byte b[];
        public byte priorityOn[];
        public byte priorityOff[];

	/**
	 * This is the only constructor, and every array starts null until it is assigned or read from
	 * a stream.
	 */
	public BDeviceSensorPack() {
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Every array is written unconditionally, in the order readExternal expects.
		BClasses.writeByteArray(id, out);
                BClasses.writeByteArray(deviceId, out);
		BClasses.writeByteArray(internalNumber, out);
		BClasses.writeByteArray(internalNameId, out);
		BClasses.writeStringArray(internalName, out);
		BClasses.writeStringArray(name, out);
                BClasses.writeStringArray(unitName, out);
		BClasses.writeByteArray(intervalLow, out);
		BClasses.writeByteArray(intervalHigh, out);
		BClasses.writeStringArray(nameOn, out);
		BClasses.writeStringArray(nameOff, out);
		BClasses.writeByteArray(b, out);
		BClasses.writeByteArray(priorityOn, out);
		BClasses.writeByteArray(priorityOff, out);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		id = BClasses.readByteArray(in);
                deviceId = BClasses.readByteArray(in);
		internalNumber = BClasses.readByteArray(in);
		internalNameId = BClasses.readByteArray(in);
		internalName = BClasses.readStringArray(in);
		name = BClasses.readStringArray(in);
                unitName = BClasses.readStringArray(in);
		intervalLow = BClasses.readByteArray(in);
		intervalHigh = BClasses.readByteArray(in);
		nameOn = BClasses.readStringArray(in);
		nameOff = BClasses.readStringArray(in);
		b = BClasses.readByteArray(in);
		priorityOn = BClasses.readByteArray(in);
		priorityOff = BClasses.readByteArray(in);
	}

	@Override
	public BDeviceSensorPack clone() {
		// Starting from the no-arg constructor means that any array skipped below stays null in
		// the clone.
		BDeviceSensorPack object = new BDeviceSensorPack();

		if (id != null) {
			object.id = Arrays.copyOf(id, id.length);
		}

		if (deviceId != null) {
			object.deviceId = Arrays.copyOf(deviceId, deviceId.length);
		}

		if (internalNumber != null) {
			object.internalNumber = Arrays.copyOf(internalNumber, internalNumber.length);
		}
                
                if (internalNameId != null) {
			object.internalNameId = Arrays.copyOf(internalNameId, internalNameId.length);
		}

		if (internalName != null) {
			// Arrays.copyOf gives a new String array holding the same String references; since
			// strings are immutable, sharing them is harmless.
			object.internalName = Arrays.copyOf(internalName, internalName.length);
		}
                
                if (name != null) {
			object.name = Arrays.copyOf(name, name.length);
		}
                
                if (unitName != null) {
			object.unitName = Arrays.copyOf(unitName, unitName.length);
		}
                
                if (intervalLow != null) {
			object.intervalLow = Arrays.copyOf(intervalLow, intervalLow.length);
		}
                
                if (intervalHigh != null) {
			object.intervalHigh = Arrays.copyOf(intervalHigh, intervalHigh.length);
		}
                
                if (nameOn != null) {
			object.nameOn = Arrays.copyOf(nameOn, nameOn.length);
		}
                
                if (nameOff != null) {
			object.nameOff = Arrays.copyOf(nameOff, nameOff.length);
		}
                
                if (b != null) {
			// For example, a three-byte b becomes a new three-byte array with the same values, so
			// writing to object.b leaves this pack's b unchanged.
			object.b = Arrays.copyOf(b, b.length);
		}
                
                if (priorityOn != null) {
			object.priorityOn = Arrays.copyOf(priorityOn, priorityOn.length);
		}
                
                if (priorityOff != null) {
			object.priorityOff = Arrays.copyOf(priorityOff, priorityOff.length);
		}

		return object;
	}

}
