/*
 * Describes one command on a device by its own id, the device id, an internal number and a name.
 * It writes these to a stream as an int, an int, a short and a string, and readExternal reads them
 * back in that order. This class does not override equals, so it keeps the equals it inherits from
 * BObject.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BDeviceCommand extends BObject implements Externalizable {
	private static final long serialVersionUID = 0;
	
	public static short CLASS_ID = 20;

	public int id;
	public int deviceId;
	public short internalNumber;
	public String internalName;
		
	/**
	 * The name stays null until readExternal or the other constructor sets it.
	 */
	public BDeviceCommand() {}

	public BDeviceCommand(int id, int deviceId, short internalNumber, String internalName) {
		this.id = id;
		this.deviceId = deviceId;
		this.internalNumber = internalNumber;
		this.internalName = internalName;
	}	
	
	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		objectOutput.writeInt(id);
		objectOutput.writeInt(deviceId);
		// writeShort puts out two bytes, so the fixed part of the record is 4 + 4 + 2 = 10 bytes
		// before the name.
		objectOutput.writeShort(internalNumber);
		BClasses.writeString(internalName, objectOutput);
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		id = objectInput.readInt();
		deviceId = objectInput.readInt();
		internalNumber = objectInput.readShort();
		internalName = BClasses.readString(objectInput);
	}

	@Override
	public BDeviceCommand clone() {
		return new BDeviceCommand(id, deviceId, internalNumber, internalName);
	}
}
