package gts.useraccess;

import gts.broker.devices.BDeviceGroupLink;
import gts.common.AppBrokerConnection;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.UserNode;
import gts.common.device.DeviceGroup;

import java.util.List;

/**
 * Access tabs for a plain user, limited to the devices given at construction.
 */
class DeviceGroupsPanel
  extends AccessTabsPanel
{
  final TreeSelectionTask task;

  DeviceGroupsPanel( TreeSelectionTask a_, AppBrokerConnection a1, UserNode a2, List a3 )
  {
    // Set before super: the tab restored in the super constructor already asks getAccount.
    task = a_;
    super( a1, a2, a3 );
  }

  protected List getItemList()
  {
    // Refreshes first so the returned locale list is current.
    task.panel.catalogRefresher.refreshSensorsAndNotify();

    return task.panel.catalogRefresher.getSensorLocaleList();
  }

  protected UserNode getAccount( int a_ )
  {
    return (UserNode)task.panel.usersMap.get( a_ );
  }

  /**
   * Goes from group link to device info node; a missing link or node gives null rather than an
   * exception.
   */
  protected DeviceGroup getDevice( int a_ )
  {
    BDeviceGroupLink a01 = (BDeviceGroupLink)task.panel.deviceGroupLinks.get( a_ );
    DeviceInfoNode a1 =
        a01 != null ? (DeviceInfoNode)task.panel.deviceGroupsById.get( new Integer( a01.deviceGroupId ) ) : null;
    return a1 != null ? a1.getDevice() : null;
  }
}
