/*
 * Carries a set of ids with a byte flag and a byte value. The ids can be given as an int[], an
 * Integer[] or a List, and the boxed forms are converted through BUtilities.getIntegerArray.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserZoneProfileLinks1 extends BObject {

	private static final long serialVersionUID = 0L;

	public int[] ids;
	public byte flag;
	public byte value;
	
	public BUserZoneProfileLinks1(int[] ids, byte flag, byte value) {
		this.ids = ids;
		this.flag = flag;
		this.value = value;
	}
	
	public BUserZoneProfileLinks1(Integer[] ids, byte flag, byte value) {
		this.ids = BUtilities.getIntegerArray(ids);
		this.flag = flag;
		this.value = value;
	}
	
	public BUserZoneProfileLinks1(List<Integer> ids, byte flag, byte value) {
		this.ids = BUtilities.getIntegerArray(ids);
		this.flag = flag;
		this.value = value;
	}
	
	@Override
	public BUserZoneProfileLinks1 clone() {
		// Only the id array needs copying, because flag and value are primitives and are copied by
		// value.
		return new BUserZoneProfileLinks1(this.ids != null ? Arrays.copyOf(this.ids, this.ids.length) : null, this.flag, this.value);
	}
}
