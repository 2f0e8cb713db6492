/*
 * Supplies table cell text for devices: getValueAt picks the filtered row and asks getValue for
 * the column, which looks up the owning user, that user's parent and the device group through the
 * panel's lookups.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.UserNode;
import gts.common.device.Device2;
import gts.common.device.DeviceGroup;

@SuppressWarnings ("serial")
class DeviceTableModel extends GTableModel
{
	final UserDevicesPanelBase entities;

	public DeviceTableModel (UserDevicesPanelBase entities, String[] headers)
	{
		this.entities = entities;
		super (headers);
	}

	@Override
	public Object getValue (Object element, int columnIndex)
	{
		String result = null;

		if (element != null && element instanceof Device2)
		{
			Device2 device = ((Device2) element);

			switch (columnIndex)
			{
			// Two lookups: the device's manager, then that manager's parent; a miss at either step
			// gives an empty name.
			case 1:
				// parent user name
				UserNode user = entities.findUser (device.getManagerId ());
				UserNode _parent = user != null ? entities.findUser (user.getInfo().getParentId ()) : null;
				result = _parent != null ? _parent.getName () : "";
				break;

			case 2:
				// user name
				user = entities.findUser (device.getManagerId ());
				result = user != null ? user.getName () : "";
				break;

			case 3:
				// device group name
				DeviceGroup group = entities.findDevice (device.getId ());
				result = group != null ? group.getName () : "";
				break;

			case 4:
				// object name
				result = device.getName ();
				break;

			case 5:
				result = device.getImei ();
				break;

			case 6:
				result = device.getProtocolName ();
				break;
			}
		}

		return result;
	}

	// A row past the filtered list is swallowed, yet column 0 still shows rowIndex + 1, e.g. row 0
	// shows "1"; null results, including unknown columns, become empty strings.
	@Override
	public Object getValueAt (int rowIndex, int columnIndex)
	{
		Object result = null;

		try
		{
			Object element = this.getFilteredDataList ().get (rowIndex);
			result = this.getValue (element, columnIndex);
		}
		catch (IndexOutOfBoundsException ie)
		{

		}

		if (columnIndex == 0)
			result = String.valueOf (rowIndex + 1);

		return result == null ? "" : result;
	}
}
