/*
 * Orders catalog sensors for the sensor table's columns 2 and up. Sensors are compared by type
 * first, then by locale sensor group looked up through the owner's store, then by the base
 * comparison for the sorted column. Pairs that are not both CatalogSensor go straight to the base
 * comparator.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableComparator;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogSensor;
import gts.common.catalog.CatalogSensorGroup;

class SensorComparator extends GTableComparator {
	
	final SensorTableModel model;
	
	SensorComparator(SensorTableModel model, GTableModel tableModel, int columnIndex) {
		this.model = model;
		super(tableModel, columnIndex);
	}

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 != null && o2 != null && (o1 instanceof CatalogSensor && o2 instanceof CatalogSensor)) {
			
			CatalogSensor sensor1 = (CatalogSensor) o1;
			CatalogSensor sensor2 = (CatalogSensor) o2;
			
			// Comparing type and group first keeps rows with equal type and group adjacent, which
			// the run merging in SensorTableModel works on.
			int compare = Byte.compare(sensor1.type, sensor2.type);
			if (compare == 0) {
				CatalogSensorGroup group1 = model.owner.store.findSensorGroupLocale(sensor1.catalogSensorGroupId);
				CatalogSensorGroup group2 = model.owner.store.findSensorGroupLocale(sensor2.catalogSensorGroupId);
				
				// A sensor with no group sorts after one that has a group, and two ungrouped
				// sensors tie here.
				if (group1 == null && group2 == null) {
					compare = 0;
				} else if (group1 == null && group2 != null) {
					compare = 1;
				} else if (group1 != null && group2 == null) {
					compare = -1;
				} else {
					compare = group1.compareTo(group2);
				}
			}
			
			if (compare == 0) {
				compare = super.compare(o1, o2);
			}
			return compare;
		} else {
			return super.compare(o1, o2);
		}
	}
	
	

}
