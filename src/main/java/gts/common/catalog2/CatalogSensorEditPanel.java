/*
 * Fills a sensor edit dialog from one CatalogSensorDef and from the whole sensor store of the
 * owning CatalogSensorsPanel. initializeComponents first loads the combo boxes. The group combo
 * gets every store group plus a blank group. Each of the nine tab combos gets the distinct, sorted
 * values found at one index of one attribute array (unitName, nameOn or nameOff) across all
 * sensors. It then puts the edited definition's own values into those controls, using the same
 * index-to-control mapping that SaveThread uses to read them back.
 */
package gts.common.catalog2;

import gts.client.swing.GDialogPanelHelper;
import gts.common.catalog.CatalogSensorDef;
import gts.common.catalog.CatalogSensorGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CatalogSensorEditPanel extends UserEditDialog
{
	final CatalogSensorDef sensorDef;
	final CatalogSensorsPanel panel;
	
	/**
	 * Fields are assigned before the superclass constructor runs, so they are already set if that
	 * constructor calls back into an override such as initializeComponents.
	 */
	CatalogSensorEditPanel(CatalogSensorsPanel panel, String title, GDialogPanelHelper helper, CatalogSensorDef sensorDef)
	{
		
		this.panel = panel;
		this.sensorDef = sensorDef;
		super(title, helper);
	}
		
	protected void initializeComponents()
	{
		super.initializeComponents();
		
		List groupObjects = new ArrayList();
		// A freshly built CatalogSensorGroup is offered as an extra choice. It is also what gets
		// selected below when the sensor's group is not found in the store.
		groupObjects.add(new CatalogSensorGroup());
		groupObjects.addAll(panel.store.getSensorGroupLocaleList());
		Collections.sort(groupObjects);
		topCombo.setObjects(groupObjects);

		
		// These three lists are reused for each attribute: index 0 of an array feeds the tabOne
		// combos, index 1 the tabTwo combos and index 2 the tabThree combos. Each combo therefore
		// offers values seen at the same position in other sensors.
		List tabCombo1Objects1 = new ArrayList();
		List tabCombo1Objects2 = new ArrayList();
		List tabCombo1Objects3 = new ArrayList();
		
		List list = panel.store.getSensorList();
		for (CatalogSensorDef s : (List<CatalogSensorDef>)list)
		{
			// Sensors without this array add nothing. Shorter arrays only feed the lists for the
			// indexes they have: unitName {"V"} adds "V" to the first list only.
			if (s.unitName == null || s.unitName.length == 0)
				continue;
			
			// indexOf compares with equals, so each value appears once per list however many
			// sensors share it.
			if (s.unitName.length > 0 && tabCombo1Objects1.indexOf(s.unitName[0]) == -1)
				tabCombo1Objects1.add(s.unitName[0]);
			if (s.unitName.length > 1 && tabCombo1Objects2.indexOf(s.unitName[1]) == -1)
				tabCombo1Objects2.add(s.unitName[1]);
			if (s.unitName.length > 2 && tabCombo1Objects3.indexOf(s.unitName[2]) == -1)
				tabCombo1Objects3.add(s.unitName[2]);
		}
		
		Collections.sort(tabCombo1Objects1);
		Collections.sort(tabCombo1Objects2);
		Collections.sort(tabCombo1Objects3);
		tabOneCombo1.setObjects(tabCombo1Objects1);
		tabTwoCombo1.setObjects(tabCombo1Objects2);
		tabThreeCombo1.setObjects(tabCombo1Objects3);
		
		
		// The lists are emptied before being refilled for the next attribute, so one attribute's
		// values never end up in another attribute's combos.
		tabCombo1Objects1.clear();
		tabCombo1Objects2.clear();
		tabCombo1Objects3.clear();
		
		for (CatalogSensorDef s : (List<CatalogSensorDef>)list)
		{
			if (s.nameOn == null || s.nameOn.length == 0)
				continue;
			
			if (s.nameOn.length > 0 && tabCombo1Objects1.indexOf(s.nameOn[0]) == -1)
				tabCombo1Objects1.add(s.nameOn[0]);
			if (s.nameOn.length > 1 && tabCombo1Objects2.indexOf(s.nameOn[1]) == -1)
				tabCombo1Objects2.add(s.nameOn[1]);
			if (s.nameOn.length > 2 && tabCombo1Objects3.indexOf(s.nameOn[2]) == -1)
				tabCombo1Objects3.add(s.nameOn[2]);
		}
		
		Collections.sort(tabCombo1Objects1);
		Collections.sort(tabCombo1Objects2);
		Collections.sort(tabCombo1Objects3);
		tabOneCombo2.setObjects(tabCombo1Objects1);
		tabTwoCombo2.setObjects(tabCombo1Objects2);
		tabThreeCombo2.setObjects(tabCombo1Objects3);
		
		
		tabCombo1Objects1.clear();
		tabCombo1Objects2.clear();
		tabCombo1Objects3.clear();
		
		for (CatalogSensorDef s : (List<CatalogSensorDef>)list)
		{
			if (s.nameOff == null || s.nameOff.length == 0)
				continue;
			
			if (s.nameOff.length > 0 && tabCombo1Objects1.indexOf(s.nameOff[0]) == -1)
				tabCombo1Objects1.add(s.nameOff[0]);
			if (s.nameOff.length > 1 && tabCombo1Objects2.indexOf(s.nameOff[1]) == -1)
				tabCombo1Objects2.add(s.nameOff[1]);
			if (s.nameOff.length > 2 && tabCombo1Objects3.indexOf(s.nameOff[2]) == -1)
				tabCombo1Objects3.add(s.nameOff[2]);
		}
		
		Collections.sort(tabCombo1Objects1);
		Collections.sort(tabCombo1Objects2);
		Collections.sort(tabCombo1Objects3);
		tabOneCombo3.setObjects(tabCombo1Objects1);
		tabTwoCombo3.setObjects(tabCombo1Objects2);
		tabThreeCombo3.setObjects(tabCombo1Objects3);
		
		// An unknown or unset group id falls back to a blank group, matching the blank choice
		// added above.
		CatalogSensorGroup gr = panel.store.findSensorGroupLocale(sensorDef.catalogSensorGroupId);
		if (gr == null)
			gr = new CatalogSensorGroup();
		topCombo.setSelectedItem(gr);
		
		
		// Each field and combo takes the element at its index, or an empty string when the array
		// is null or too short. For name {"Temp", "T1"} the code field ends up empty.
		nameField.setText(sensorDef.name != null && sensorDef.name.length > 0 ? sensorDef.name[0] : "");
		aliasField.setText(sensorDef.name != null && sensorDef.name.length > 1 ? sensorDef.name[1] : "");
		codeField.setText(sensorDef.name != null && sensorDef.name.length > 2 ? sensorDef.name[2] : "");
		
		// For a blank definition with null arrays, every combo is set to an empty string.
		tabOneCombo1.setSelectedItem(sensorDef.unitName != null && sensorDef.unitName.length > 0 ? sensorDef.unitName[0] : "");
		tabTwoCombo1.setSelectedItem(sensorDef.unitName != null && sensorDef.unitName.length > 1 ? sensorDef.unitName[1] : "");
		tabThreeCombo1.setSelectedItem(sensorDef.unitName != null && sensorDef.unitName.length > 2 ? sensorDef.unitName[2] : "");
		
		tabOneCombo2.setSelectedItem(sensorDef.nameOn != null && sensorDef.nameOn.length > 0 ? sensorDef.nameOn[0] : "");
		tabTwoCombo2.setSelectedItem(sensorDef.nameOn != null && sensorDef.nameOn.length > 1 ? sensorDef.nameOn[1] : "");
		tabThreeCombo2.setSelectedItem(sensorDef.nameOn != null && sensorDef.nameOn.length > 2 ? sensorDef.nameOn[2] : "");
		
		tabOneCombo3.setSelectedItem(sensorDef.nameOff != null && sensorDef.nameOff.length > 0 ? sensorDef.nameOff[0] : "");
		tabTwoCombo3.setSelectedItem(sensorDef.nameOff != null && sensorDef.nameOff.length > 1 ? sensorDef.nameOff[1] : "");
		tabThreeCombo3.setSelectedItem(sensorDef.nameOff != null && sensorDef.nameOff.length > 2 ? sensorDef.nameOff[2] : "");
	}
}
