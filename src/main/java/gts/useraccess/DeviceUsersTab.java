/*
 * Users tab for one device that resolves account ids through the AdminPanel's user map. The parent
 * tabs panel is stored before the super constructor, so that lookup can already run if the
 * constructor needs it.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.DeviceSensorsEditDialogPanel;
import gts.common.catalog2.UserNode;

import java.util.List;

class DeviceUsersTab
  extends DeviceAccessUsersPanel
{
  final AdminDeviceTabsPanel tabs;
  DeviceUsersTab( AdminDeviceTabsPanel tabsPanel, AppBrokerConnection broker, DeviceTrackNode device, List users, DeviceSensorsEditDialogPanel settings )
  {
    tabs = tabsPanel;
    super( broker, device, users, settings );
  }

  protected UserNode getUserById( int id )
  {
    return (UserNode)tabs.task.panel.usersMap.get( id );
  }
}
