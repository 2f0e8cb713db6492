/*
 * Fetches the selected user's vehicle-group links and every vehicle group from the session, then
 * fills the panel's two tables. The link table gets all links. The group table gets only the
 * top-level groups that the user can still be linked to.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.users.BUserCatalogVehicleGroupLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoadVehicleGroupsTask extends PanelBoundTask
{
	final VehicleGroupsPanel panel;
	
	LoadVehicleGroupsTask(VehicleGroupsPanel panel)
	{
		
		this.panel = panel;
		super(panel);
	}
	
	public void run()
	{
		super.run();
		
		List linksList = new ArrayList();
		// Keyed by group id so the group loop below can spot groups that are already linked.
		Map linksMap = new HashMap();
		
		BUserCatalogVehicleGroupLink[] links = panel.session.getUserCatalogVehicleGroupLinks(panel.selectedUser.getId());
		
		if (links != null && links.length > 0)
		{
			linksList = CommonUtils.getList(links);
			
			for (BUserCatalogVehicleGroupLink link : links)
			{
				linksMap.put(Integer.valueOf(link.catalogVehicleGroupId), link);
			}
		}
		
		List groupsList = new ArrayList();
		Map cache = new HashMap();
		
		BCatalogVehicleGroup[] groups = panel.session.getCatalogVehicleGroups();
		
		if (groups != null && groups.length > 0)
		{
			for (BCatalogVehicleGroup group : groups)
			{
				cache.put(Integer.valueOf(group.id), group);
				
				// A group is offered only if it is a root (parentId 0), is not owned by the
				// selected user and is not already linked. For example, with a link to group 5,
				// root group 5 is skipped and root group 6 is listed.
				if (group.parentId == 0)
				{
					if (group.userId != panel.selectedUser.getId())
					{
						if (linksMap.get(Integer.valueOf(group.id)) == null)
						{
							groupsList.add(group);
						}
					}
				}
			}
		}
		
		// The cache is set before the tables refresh because the link table model looks up each
		// link's group in it.
		panel.cache = cache;
		
		panel.vehicleGroupsTable.getModel().fireTableDataChanged(groupsList);
		panel.linksTable.getModel().fireTableDataChanged(linksList);
	}
}
