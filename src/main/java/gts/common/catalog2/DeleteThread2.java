/*
 * Background task that asks the broker to delete one sensor by its internalName and then reloads
 * the table on the same thread through refresh(false).
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogSensor;

class DeleteThread2 extends GThread
{
	final CatalogSensor sensor;
	final CatalogSensorsPanel panel;
	
	DeleteThread2(CatalogSensorsPanel panel, CatalogSensor s)
	{
		
		this.panel = panel;
		this.sensor = s;
		super();
	}
	
	public void run()
	{
		super.run();
		
		panel.broker.sendCatalogSensorAction(sensor.internalName);
		panel.refresh(false);
	}
}
