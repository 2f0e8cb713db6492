/*
 * Holds devices keyed by Integer id and refreshes the owner's count label after every put, remove
 * or clear; the generic put and remove overrides route through the typed methods, so callers of
 * either form update the label.
 */
package app.monitor;

import gts.common.device.Device;

import java.util.Hashtable;

class DeviceMap extends Hashtable {
	final DeviceSelector owner;

	DeviceMap(DeviceSelector owner) {
		super();
		this.owner = owner;
	}

	public synchronized Device putDevice(Integer key, Device value) {
		// in selection mode 0 only one device is kept
		if (owner.selectionMode == 0) {
			// super.clear avoids a second label update.
			super.clear();
		}
		Device oldValue = (Device) super.put(key, value);
		owner.updateCountLabel();
		return oldValue;
	}

	public synchronized Device removeDevice(Object key) {
		Device removedValue = (Device) super.remove(key);
		owner.updateCountLabel();
		return removedValue;
	}

	@Override
	public synchronized void clear() {
		super.clear();
		owner.updateCountLabel();
	}

	@Override
	public Object remove(Object key) {
		return removeDevice(key);
	}

	@Override
	public Object put(Object key, Object value) {
		return putDevice((Integer) key, (Device) value);
	}
}
