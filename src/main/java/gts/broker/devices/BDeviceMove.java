/*
 * Carries an array of device ids and a manager id. Unlike the Externalizable classes here, it has
 * no CLASS_ID, no no-arg constructor and no stream methods.
 */
package gts.broker.devices;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BDeviceMove extends BObject {

	private static final long serialVersionUID = 0;

	public int ids[];
	public int managerId;

	public BDeviceMove(int ids[], int managerId) {
		this.ids = ids;
                this.managerId = managerId;
	}
        
        public BDeviceMove(Integer ids[], int managerId) {
		this.ids = BUtilities.getIntegerArray(ids);
                this.managerId = managerId;
	}
        
	public BDeviceMove(List<Integer> ids, int managerId) {
		this.ids = BUtilities.getIntegerArray(ids);
                this.managerId = managerId;
	}

	@Override
	public BDeviceMove clone() {
		// The id array is copied, so the clone does not share it with the original; a null array
		// stays null.
		return new BDeviceMove(
			(ids != null) ? Arrays.copyOf(ids, ids.length) : null,
                        managerId
		);
	}

}
