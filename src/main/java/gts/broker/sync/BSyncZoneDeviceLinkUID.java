/*
 * Subclass of BSyncUID that only passes its uid array up to the parent.
 */
package gts.broker.sync;

public class BSyncZoneDeviceLinkUID extends BSyncUID {
	
	private static final long serialVersionUID = 0;
	
	public BSyncZoneDeviceLinkUID(String[] uid) {
		super(uid);
	}

}
