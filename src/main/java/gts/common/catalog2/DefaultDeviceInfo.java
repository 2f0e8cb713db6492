/*
 * A DeviceInfoItem whose display text is a fixed UIManager string instead of a formatted end date;
 * it also keeps its owner panel in a field of its own.
 */
package gts.common.catalog2;

import gts.broker.devices.BDeviceInfo;
import gts.common.UIManager;

class DefaultDeviceInfo extends DeviceInfoItem {
	final DeviceSettingsPanel2 panel;

	DefaultDeviceInfo (DeviceSettingsPanel2 owner, BDeviceInfo deviceInfo) {
		super (owner, deviceInfo);
		this.panel = owner;
	}

	@Override
	public String toString () {
		return UIManager.getStrings ().get (1994);
	}
	
	
}
