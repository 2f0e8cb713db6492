/*
 * Holds a route id and an array of ids, built from an int[], an Integer[] or a List<Integer>, with
 * the boxed forms converted by BUtilities.getIntegerArray. Unlike the streamed types beside it, it
 * does not implement Externalizable.
 */
package gts.broker.routes;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BRouteZoneCopy extends BObject{
	
	private static final long serialVersionUID = 0L;
	
	public int routeId;
	public int[] ids;
	
	public BRouteZoneCopy(
			int routeId,
			int[] ids){
		
		this.routeId = routeId;
		this.ids = ids;
	}
	
    public BRouteZoneCopy(
        int routeId,
        Integer[] ids) {

      this.routeId = routeId;
      this.ids = BUtilities.getIntegerArray(ids);
    }

    public BRouteZoneCopy(
        int routeId,
        List<Integer> idsList) {

      this.routeId = routeId;
      this.ids = BUtilities.getIntegerArray(idsList);
    }

	@Override
	public BRouteZoneCopy clone() {
		// The ids array is copied so the clone does not share it; null stays null.
		return new BRouteZoneCopy(
				this.routeId,
				(this.ids != null ? Arrays.copyOf(this.ids, this.ids.length) : null));
	}
}
