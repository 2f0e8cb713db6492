/*
 * Builds the tabs for one selected device: a sensors tab always, and a users tab when the
 * session's role and flags allow it. The candidate users, the device owner and the tab rules all
 * come from the broker session and the AdminPanel's account lists, reached through the selection
 * task. Sensors are refreshed before either tab is made, and the base class is initialized only
 * after the tabs are in place.
 */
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

class AdminDeviceTabsPanel
    extends SelectedTabPanel
{
  final DeviceTrackNode deviceNode;
  final TreeSelectionTask task;

  AdminDeviceTabsPanel( TreeSelectionTask selectionTask, DeviceTrackNode deviceNode )
  {
    // Assigned first: the super constructor builds the components, which read them.
    task = selectionTask;
    this.deviceNode = deviceNode;
    super();
  }

  protected void initializeComponents()
  {
    // users stays null for a null session or one that is neither root nor manager.
    List users = null;
    RoleSnapshot manager = task.panel.broker.getSession();
    if( manager != null )
    {
      if( manager.getType() == RoleType.ROOT )
      {
        users = new ArrayList();
        // A root session gets every account in usersAll.
        for( Iterator iterator = task.panel.usersAll.iterator(); iterator != null && iterator.hasNext(); )
        {
          GTreeNodeData userNode = (GTreeNodeData)iterator.next();
          users.add( (UserNode)userNode );
        }
      }
      else if( manager.getType() == RoleType.MANAGER )
      {
        users = new ArrayList();
        for( Iterator iterator = task.panel.usersAll.iterator(); iterator != null && iterator.hasNext(); )
        {
          GTreeNodeData userNode = (GTreeNodeData)iterator.next();
          // A manager session gets only USER accounts whose parent is the device's manager. For
          // example, with device managerId 20, a user with parentId 20 is kept and one with
          // parentId 21 is dropped.
          if( ( (UserNode)userNode ).getInfo().getType() == RoleType.USER &&
              ( (UserNode)userNode ).getInfo().getParentId() == deviceNode.getDevice().getManagerId() )
          {
            users.add( (UserNode)userNode );
          }
        }
      }
    }
    task.panel.catalogRefresher.refreshSensorsAndNotify();

    // owner of the device, resolved only for root sessions other than id 1
    UserNode anOwner = null;
    if( task.panel.broker.getSession().getId() != 1 &&
        task.panel.broker.getSession().getType() == RoleType.ROOT )
    {
      anOwner = (UserNode)task.panel.usersMap.get( new Integer( deviceNode.getDevice().getManagerId() ) );
    }
    // The sensors tab gets the user list unless an owner was found and lacks adm_users, in which
    // case it gets null.
    DeviceSensorsTab sensorsTab = new DeviceSensorsTab( this, task.panel.broker, deviceNode.getDevice(), ( anOwner == null || anOwner.getInfo().getFlag( "adm_users" ) ) ? users : null, anOwner );
    tabbedPane.add( ( UIManager.getStrings().get( new Integer( 581 ) ) ), sensorsTab);

    // Because && binds tighter than ||, this reads as: a root session that is id 1, has no
    // resolved owner, is the owner's parent, or faces an owner with adm_managers_edit; or a
    // manager session holding both flags.
    if( task.panel.broker.getSession().getType() == RoleType.ROOT &&
        ( task.panel.broker.getSession().getId() == 1 ||
        anOwner == null || anOwner.getInfo().getParentId() == task.panel.broker.getSession().getId() || anOwner.getInfo().getFlag( "adm_managers_edit" ) ) ||
        task.panel.broker.getSession().getType() == RoleType.MANAGER &&
        task.panel.broker.getSession().getFlag( "adm_users_access_devices" ) &&
        task.panel.broker.getSession().getFlag( "adm_users" ) )
    {
      // The users tab receives the sensors tab as its settings panel.
      DeviceUsersTab usersTab = new DeviceUsersTab( this, task.panel.broker, deviceNode, users, sensorsTab );
      tabbedPane.add( ( UIManager.getStrings().get( new Integer( 597 ) ) ), usersTab );
    }
    // Base initialization runs last, after both tabs are in tabbedPane.
    super.initializeComponents();
  }
}
