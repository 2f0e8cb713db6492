/*
 * Table model for the panel's vehicle-group list. For each group it shows the owner chain,
 * resolved through the panel's user lookup, and the group name. Column 0 is a one-based row
 * number.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

class VehicleGroupsTableModel extends GTableModel
{
	final VehicleGroupsPanel panel;
	
	public VehicleGroupsTableModel(VehicleGroupsPanel panel, String[] columnNames)
	{
		
		this.panel = panel;
		super(columnNames);
	}
	
	public Object getValue(Object obj, int column)
	{
		Object result = null;
		
		if (obj != null && obj instanceof BCatalogVehicleGroup)
		{
			BCatalogVehicleGroup item = (BCatalogVehicleGroup) obj;
			
			UserNode user;
			
			switch (column)
			{
				// Same owner walk as in the link table. For example, owner 12 of type USER under 8
				// under 3 shows 3 here, 8 in column 2 and 12 in column 3. A non-USER owner 8 under
				// 3 shows 3, 8 and blank.
				case 1:
				{
					user = panel.getUserAt(item.userId);
					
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
					user = panel.getUserAt(item.userId);
					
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
					user = panel.getUserAt(item.userId);
					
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
					// May be null; getValueAt turns a null into an empty string.
					result = item.name;
					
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
		
		if (column == 0)
		{
			// Column 0 ignores the data and shows row + 1, for example "1" for the first row, even
			// if the row lookup above failed.
			result = String.valueOf(row + 1);
		}
		
		return result != null ? result : "";
	}
}
