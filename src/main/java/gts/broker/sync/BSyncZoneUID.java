/*
 * Subclass of BSyncUID that only passes its uid array up to the parent.
 */
package gts.broker.sync;

public class BSyncZoneUID extends BSyncUID {
	
	private static final long serialVersionUID = 0;
	
	public BSyncZoneUID(String[] uid) {
		super(uid);
	}

}
