/*
 * Editable combo box for the sensor name column that maps a DeviceSensor to its catalog entry in
 * the dialog's localeChoices.
 */
package gts.common.catalog2;

import gts.client.swing.gcombo.GComboBox;
import gts.common.catalog.CatalogSensor;
import gts.common.device.DeviceSensor;

class SensorFuelComboBox extends GComboBox {
	final SensorTable table;
	
	SensorFuelComboBox(SensorTable tbl) {
		this.table = tbl;

		super();
	}
	
	@Override
	public void setSelectedItem(Object obj) {
		// A DeviceSensor with a matching catalog entry selects that entry; with no match, only its
		// name goes into the editor text and nothing is selected.
		if (obj != null && obj instanceof DeviceSensor) {
			DeviceSensorKey k = new DeviceSensorKey(this, obj);
				int ptr = table.dialog.localeChoices.indexOf(k);
				if (ptr >= 0) {
					super.setSelectedItem(new CatalogSensorItem(this, (CatalogSensor) table.dialog.localeChoices.get(ptr)));
				}
				else {
					this.editor.setItem(((DeviceSensor)obj).name);
				}
				return;
			}
			else if (obj != null && obj instanceof CatalogSensor) {
				this.editor.setItem(((CatalogSensor)obj).name);
			}
		super.setSelectedItem(obj);
	}
}
