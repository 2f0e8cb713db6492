/*
 * Adapts the shared device tabs panel to the admin tree of the owning tab panel. Lookups by id go
 * through the host's device track node map. A lookup by device object can be redirected by the
 * tree selection: when a manager user is selected, the host picks the matching device under that
 * user's first child node.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog.CatalogRefresher;
import gts.common.device.Device2;
import gts.common.account.RoleType;
import gts.common.catalog2.DeviceTabsPanel;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.UserNode;
import gts.common.zones.Zone;

import java.util.List;

class DeviceTreeModel extends DeviceTabsPanel {
	final LinkTabsPanel owner;
	DeviceTreeModel(LinkTabsPanel owner, AppBrokerConnection broker, CatalogRefresher catalogRefresher, 
			List<Zone> zones) {
		this.owner = owner;
		super(broker, catalogRefresher, zones);
	}
	@Override
	public Device2 findDevice(int deviceId) {
		// A missing id yields null rather than an exception, because the map lookup returns null
		// and the ternary guards the node.
		DeviceTrackNode node = (DeviceTrackNode) owner.host.deviceTrackNodeMap.get(deviceId);
		return (node != null) ? node.getDevice() : null;
	}	
	@Override
	public Device2 findDevice(Device2 d) {

		Device2 r = d;
		// Falls back to the passed device when nothing is selected, when the selection is not a
		// manager user, or when pickDevice returns null or a non-device object.
		AdminTreeNode node = (AdminTreeNode) owner.host.getTree().getLastSelectedPathComponent();
		if (node != null) {
			if ((node.data instanceof UserNode) && ((UserNode) node.data).getInfo().getType() == RoleType.MANAGER) {
				node = (AdminTreeNode) node.getChildAt(0);
				Object o = owner.host.pickDevice(node, d);
				r = ((o != null) && (o instanceof Device2)) ? (Device2) o : d;
			}
		}
		return r;

	}	

}
