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

/**
 * Background task that rebuilds the admin content area for the tree node picked in a selection
 * event.
 */
class TreeSelectionTask
  extends GThread
{
  final TreeSelectionEvent selectionEvent;
  final AdminPanel panel;

  TreeSelectionTask( AdminPanel a_, GThreadPool a1, TreeSelectionEvent a2 )
  {
    // Assigned first: the pool may start the task inside the super constructor.
    panel = a_;
    selectionEvent = a2;
    super( a1 );
  }

  /**
   * Clears the previous content before run() starts, so no stale panel stays visible while the new
   * one is built.
   */
  public void beforeRun()
  {
    super.beforeRun();
    // The old panel is destroyed before it is dropped, so it can release what it registered, such
    // as a key dispatcher.
    if( panel.table != null ) {
      panel.table.destroy();
      panel.table = null;
    }
    panel.contentPanel.removeAll();
    panel.contentPanel.repaintBuffer( true );
    // Keeps the path selector showing the same path as the tree selection.
    panel.breadcrumb.selectPath( selectionEvent.getPath() );
  }

  public void run()
  {
    super.run();

    ArrayList accountList;
    RoleSnapshot manager;
    List a07;

    // Holding the content panel's lock stops another task from adding to it while this one fills
    // it.
    synchronized( panel.contentPanel ) {
      // Painting is buffered while children are added, and the finally block always turns it back
      // off.
      panel.contentPanel.setPaintBuffer( true );
      try {
        AdminTreeNode a1 = (AdminTreeNode)
            selectionEvent.getPath().getLastPathComponent();
        GTreeNodeData a2 = a1.data;

        // An empty node shows the group action list and returns early; the finally block still
        // revalidates.
        if( a2 instanceof EmptyNodeData ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permBilling );
          ShowGroupAction a3 = new ShowGroupAction( this );
          panel.contentPanel.add( a3, panel.gridConstraints );
          return;
        }

        if( a2 instanceof LocalizedLabelNodeC ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permRootAdd );
          panel.contentPanel.add( panel.createTablePanel( a1 ), panel.gridConstraints );

        } else if( a2 instanceof RecordNode ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permBillingEdit );
          panel.contentPanel.add( panel.createTablePanel( a1 ), panel.gridConstraints );

        } else if( a2 instanceof LocalizedLabelNodeB ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permUnused );
          UserZoneTabsPanel tabsPanel = new UserZoneTabsPanel( panel, panel.catalogRefresher );
          panel.contentPanel.add( tabsPanel, panel.gridConstraints );
          tabsPanel.addTabs();

        } else if( a2 instanceof LocalizedLabelNodeA ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permGroupDevice );
          panel.contentPanel.add( panel.createTablePanel( a1 ), panel.gridConstraints );

        } else if( a2 instanceof DeviceInfoNode ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permUserLink );
          panel.contentPanel.add( panel.createTablePanel( a1 ), panel.gridConstraints );

        } else if( a2 instanceof DeviceTrackNode ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permDevice );

          DeviceTrackNode a3 = (DeviceTrackNode)a2;
          UserTabsPanel a4 = new UserTabsPanel( this, a3 );
          panel.contentPanel.add ( a4, panel.gridConstraints );

        } else if( a2 instanceof LocalizedLabelNodeD ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permUserGroup );
          panel.contentPanel.add( panel.createTablePanel( a1 ), panel.gridConstraints );

        } else if( a2 instanceof UserNode ) {
          // Picks the panel by the account type of the selected user; a type with no case here
          // leaves the content empty.
          switch( ( (UserNode)a2 ).getInfo().getType() ) {
            case ROOT:
            {
              // List layout: a blank placeholder user, the selected root, then each manager
              // followed by that manager's users.
              ArrayList a5 = new ArrayList();
              UserNode a21 = new UserNode();
              a21.setName( "" );
              a5.add( a21 );

              panel.toolbar.setButtonsEnabled( AdminPanel.permRootUser );
              a5.add( (UserNode)a2 );
              // Users are matched to a manager by parent id, so a user whose parent is not in
              // managerNodes is left out.
              for( Iterator a6 = panel.usersList.iterator(); a6 != null && a6.hasNext(); )
              {
                GTreeNodeData a3 = (GTreeNodeData)a6.next();
                a5.add( (UserNode)a3 );
                for( Iterator a6a = panel.usersAll.iterator(); a6a != null && a6a.hasNext(); )
                {
                  GTreeNodeData a4 = (GTreeNodeData)a6a.next();
                  if( ( (UserNode)a4 ).getInfo().getParentId() == ( (UserNode)a3 ).getId() ) {
                    a5.add( (UserNode)a4 );
                  }
                }
              }
              RootManagerMessagesPanel a10 =
                  new RootManagerMessagesPanel( this, panel, (UserNode)a2, a5, null );

              panel.contentPanel.add( a10, panel.gridConstraints );
              break;
            }
            case MANAGER:
            {
              // accountList holds the placeholder, the manager and its users; a07 holds only the
              // users whose parent id is this manager.
              accountList = new ArrayList();
              a07 = new ArrayList();

              UserNode a21 = new UserNode();
              a21.setName( "" );
              accountList.add( a21 );

              panel.toolbar.setButtonsEnabled( AdminPanel.permManager );
              accountList.add( (UserNode)a2 );
              for( Iterator a6 = panel.usersAll.iterator(); a6 != null && a6.hasNext(); )
              {
                GTreeNodeData a3 = (GTreeNodeData)a6.next();
                if( ( (UserNode)a3 ).getInfo().getParentId() == ( (UserNode)a2 ).getId() ) {
                  accountList.add( (UserNode)a3 );
                  a07.add( (UserNode)a3 );
                }
              }
              ManagerMessagesPanel a10 =
                  new ManagerMessagesPanel( this, panel, (UserNode)a2, accountList, a07 );

              panel.contentPanel.add( a10, panel.gridConstraints );
              break;
            }
            case USER:
            {
              manager = panel.broker.getSession();
              panel.toolbar.setButtonsEnabled( AdminPanel.permUserPerm );

              // a5 stays null when the session is neither root nor manager, and that null is
              // passed to the panel.
              List a5 = null;
              if( manager.getType() == RoleType.ROOT ) {
                a5 = new ArrayList();
                // A root session sees every device.
                for( Iterator a6 = panel.devicesList.iterator(); a6 != null && a6.hasNext(); ) {
                  GTreeNodeData a3 = (GTreeNodeData)a6.next();
                  a5.add( ( (DeviceTrackNode)a3 ).getDevice() );
                }
              } else if( manager.getType() == RoleType.MANAGER ) {
                a5 = new ArrayList();
                // A manager session sees only devices owned by the selected user's parent.
                for( Iterator a6 = panel.devicesList.iterator(); a6 != null && a6.hasNext(); ) {
                  GTreeNodeData a3 = (GTreeNodeData)a6.next();
                  if( ( (DeviceTrackNode)a3 ).getDevice().getManagerId() == ( (UserNode)a2 ).getInfo().getParentId() ) {
                    a5.add( ( (DeviceTrackNode)a3 ).getDevice() );
                  }
                }
              }
              DeviceGroupsPanel a10 = new DeviceGroupsPanel( this, panel.broker, (UserNode)a2, a5 );
              panel.contentPanel.add ( a10, panel.gridConstraints );
              break;
            }
          }

        } else if( a2 instanceof AllEntriesData ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permBxScreen );
          panel.contentPanel.add( panel.createTablePanel( a1 ), panel.gridConstraints );

        } else if( a2 instanceof NamedItemData ) {
          panel.toolbar.setButtonsEnabled( AdminPanel.permBx );
          KeyboardTabPanel a10 = new KeyboardTabPanel( this, panel.broker, (NamedItemData)a2 );
          panel.contentPanel.add( a10, panel.gridConstraints );
        }
      }
      finally {
        // Runs even after the early return or an exception, so the layout is refreshed and
        // buffering switched off.
        panel.contentPanel.revalidate();
        panel.contentPanel.setPaintBuffer( false );
      }
    }
  }
}
