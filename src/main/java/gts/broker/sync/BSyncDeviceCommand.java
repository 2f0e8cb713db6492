/*
 * Describes one command for a device: a numeric id, the device uid, an internal name and a display
 * name; the three-argument constructor leaves name null.
 */
package gts.broker.sync;

public class BSyncDeviceCommand extends BSyncObject {

	private static final long serialVersionUID = 0L;

	public int id;
	public String device_uid;
	public String internal_name;
	public String name;
	
	public BSyncDeviceCommand() {}
	
	public BSyncDeviceCommand(int id, String device_uid, String internal_name) {
		this.id = id;
		this.device_uid = device_uid;
		this.internal_name = internal_name;
	}
}
