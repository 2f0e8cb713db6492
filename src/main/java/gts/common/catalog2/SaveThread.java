/*
 * Saves the sensor being edited. beforeRun disables the dialog controls, run copies the controls
 * into the helper's CatalogSensorDef and sends it to the broker, and afterRun enables the controls
 * again. The definition is changed in place, so run first keeps its old fields and puts them back
 * whenever the save does not succeed.
 */
package gts.common.catalog2;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog.CatalogSensorGroup;

class SaveThread extends GThread
{
	final EditDialogHelper helper;
	
	SaveThread(EditDialogHelper helper)
	{
		
		this.helper = helper;
		super();
	}
	
	public void beforeRun()
	{
		super.beforeRun();
		((UserEditDialog)helper.getDialogPanel()).disableControls();
	}
	
	public void run()
	{
		super.run();
		
		// A null or non-group selection stores group id 0.
		Object groupObject = ((UserEditDialog)helper.getDialogPanel()).topCombo.getSelectedItem();
		// Snapshot of the fields overwritten below. Each array is replaced rather than modified,
		// so keeping the old references is enough to restore them.
		int oldGroupId = helper.sensorDef.catalogSensorGroupId;
		String[] oldName = helper.sensorDef.name;
		String[] oldUnitName = helper.sensorDef.unitName;
		String[] oldNameOn = helper.sensorDef.nameOn;
		String[] oldNameOff = helper.sensorDef.nameOff;
		helper.sensorDef.catalogSensorGroupId = (groupObject == null || !(groupObject instanceof CatalogSensorGroup)) ? 0 : ((CatalogSensorGroup)groupObject).id;
		
		// Each array always gets three entries in the order the edit panel read them: name, alias
		// and code for name, and the tabOne, tabTwo and tabThree combos for the others.
		helper.sensorDef.name = new String[]{((UserEditDialog)helper.getDialogPanel()).nameField.getText(), ((UserEditDialog)helper.getDialogPanel()).aliasField.getText(), ((UserEditDialog)helper.getDialogPanel()).codeField.getText()};
		
		// The combo editors are read rather than the selected item, so text typed into a combo is
		// saved. A null editor item becomes an empty string.
		helper.sensorDef.unitName = new String[]{((UserEditDialog)helper.getDialogPanel()).tabOneCombo1.getEditor().getItem() != null ? ((UserEditDialog)helper.getDialogPanel()).tabOneCombo1.getEditor().getItem().toString() : "", ((UserEditDialog)helper.getDialogPanel()).tabTwoCombo1.getEditor().getItem() != null ? ((UserEditDialog)helper.getDialogPanel()).tabTwoCombo1.getEditor().getItem().toString() : "", ((UserEditDialog)helper.getDialogPanel()).tabThreeCombo1.getEditor().getItem() != null ? ((UserEditDialog)helper.getDialogPanel()).tabThreeCombo1.getEditor().getItem().toString() : ""};
		helper.sensorDef.nameOn = new String[]{((UserEditDialog)helper.getDialogPanel()).tabOneCombo2.getEditor().getItem() != null ? ((UserEditDialog)helper.getDialogPanel()).tabOneCombo2.getEditor().getItem().toString() : "", ((UserEditDialog)helper.getDialogPanel()).tabTwoCombo2.getEditor().getItem() != null ? ((UserEditDialog)helper.getDialogPanel()).tabTwoCombo2.getEditor().getItem().toString() : "", ((UserEditDialog)helper.getDialogPanel()).tabThreeCombo2.getEditor().getItem() != null ? ((UserEditDialog)helper.getDialogPanel()).tabThreeCombo2.getEditor().getItem().toString() : ""};
		helper.sensorDef.nameOff = new String[]{((UserEditDialog)helper.getDialogPanel()).tabOneCombo3.getEditor().getItem() != null ? ((UserEditDialog)helper.getDialogPanel()).tabOneCombo3.getEditor().getItem().toString() : "", ((UserEditDialog)helper.getDialogPanel()).tabTwoCombo3.getEditor().getItem() != null ? ((UserEditDialog)helper.getDialogPanel()).tabTwoCombo3.getEditor().getItem().toString() : "", ((UserEditDialog)helper.getDialogPanel()).tabThreeCombo3.getEditor().getItem() != null ? ((UserEditDialog)helper.getDialogPanel()).tabThreeCombo3.getEditor().getItem().toString() : ""};
		
		BMessage message = helper.panel.broker.saveCatalogSensor(helper.sensorDef.toBroker());
		// Only a TYPE_OK reply closes the dialog and reloads the table on this thread.
		if (message != null)
		{
			if (message.type == BMessage.TYPE_OK)
			{
				helper.sensorDef.update(helper.sensorDef);

				((UserEditDialog)helper.getDialogPanel()).hideDialog();
				helper.panel.refresh(false);
			}
		}
		// A null reply or any other type counts as failure: the old values go back into the
		// definition and the dialog stays open.
		if (message == null || message.type != BMessage.TYPE_OK)
		{
			helper.sensorDef.catalogSensorGroupId = oldGroupId;
			helper.sensorDef.name = oldName;
			helper.sensorDef.unitName = oldUnitName;
			helper.sensorDef.nameOn = oldNameOn;
			helper.sensorDef.nameOff = oldNameOff;
		}
	}
	
	public void afterRun()
	{
		super.afterRun();
		((UserEditDialog)helper.getDialogPanel()).enableControls();
	}
}
