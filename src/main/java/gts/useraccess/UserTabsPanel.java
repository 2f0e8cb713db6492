package gts.useraccess;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.UserNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tabs for one device: a device tab, plus a group tab when the session may edit its access.
 */
class UserTabsPanel
    extends SelectedTabPanel
{
  final DeviceTrackNode userData;
  final TreeSelectionTask task;

  UserTabsPanel( TreeSelectionTask a_, DeviceTrackNode a1 )
  {
    // Assigned first: the super constructor builds the components, which read them.
    task = a_;
    userData = a1;
    super();
  }

  protected void initializeComponents()
  {
    // a1 stays null for a null session or one that is neither root nor manager.
    List a1 = null;
    RoleSnapshot manager = task.panel.broker.getSession();
    if( manager != null )
    {
      if( manager.getType() == RoleType.ROOT )
      {
        a1 = new ArrayList();
        for( Iterator a2 = task.panel.usersAll.iterator(); a2 != null && a2.hasNext(); )
        {
          GTreeNodeData a3 = (GTreeNodeData)a2.next();
          a1.add( (UserNode)a3 );
        }
      }
      else if( manager.getType() == RoleType.MANAGER )
      {
        a1 = new ArrayList();
        for( Iterator a2 = task.panel.usersAll.iterator(); a2 != null && a2.hasNext(); )
        {
          GTreeNodeData a3 = (GTreeNodeData)a2.next();
          // Managers see only plain users whose parent id equals the device owner's id.
          if( ( (UserNode)a3 ).getInfo().getType() == RoleType.USER &&
              ( (UserNode)a3 ).getInfo().getParentId() == userData.getDevice().getManagerId() )
          {
            a1.add( (UserNode)a3 );
          }
        }
      }
    }
    // Sensor data is refreshed before the devices tab, which looks up sensor locales, is built.
    task.panel.catalogRefresher.refreshSensorsAndNotify();

    // owner of the device, resolved only for root sessions other than id 1
    UserNode anOwner = null;
    if( task.panel.broker.getSession().getId() != 1 &&
        task.panel.broker.getSession().getType() == RoleType.ROOT )
    {
      anOwner = (UserNode)task.panel.usersMap.get( new Integer( userData.getDevice().getManagerId() ) );
    }
    // The user list is passed only when there is no owner or the owner has the adm_users flag;
    // otherwise null.
    UserDevicesPanel a02 = new UserDevicesPanel( this, task.panel.broker, userData.getDevice(), ( anOwner == null || anOwner.getInfo().getFlag( "adm_users" ) ) ? a1 : null, anOwner );
    tabbedPane.add( (String)( UIManager.getStrings().get( new Integer( 581 ) ) ), a02);

    // Root may edit when it is id 1, the owner is unknown, the owner's parent is this root, or the
    // owner has adm_managers_edit. A manager needs adm_users_access_devices and adm_users.
    if( task.panel.broker.getSession().getType() == RoleType.ROOT &&
        ( task.panel.broker.getSession().getId() == 1 ||
        anOwner == null || anOwner.getInfo().getParentId() == task.panel.broker.getSession().getId() || anOwner.getInfo().getFlag( "adm_managers_edit" ) ) ||
        task.panel.broker.getSession().getType() == RoleType.MANAGER &&
        task.panel.broker.getSession().getFlag( "adm_users_access_devices" ) &&
        task.panel.broker.getSession().getFlag( "adm_users" ) )
    {
      UserGroupsPanel a34 = new UserGroupsPanel( this, task.panel.broker, userData, a1, a02 );
      tabbedPane.add( (String)( UIManager.getStrings().get( new Integer( 597 ) ) ), a34 );
    }
    // Called last so the base class sees every added tab.
    super.initializeComponents();
  }
}
