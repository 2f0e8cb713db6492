/*
 * Supplies the data for one account's access tabs from the AdminPanel reached through the
 * selection task: the sensor list, accounts by id, and device groups by link id. Each lookup reads
 * the panel's shared maps at call time.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceGroupLink;
import gts.common.AppBrokerConnection;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.UserNode;
import gts.common.device.DeviceGroup;

import java.util.List;

class AdminAccessTabsPanel
  extends AccessTabsPanel
{
  final TreeSelectionTask task;

  AdminAccessTabsPanel( TreeSelectionTask selectionTask, AppBrokerConnection broker, UserNode user, List devices )
  {
    // Set before super: the tab restored in the super constructor already asks getAccount.
    task = selectionTask;
    super( broker, user, devices );
  }

  protected List getItemList()
  {
    // The refresh runs first so the list returned next comes from the current sensor catalog.
    task.panel.catalogRefresher.refreshSensorsAndNotify();

    return task.panel.catalogRefresher.getSensorLocaleList();
  }

  protected UserNode getAccount( int id )
  {
    return (UserNode)task.panel.usersMap.get( id );
  }

  protected DeviceGroup getDevice( int linkId )
  {
    // A two-step lookup: link id 8 gives a link whose deviceGroupId, say 3, keys the group node. A
    // missing link or a missing node yields null.
    BDeviceGroupLink link = (BDeviceGroupLink)task.panel.deviceGroupLinks.get( linkId );
    DeviceInfoNode groupNode =
        link != null ? (DeviceInfoNode)task.panel.deviceGroupsById.get( new Integer( link.deviceGroupId ) ) : null;
    return groupNode != null ? groupNode.getGroup() : null;
  }
}
