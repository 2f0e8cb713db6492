package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.DeviceSensorsEditDialogPanel;
import gts.common.catalog2.UserNode;

import java.util.List;

/**
 * Tab for the device's user access, with users resolved through the panel's id map.
 */
class UserGroupsPanel
  extends DeviceAccessUsersPanel
{
  final UserTabsPanel tabs;
  UserGroupsPanel( UserTabsPanel a_, AppBrokerConnection a1, DeviceTrackNode a2, List a3, DeviceSensorsEditDialogPanel a4 )
  {
    tabs = a_;
    super( a1, a2, a3, a4 );
  }

  protected UserNode getUserById( int a_ )
  {
    // Returns null when the id is not in nodesById.
    return (UserNode)tabs.task.panel.usersMap.get( a_ );
  }
}
