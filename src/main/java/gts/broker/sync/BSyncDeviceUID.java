/*
 * Wraps an array of device uids by passing it straight to the BSyncUID constructor.
 */
package gts.broker.sync;

public class BSyncDeviceUID extends BSyncUID {
	
	private static final long serialVersionUID = 0L;

	public BSyncDeviceUID(String[] uid) {
		super(uid);
	}
}
