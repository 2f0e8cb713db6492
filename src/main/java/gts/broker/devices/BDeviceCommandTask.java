/*
 * Holds a scheduled device command with an enable flag, a start time, a type byte and an array of
 * setting strings.
 */
package gts.broker.devices;

import gts.broker.BObject;

import java.util.Arrays;

public class BDeviceCommandTask extends BObject {
	private static final long serialVersionUID = 0;

	public int id;
	public int userId;
	public int deviceCommandId;
	public boolean enable;
	public int startTime;	
	public byte type;
	public String[] setting;
	
	public BDeviceCommandTask(int id, int userId, int deviceCommandId, boolean enable, int startTime, byte type, String[] setting) {
		this.id = id;
		this.userId = userId;
		this.deviceCommandId = deviceCommandId;
		this.enable = enable;
		this.startTime = startTime;
		this.type = type;
		this.setting = setting;
	}
	
	@Override
	public BDeviceCommandTask clone() {
		// Arrays.copyOf gives the clone its own array of the same length, so replacing an element
		// in one array does not show in the other. The strings themselves are shared, and a null
		// array stays null.
		return new BDeviceCommandTask(id, userId, deviceCommandId, enable, startTime, type, setting != null ? Arrays.copyOf(setting, setting.length) : null);
	}
}
