/*
 * Carries a batch of integer ids with a byte flag and a byte value. The ids can be given as an
 * int[], an Integer[] or a List; the boxed forms are converted through BUtilities.getIntegerArray.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserRouteScheduleLinks1 extends BObject {

	private static final long serialVersionUID = 0L;

	public int[] ids;
	public byte flag;
	public byte value;
	
	public BUserRouteScheduleLinks1(int[] ids, byte flag, byte value) {
		this.ids = ids;
		this.flag = flag;
		this.value = value;
	}
	
	public BUserRouteScheduleLinks1(Integer[] ids, byte flag, byte value) {
		this.ids = BUtilities.getIntegerArray(ids);
		this.flag = flag;
		this.value = value;
	}
	
	public BUserRouteScheduleLinks1(List<Integer> ids, byte flag, byte value) {
		this.ids = BUtilities.getIntegerArray(ids);
		this.flag = flag;
		this.value = value;
	}
	
	@Override
	public BUserRouteScheduleLinks1 clone() {
		// Copies the id array, so the clone and the original do not share it; a null array stays
		// null.
		return new BUserRouteScheduleLinks1(ids != null ? Arrays.copyOf(ids, ids.length) : null, flag, value);
	}
}
