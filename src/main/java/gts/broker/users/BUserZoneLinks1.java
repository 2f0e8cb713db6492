/*
 * Groups a set of ids with one edit flag. The ids can be given as an int[], an Integer[] or a
 * List, and the boxed forms are converted with BUtilities.getIntegerArray.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserZoneLinks1 extends BObject {

	private static final long serialVersionUID = 0L;

	public int[] ids;
	public boolean edit;
	
	public BUserZoneLinks1(int[] ids, boolean edit) {
		this.ids = ids;
		this.edit = edit;
	}
	
	public BUserZoneLinks1(Integer[] ids, boolean edit) {
		this.ids = BUtilities.getIntegerArray(ids);
		this.edit = edit;
	}
	
	public BUserZoneLinks1(List<Integer> ids, boolean edit) {
		this.ids = BUtilities.getIntegerArray(ids);
		this.edit = edit;
	}
	
	@Override
	public BUserZoneLinks1 clone() {
		// The id array is copied, so the clone's ids can change independently; null is passed
		// through unchanged.
		return new BUserZoneLinks1(this.ids != null ? Arrays.copyOf(this.ids, this.ids.length) : null, this.edit);
	}
}
