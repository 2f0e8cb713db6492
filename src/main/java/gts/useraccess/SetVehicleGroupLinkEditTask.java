/*
 * Stores a new edit flag on one vehicle-group link, saves that link through the session, then
 * reloads the panel's tables.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogVehicleGroupLink;

class SetVehicleGroupLinkEditTask extends PanelBoundTask
{
	final BUserCatalogVehicleGroupLink link;
	final Object value;
	final VehicleGroupLinksTableModel model;
	
	SetVehicleGroupLinkEditTask(VehicleGroupLinksTableModel model, BUserCatalogVehicleGroupLink link, Object value)
	{
		
		this.model = model;
		
		this.link = link;
		this.value = value;
		super(model.panel);
	}
	
	public void run()
	{
		super.run();
		
		// The cast needs a Boolean; the link table model creates this task only for Boolean
		// values.
		link.edit = ((Boolean) value).booleanValue();
		
		model.panel.session.saveUserCatalogVehicleGroupLinks(link);
	}
	
	public void afterRun()
	{
		super.afterRun();
		
		model.panel.reloadTables();
	}
}
