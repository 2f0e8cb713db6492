/*
 * Subclass of BSyncUID that only passes its uid array up to the parent.
 */
package gts.broker.sync;

public class BSyncRouteScheduleZoneUID extends BSyncUID {
	
	private static final long serialVersionUID = 0;
	
	public BSyncRouteScheduleZoneUID(String[] uid) {
		super(uid);
	}

}
