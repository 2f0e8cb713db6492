/*
 * Holds an array of ids and one double radius. The int[] constructor stores the caller's array as
 * given, and the Integer[] and List<Integer> constructors convert through
 * BUtilities.getIntegerArray.
 */
package gts.broker.routes;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BRouteZoneRadius extends BObject{
	
	private static final long serialVersionUID = 0L;
	
	public int[] ids;
	public double radius;
	
	public BRouteZoneRadius(
			int[] ids,
			double radius){
		
		this.ids = ids;
		this.radius = radius;
	}
	
    public BRouteZoneRadius(
        Integer[] ids,
        double radius) {

      this.ids = BUtilities.getIntegerArray(ids);
      this.radius = radius;
    }

    public BRouteZoneRadius(
        List<Integer> idsList,
        double radius) {

      this.ids = BUtilities.getIntegerArray(idsList);
      this.radius = radius;
    }

	@Override
	public BRouteZoneRadius clone() {
		// The copy of ids keeps the clone's array apart from this object's; radius is a primitive
		// and is copied by value.
		return new BRouteZoneRadius(
				(this.ids != null ? Arrays.copyOf(this.ids, this.ids.length) : null),
				this.radius);
	}
}
