/*
 * Deletes, through the session, every link now listed after filtering in the panel's link table,
 * then reloads both tables.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogVehicleGroupLink;

class SaveVehicleGroupLinksTask extends PanelBoundTask
{
	final VehicleGroupsPanel panel;
	
	SaveVehicleGroupLinksTask(VehicleGroupsPanel panel)
	{
		
		this.panel = panel;
		super(panel);
	}
	
	public void run()
	{
		super.run();
		
		Object[] objects = panel.linksTable.getModel().getFilteredDataList().toArray();
		
		// There is one id for each listed row, and a null row is sent as id 0, so the array length
		// matches the row count.
		int[] value = new int[objects.length];
		
		for (int i = 0; i < objects.length; i++)
		{
			BUserCatalogVehicleGroupLink link = (BUserCatalogVehicleGroupLink) objects[i];
			if (link != null)
			{
				value[i] = link.id;
			}
			else
			{
				value[i] = 0;
			}
		}
		
		panel.session.deleteUserCatalogVehicleGroupLinks(value);
	}

	public void afterRun()
	{
		super.afterRun();
		
		panel.reloadTables();
	}
}
