/*
 * Wraps a device sensor so that it compares equal to a CatalogSensor with the same internalName.
 */
package gts.common.catalog2;

import gts.common.catalog.CatalogSensor;
import gts.common.device.DeviceSensor;

@SuppressWarnings("all")
class DeviceSensorKey {
	final SensorFuelComboBox owner;
	final Object deviceSensor;
	DeviceSensorKey(SensorFuelComboBox owner, Object deviceSensor) {
		this.owner = owner;
		this.deviceSensor = deviceSensor;
	}
	@Override
	public boolean equals(Object obj) {
		// Only a CatalogSensor argument can match. Another DeviceSensorKey, or any other type,
		// gives false.
		return obj != null && obj instanceof CatalogSensor
			? ((DeviceSensor) deviceSensor).internalName.equals(
				((CatalogSensor) obj).internalName) : false;
	}
}
