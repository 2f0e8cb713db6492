/*
 * Records one processing state of a device command, found by device_command_id, with server and
 * tracker timestamps tagged as time fields and an int state; no field is marked required.
 */
package gts.broker.sync;

public class BSyncDeviceCommandProcessing extends BSyncObject {

	private static final long serialVersionUID = 0L;

	public int device_command_id;
	
	@BSyncFieldTime
	public Object server_timestamp;

	@BSyncFieldTime
	public Object tracker_timestamp;
	
	public int state;
	
	public BSyncDeviceCommandProcessing() {}
	
	public BSyncDeviceCommandProcessing(int device_command_id,
			Object server_timestamp, Object tracker_timestamp,
			int state) {
		this.device_command_id = device_command_id;
		this.server_timestamp = server_timestamp;
		this.tracker_timestamp = tracker_timestamp;
		this.state = state;
	}
}
