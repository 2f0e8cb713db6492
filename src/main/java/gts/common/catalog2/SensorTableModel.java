/*
 * Table model for catalog sensors, with columns for type, group, name, unit, on-name and off-name.
 * Sorting on columns 2 and up uses SensorComparator. The span setup merges runs of consecutive
 * rows with the same type name in column 0 and with the same group name in column 1. Rows whose
 * internal name is "sensor_" followed by digits get background type 5 from column 2 on.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogSensor;
import gts.common.catalog.CatalogSensorGroup;
import gts.common.device.DeviceSensor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SensorTableModel extends GTableModel {
	
	final CatalogSensorsPanel owner;
	
	public SensorTableModel(CatalogSensorsPanel owner, String[] columnsName) {
		this.owner = owner;
		super(columnsName, new ArrayList());
		
	}
	@Override
	protected void initializeTableCellSpanAttribute() {
		super.initializeTableCellSpanAttribute();
		if (getTableCellSpanAttribute() != null) {
			CatalogSensor sensor;
			
			// Empty starting values make the first row start a new run. A row whose type or group
			// name is empty also always starts its own run, since an empty previous value never
			// matches.
			String typePrev = "";
			String groupPrev = "";
			
			List<int[]> types = new ArrayList<int[]>();
			List<int[]> groups = new ArrayList<int[]>();
			
			Object[] items = getFilteredDataList().toArray();
			for (int i = 0; i < items.length; i++) {
				sensor = (CatalogSensor) items[i];
				// Each run is an array of row indexes, and a matching row is appended to a copy of
				// the last run, which replaces it. For example, types A, A, B, A give runs {0,1},
				// {2} and {3}, and only {0,1} is merged.
				int[] indexes = !types.isEmpty() ? types.get(types.size() - 1) : new int[1];
				String type = DeviceSensor.getTypeNames()[sensor.type];
				if (!typePrev.isEmpty() && typePrev.equals(type)){
					if (typePrev.equals(type)) {
						indexes = java.util.Arrays.copyOf(indexes, indexes.length + 1);
						indexes[indexes.length - 1] = i;
					}
					types.set(types.size() - 1, indexes);
				} else {
					typePrev = type;
					types.add(new int[] {i});
				}
			}
			for (int [] indexes : types) {
				if (indexes.length > 1) {
					getTableCellSpanAttribute().combine(indexes, new int[] {0});
				}
			}
			
			
			for (int i = 0; i < items.length; i++) {
				sensor = (CatalogSensor) items[i];
				// Group runs are built separately from type runs, so a group span can cross a type
				// boundary.
				CatalogSensorGroup sensorGroup = owner.store.findSensorGroupLocale(sensor.catalogSensorGroupId);
				String group = sensorGroup != null ? sensorGroup.name : "";
				int[] indexes = !groups.isEmpty() ? groups.get(groups.size() - 1) : new int[1];
				if (!groupPrev.isEmpty() && groupPrev.equals(group)){
					indexes = java.util.Arrays.copyOf(indexes, indexes.length + 1);
					indexes[indexes.length - 1] = i;
					groups.set(groups.size() - 1, indexes);
				} else {
					groupPrev = group;
					groups.add(new int[] {i});
				}
			}
			for (int [] indexes : groups) {
				if (indexes.length > 1) {
					getTableCellSpanAttribute().combine(indexes, new int[] {1});
				}
			}
		}
	}
	
	//---------------------------------------------------------------------------------
	@Override
	public Comparator instanceTableComparator(int column) {
		// Columns 0 and 1 keep the default comparator.
		if (column >= 2) {
			return new SensorComparator(this, this, column);
		}
		return super.instanceTableComparator(column);
	}
	@Override
	public Object getValue(Object item, int column) {
		// Non-sensor items and columns outside 0 to 5 give null, which getValueAt turns into an
		// empty string.
		if (item == null) {
			return null;
		}
		Object value = null;
		
		CatalogSensor sensor = null;
		if (item instanceof CatalogSensor) {
			sensor = (CatalogSensor) item;
		}
		if (sensor != null) {
			switch (column) {
				case 0:
					value = DeviceSensor.getTypeNames()[sensor.type];
					break;
				case 1:
					CatalogSensorGroup group = owner.store.findSensorGroupLocale(sensor.catalogSensorGroupId);
					value = group != null ? group.name : "";
					break;
				case 2:
					value = sensor.name;
					break;
				case 3:
					value = (sensor.unitName != null) ? sensor.unitName : "";
					break;
				case 4:
					value = sensor.nameOn;
					break;
				case 5:
					value = sensor.nameOff;
					break;
			}
					
		}
		return value;
	}	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		try {
			Object item = getFilteredDataList().get(rowIndex);
			value = getValue(item, columnIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		
		return (value != null) ? value : "";
	}
	
	@Override
	public int getCellBackgroundType(int rowIndex, int columnIndex) {
		if (columnIndex > 1) {
			Object item = null;
			try {
				item = getFilteredDataList().get(rowIndex);
			} catch (IndexOutOfBoundsException e) {
			}
			CatalogSensor sensor = (item != null && item instanceof CatalogSensor) ? (CatalogSensor) item : null;
			// The pattern must match the whole internal name with at least one digit after
			// "sensor_", so sensor_12 matches but sensor_ and sensor_1a do not.
			return (sensor != null && sensor.internalName.matches("^sensor_\\d{1,}$")) ? 5 : super.getCellBackgroundType(rowIndex, columnIndex);
		} else {
			return super.getCellBackgroundType(rowIndex, columnIndex);
		}
	}
}
