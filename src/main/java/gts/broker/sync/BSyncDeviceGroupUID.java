/*
 * Wraps an array of device group uids by passing it straight to the BSyncUID constructor.
 */
package gts.broker.sync;

public class BSyncDeviceGroupUID extends BSyncUID {

	private static final long serialVersionUID = 0L;

	public BSyncDeviceGroupUID(String[] uid) {
		super(uid);
	}
}
