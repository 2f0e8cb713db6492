/*
 * Pairs one user id with a set of zone profile ids. The ids can be given as an int[], an Integer[]
 * or a List, and boxed inputs are converted by BUtilities.getIntegerArray. No custom serialization
 * is defined here.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserZoneProfileLinks0 extends BObject {

	private static final long serialVersionUID = 0L;

	public int userId;
	public int[] zoneProfileIds;
	
	public BUserZoneProfileLinks0(int userId, int[] zoneProfileIds) {
		this.userId = userId;
		// The primitive array is stored as given, so later changes the caller makes to it show
		// through this object.
		this.zoneProfileIds = zoneProfileIds;
	}
	
	public BUserZoneProfileLinks0(int userId, Integer[] zoneProfileIds) {
		this.userId = userId;
		this.zoneProfileIds = BUtilities.getIntegerArray(zoneProfileIds);
	}
	
	public BUserZoneProfileLinks0(int userId, List<Integer> zoneProfileIds) {
		this.userId = userId;
		this.zoneProfileIds = BUtilities.getIntegerArray(zoneProfileIds);
	}
	
	@Override
	public BUserZoneProfileLinks0 clone() {
		return new BUserZoneProfileLinks0(this.userId, this.zoneProfileIds != null ? Arrays.copyOf(this.zoneProfileIds, this.zoneProfileIds.length) : null);
	}
}
