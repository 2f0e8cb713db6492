/*
 * Subclass of BSyncUID that only passes its uid array up to the parent.
 */
package gts.broker.sync;

public class BSyncRouteUID extends BSyncUID {
	
	private static final long serialVersionUID = 0;
	
	public BSyncRouteUID(String[] uid) {
		super(uid);
	}

}
