/*
 * Pairs one user id with a set of zone ids. The ids can be given as an int[], an Integer[] or a
 * List, and the boxed forms go through BUtilities.getIntegerArray. There is no Externalizable
 * layout here.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserZoneLinks0 extends BObject {

	private static final long serialVersionUID = 0L;

	public int userId;
	public int[] zoneIds;
	
	public BUserZoneLinks0(int userId, int[] zoneIds) {
		this.userId = userId;
		this.zoneIds = zoneIds;
	}
	
	public BUserZoneLinks0(int userId, Integer[] zoneIds) {
		this.userId = userId;
		this.zoneIds = BUtilities.getIntegerArray(zoneIds);
	}
	
	public BUserZoneLinks0(int userId, List<Integer> zoneIds) {
		this.userId = userId;
		this.zoneIds = BUtilities.getIntegerArray(zoneIds);
	}
	
	@Override
	public BUserZoneLinks0 clone() {
		// Copies zoneIds, so the clone's array is independent of the original; null stays null.
		return new BUserZoneLinks0(this.userId, this.zoneIds != null ? Arrays.copyOf(this.zoneIds, this.zoneIds.length) : null);
	}
}
