/*
 * Adapts a catalog sensor locale entry for a SensorFuelComboBox, showing only the sensor name as
 * the item's text.
 */
package gts.common.catalog2;

import gts.broker.catalogs.BCatalogSensorLocale;
import gts.common.catalog.CatalogSensor;

@SuppressWarnings("all")
class CatalogSensorItem extends CatalogSensor {
	final SensorFuelComboBox owner;
	CatalogSensorItem(SensorFuelComboBox owner, BCatalogSensorLocale source) {
		super(source);
		this.owner = owner;
	}
	@Override
	public String toString() {
		return name;
	}
}
