/*
 * Records one processing of a device command: the user, the command id, server and tracker times,
 * a task flag and a state byte, all held as public fields. It has no stream methods and no
 * no-argument constructor. clone copies the seven values into a new object.
 */
package gts.broker.devices;

import gts.broker.BObject;

public class BDeviceCommandProcessing extends BObject {
	private static final long serialVersionUID = 0;

	public int id;
	public int userId;
	public int deviceCommandId;
	public int serverTime;
	public int trackerTime;	
	public boolean task;	
	public byte state;
	
	public BDeviceCommandProcessing(int id, int userId, int deviceCommandId, int serverTime, int trackerTime, boolean task, byte state) {
		this.id = id;
		this.userId = userId;
		this.deviceCommandId = deviceCommandId;
		this.serverTime = serverTime;
		this.trackerTime = trackerTime;
		this.task = task;
		this.state = state;
	}	

	@Override
	public BDeviceCommandProcessing clone() {
		return new BDeviceCommandProcessing(id, userId, deviceCommandId, serverTime, trackerTime, task, state);
	}
}
