/*
 * Background task run for each tree selection in the admin screen. It clears the content area,
 * then fills it with the panel that fits the selected node's data type and sets the toolbar
 * buttons from the matching permission array. beforeRun tears down the previous table and content
 * and moves the breadcrumb to the new path. run does its work while holding the content panel's
 * lock with paint buffering on, and always revalidates and turns buffering off at the end. The
 * panels it creates reach the AdminPanel's broker, maps and lists through this task's panel field.
 */
package gts.useraccess;

import gts.client.swing.GThread;
import gts.client.swing.GThreadPool;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.AllEntriesData;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.EmptyNodeData;
import gts.common.catalog2.LocalizedLabelNodeA;
import gts.common.catalog2.LocalizedLabelNodeB;
import gts.common.catalog2.LocalizedLabelNodeC;
import gts.common.catalog2.LocalizedLabelNodeD;
import gts.common.catalog2.NamedItemData;
import gts.common.catalog2.RecordNode;
import gts.common.catalog2.UserNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;

class TreeSelectionTask
  extends GThread
{
  /**
   * The last component of this event's path is the node whose content is shown.
   */
  final TreeSelectionEvent selectionEvent;
  final AdminPanel panel;

  TreeSelectionTask( AdminPanel adminPanel, GThreadPool pool, TreeSelectionEvent event )
  {
    // Assigned first: the pool may start the task inside the super constructor.
    panel = adminPanel;
    selectionEvent = event;
    super( pool );
  }

  public void beforeRun()
  {
    super.beforeRun();
    // The field is nulled after destroy, so the next selection skips this step unless a new table
    // was set in between.
    if( panel.table != null ) {
      panel.table.destroy();
      panel.table = null;
    }
    panel.contentPanel.removeAll();
    panel.contentPanel.repaintBuffer( true );
    panel.breadcrumb.selectPath( selectionEvent.getPath() );
  }

  public void run()
  {
    super.run();

    ArrayList accountList;
    RoleSnapshot manager;
    List users;

    // Holding the content panel's lock keeps other code that synchronizes on it from changing the
    // content while it is being rebuilt.
    synchronized( panel.contentPanel ) {
      panel.contentPanel.setPaintBuffer( true );
      try {
        AdminTreeNode node = (AdminTreeNode)
            selectionEvent.getPath().getLastPathComponent();
        // The checks below run in order and the first matching type wins, so data of several of
        // these types gets the earliest branch. A type matching none leaves the content empty.
        GTreeNodeData data = node.data;

        // An empty node shows the user access panel and returns early; the finally block still
        // revalidates.
        if( data instanceof EmptyNodeData ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permBilling );
          AdminUserAccessPanel usersPanel = new AdminUserAccessPanel( this );
          panel.contentPanel.add( usersPanel, panel.gridConstraints );
          return;
        }

        // Table-style nodes all go through createTablePanel with the node; only the permission
        // array given to the toolbar differs.
        if( data instanceof LocalizedLabelNodeC ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permRootAdd );
          panel.contentPanel.add( panel.createTablePanel( node ), panel.gridConstraints );

        } else if( data instanceof RecordNode ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permBillingEdit );
          panel.contentPanel.add( panel.createTablePanel( node ), panel.gridConstraints );

        } else if( data instanceof LocalizedLabelNodeB ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permUnused );
          UserZoneTabsPanel tabsPanel = new UserZoneTabsPanel( panel, panel.catalogRefresher );
          panel.contentPanel.add( tabsPanel, panel.gridConstraints );
          // The tabs are added only after the zone panel is placed in the content panel.
          tabsPanel.addTabs();

        } else if( data instanceof LocalizedLabelNodeA ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permGroupDevice );
          panel.contentPanel.add( panel.createTablePanel( node ), panel.gridConstraints );

        } else if( data instanceof DeviceInfoNode ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permUserLink );
          panel.contentPanel.add( panel.createTablePanel( node ), panel.gridConstraints );

        } else if( data instanceof DeviceTrackNode ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permDevice );

          DeviceTrackNode deviceNode = (DeviceTrackNode)data;
          // The device tabs panel builds its sensors and users tabs during construction and
          // reaches the panel through this task.
          AdminDeviceTabsPanel deviceTabs = new AdminDeviceTabsPanel( this, deviceNode );
          panel.contentPanel.add ( deviceTabs, panel.gridConstraints );

        } else if( data instanceof LocalizedLabelNodeD ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permUserGroup );
          panel.contentPanel.add( panel.createTablePanel( node ), panel.gridConstraints );

        } else if( data instanceof UserNode ) {
          // Each role gets its own panel; a role other than ROOT, MANAGER or USER adds nothing.
          switch( ( (UserNode)data ).getInfo().getType() ) {
            case ROOT:
            {
              // Order of accounts: a fresh placeholder UserNode, the root node, then each manager
              // from usersList followed by its users from usersAll. With managers 5 and 7, user A
              // under 5 and user B under 7, the list is placeholder, root, manager 5, A, manager
              // 7, B. A user whose parent is not in usersList is left out.
              ArrayList accounts = new ArrayList();
              UserNode placeholder = new UserNode();
              placeholder.setName( "" );
              accounts.add( placeholder );

              panel.toolbar.setButtonsEnabled( AdminPanel.permRootUser );
              accounts.add( (UserNode)data );
              for( Iterator managerIterator = panel.usersList.iterator(); managerIterator != null && managerIterator.hasNext(); )
              {
                GTreeNodeData managerData = (GTreeNodeData)managerIterator.next();
                accounts.add( (UserNode)managerData );
                for( Iterator userIterator = panel.usersAll.iterator(); userIterator != null && userIterator.hasNext(); )
                {
                  GTreeNodeData userData = (GTreeNodeData)userIterator.next();
                  if( ( (UserNode)userData ).getInfo().getParentId() == ( (UserNode)managerData ).getId() ) {
                    accounts.add( (UserNode)userData );
                  }
                }
              }
              // The root panel gets null for the separate user list.
              RootManagerMessagesPanel messagesPanel =
                  new RootManagerMessagesPanel( this, panel, (UserNode)data, accounts, null );

              panel.contentPanel.add( messagesPanel, panel.gridConstraints );
              break;
            }
            case MANAGER:
            {
              // accountList holds the placeholder, the manager and its users; users holds only the
              // users whose parent id is this manager.
              accountList = new ArrayList();
              users = new ArrayList();

              UserNode placeholder = new UserNode();
              placeholder.setName( "" );
              accountList.add( placeholder );

              panel.toolbar.setButtonsEnabled( AdminPanel.permManager );
              accountList.add( (UserNode)data );
              // For manager id 9, every user with parentId 9 goes into both lists, in usersAll
              // order.
              for( Iterator iterator = panel.usersAll.iterator(); iterator != null && iterator.hasNext(); )
              {
                GTreeNodeData userData = (GTreeNodeData)iterator.next();
                if( ( (UserNode)userData ).getInfo().getParentId() == ( (UserNode)data ).getId() ) {
                  accountList.add( (UserNode)userData );
                  users.add( (UserNode)userData );
                }
              }
              ManagerMessagesPanel messagesPanel =
                  new ManagerMessagesPanel( this, panel, (UserNode)data, accountList, users );

              panel.contentPanel.add( messagesPanel, panel.gridConstraints );
              break;
            }
            case USER:
            {
              // The device list depends on the logged-in session's role, not on the selected
              // user's role.
              manager = panel.broker.getSession();
              panel.toolbar.setButtonsEnabled( AdminPanel.permUserPerm );

              // devices stays null when the session is neither root nor manager, and that null is
              // passed to the panel.
              List devices = null;
              if( manager.getType() == RoleType.ROOT ) {
                devices = new ArrayList();
                for( Iterator iterator = panel.devicesList.iterator(); iterator != null && iterator.hasNext(); ) {
                  GTreeNodeData deviceData = (GTreeNodeData)iterator.next();
                  devices.add( ( (DeviceTrackNode)deviceData ).getDevice() );
                }
              } else if( manager.getType() == RoleType.MANAGER ) {
                devices = new ArrayList();
                // A manager session keeps only devices whose managerId equals the selected user's
                // parentId. For example, a user with parentId 9 is offered the devices managed by
                // 9.
                for( Iterator iterator = panel.devicesList.iterator(); iterator != null && iterator.hasNext(); ) {
                  GTreeNodeData deviceData = (GTreeNodeData)iterator.next();
                  if( ( (DeviceTrackNode)deviceData ).getDevice().getManagerId() == ( (UserNode)data ).getInfo().getParentId() ) {
                    devices.add( ( (DeviceTrackNode)deviceData ).getDevice() );
                  }
                }
              }
              AdminAccessTabsPanel accessPanel = new AdminAccessTabsPanel( this, panel.broker, (UserNode)data, devices );
              panel.contentPanel.add ( accessPanel, panel.gridConstraints );
              break;
            }
          }

        } else if( data instanceof AllEntriesData ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permBxScreen );
          panel.contentPanel.add( panel.createTablePanel( node ), panel.gridConstraints );

        } else if( data instanceof NamedItemData ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permBx );
          // The controller tabs register a key dispatcher with the panel when their designer panel
          // is created, and remove it on destroy.
          AdminControllerTabs controllerTabs = new AdminControllerTabs( this, panel.broker, (NamedItemData)data );
          panel.contentPanel.add( controllerTabs, panel.gridConstraints );
        }
      }
      finally {
        // Revalidation follows all adds, so layout is redone once for the new content.
        panel.contentPanel.revalidate();
        panel.contentPanel.setPaintBuffer( false );
      }
    }
  }
}
