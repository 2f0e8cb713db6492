/*
 * Wraps a BDeviceInfo record. Its display text is the record's endDate, decoded and then formatted
 * with UIManager.dateFormat. Equality is based on deviceId and endDate.
 */
package gts.common.catalog2;

import gts.broker.devices.BDeviceInfo;
import gts.common.CommonUtils;
import gts.common.UIManager;

class DeviceInfoItem {
	
	private BDeviceInfo info;
	final DeviceSettingsPanel2 owner;
	
	public DeviceInfoItem (DeviceSettingsPanel2 owner, BDeviceInfo info) {
		this.owner = owner;
		this.info = info;
	}
	
	public BDeviceInfo getInfo () {
		return info;
	}
	
	@Override
	public String toString () {
		return CommonUtils.formatDate (CommonUtils.decodeDate (info.endDate), UIManager.dateFormat);
	}
	
	@Override
	public boolean equals (Object obj) {
		// Equality accepts a bare BDeviceInfo as well as another DeviceInfoItem, so an item can be
		// matched directly against a raw record; both branches compare deviceId and endDate.
		if (obj == null || !(obj instanceof BDeviceInfo || obj instanceof DeviceInfoItem)) {
			return false;
		} else {
			if (obj instanceof BDeviceInfo) {
				return info.deviceId == ((BDeviceInfo)obj).deviceId && info.endDate == ((BDeviceInfo)obj).endDate;
			} else {
				return info.deviceId == ((DeviceInfoItem)obj).getInfo ().deviceId && info.endDate == ((DeviceInfoItem)obj).getInfo ().endDate;
			}
		}
	}
	
	
}
