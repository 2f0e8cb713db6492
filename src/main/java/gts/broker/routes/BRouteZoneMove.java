/*
 * Holds an array of ids and a route id, with the ids first in every constructor. The Integer[] and
 * List<Integer> forms convert through BUtilities.getIntegerArray, while the int[] form keeps the
 * caller's array as given.
 */
package gts.broker.routes;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BRouteZoneMove extends BObject{
	
	private static final long serialVersionUID = 0L;
	
	public int[] ids;
	public int routeId;
	
	public BRouteZoneMove(
			int[] ids,
			int routeId){
		
		this.ids = ids;
		this.routeId = routeId;
	}
	
    public BRouteZoneMove(
        Integer[] ids,
        int routeId) {

      this.ids = BUtilities.getIntegerArray(ids);
      this.routeId = routeId;
    }

    public BRouteZoneMove(
        List<Integer> idsList,
        int routeId) {

      this.ids = BUtilities.getIntegerArray(idsList);
      this.routeId = routeId;
    }

	@Override
	public BRouteZoneMove clone() {
		// Copies ids so the clone has its own array, leaving null as null.
		return new BRouteZoneMove(
				(this.ids != null ? Arrays.copyOf(this.ids, this.ids.length) : null),
				this.routeId);
	}
}
