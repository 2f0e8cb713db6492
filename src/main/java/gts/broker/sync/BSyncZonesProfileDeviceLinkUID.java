/*
 * Subclass of BSyncUID that only passes its uid array up to the parent.
 */
package gts.broker.sync;

public class BSyncZonesProfileDeviceLinkUID extends BSyncUID {
	
	private static final long serialVersionUID = 0;
	
	public BSyncZonesProfileDeviceLinkUID(String[] uid) {
		super(uid);
	}

}
