/*
 * Table model for a user's vehicle-group links, with one link per row. Each link's group is looked
 * up by id in the panel's cache to show the owner chain, the group name and an editable edit flag.
 * Column 0 is a one-based row number. Ticking the edit cell starts a task that saves the change
 * and reloads the tables.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.users.BUserCatalogVehicleGroupLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class VehicleGroupLinksTableModel extends GTableModel
{
	final VehicleGroupsPanel panel;
	
	public VehicleGroupLinksTableModel(VehicleGroupsPanel panel, String[] columnNames)
	{
		
		this.panel = panel;
		super(columnNames);
	}
	
	public Object getValue(Object obj, int column)
	{
		Object result = null;
		
		if (obj != null && obj instanceof BUserCatalogVehicleGroupLink)
		{
			BUserCatalogVehicleGroupLink link = (BUserCatalogVehicleGroupLink) obj;
			
			BCatalogVehicleGroup group = null;
			
			// The cache is filled by the load task; if a link's group is missing, the owner and
			// name columns show blank.
			group = (BCatalogVehicleGroup) panel.cache.get(Integer.valueOf(link.catalogVehicleGroupId));
			
			UserNode user;
			
			switch (column)
			{
				// Walks up from the group's owner: an owner of type USER first moves to its
				// parent, then the walk goes one more step up. For example, owner 12 (USER) under
				// 8 under 3 shows 3's name, and a non-USER owner 8 under 3 also shows 3.
				case 1:
				{
					user = null;
					
					if (group != null)
					{
						user = panel.getUserAt(group.userId);
					}
					
					if (user != null)
					{
						if (user.getInfo().getType() == RoleType.USER)
						{
							user = panel.getUserAt(user.getInfo().getParentId());
						}
					}
					
					if (user != null)
					{
						user = panel.getUserAt(user.getInfo().getParentId());
					}
					
					if (user != null)
					{
						result = user.getName();
					}
					else
					{
						result = "";
					}
					break;
				}
				case 2: // vlasnik
				{
					// With the same example, this column shows 8 in both cases, because a USER
					// owner is replaced by its parent and any other owner is shown as is.
					user = null;
					
					if (group != null)
					{
						user = panel.getUserAt(group.userId);
					}
					
					if (user != null)
					{
						if (user.getInfo().getType() == RoleType.USER)
						{
							user = panel.getUserAt(user.getInfo().getParentId());
						}
					}
					
					if (user != null)
					{
						result = user.getName();
					}
					else
					{
						result = "";
					}
					break;
				}
				case 3: // korisnik
				{
					user = null;
					
					if (group != null)
					{
						user = panel.getUserAt(group.userId);
					}
					
					// Only an owner of type USER is named here; for example, owner 12 shows its
					// own name, while a non-USER owner 8 leaves the cell blank.
					if (user != null && user.getInfo().getType() == RoleType.USER)
					{
						result = user.getName();
					}
					else
					{
						result = "";
					}
					break;
				}
				case 4: // name
				{
					result = group != null ? group.name : "";
					
					break;
				}
				case 5: // edit
				{
					result = link.edit;
					break;
				}
			}
		}
		
		return result;
	}
	
	public Object getValueAt(int row, int column)
	{
		Object result = null;
		
		try
		{
			result = getValue(getFilteredDataList().get(row), column);
		}
		catch (IndexOutOfBoundsException e)
		{
		}
		
		// The row number overrides whatever getValue returned, so column 0 is filled even when the
		// row lookup above fails.
		if (column == 0)
		{
			result = String.valueOf(row + 1);
		}
		
		// Nulls from unknown columns, non-link rows or missing groups become empty strings.
		return result != null ? result : "";
	}
	
	public boolean isCellEditable(int row, int column)
	{
		// Only the edit column can be edited, and only while the panel's add button is enabled, so
		// editing follows that button's state.
		return panel.addButton.isEnabled() && column == 5;
	}
	
	public void setValueAt(Object obj, int row, int column)
	{
		BUserCatalogVehicleGroupLink link = null;
		
		try
		{
			link = (BUserCatalogVehicleGroupLink) getFilteredDataList().get(row);
		}
		catch (IndexOutOfBoundsException e)
		{
		}
		
		if (link != null)
		{
			BUserCatalogVehicleGroupLink item = link;
			
			switch (column)
			{
				case 5: // edit
				{
					// The model row is not changed here; the task updates the link and reloads the
					// tables afterwards.
					if (obj instanceof Boolean)
					{
						new SetVehicleGroupLinkEditTask(this, item, obj);
					}
					break;
				}
			}
		}
	}
}
