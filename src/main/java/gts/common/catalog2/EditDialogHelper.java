/*
 * Dialog callbacks for the sensor editor: Cancel hides the dialog, and OK hands the work to a
 * SaveThread, which reads the controls and the shared sensorDef through this helper.
 */
package gts.common.catalog2;

import gts.client.swing.GDialogPanelHelper;
import gts.common.catalog.CatalogSensorDef;

class EditDialogHelper extends GDialogPanelHelper
{
	final CatalogSensorDef sensorDef;
	final CatalogSensorsPanel panel;
	
	EditDialogHelper(CatalogSensorsPanel panel, CatalogSensorDef sensorDef)
	{
		
		this.panel = panel;
		this.sensorDef = sensorDef;
		super();
	}
	
	public void actionCancel()
	{
		((UserEditDialog)getDialogPanel()).hideDialog();
	}
	
	public void actionOK() 
	{
		new SaveThread(this);
	}
}
