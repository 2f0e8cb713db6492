/*
 * Tabbed panel for the root account, fed with the combined account list that TreeSelectionTask
 * builds. Its hooks match ManagerMessagesPanel's and delegate to the AdminPanel's broker and user
 * map.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.reports.BReportConnectUser;
import gts.broker.users.BManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.UserNode;

import java.util.List;

class RootManagerMessagesPanel
  extends UserTabbedPanel
{
  final TreeSelectionTask task;

  RootManagerMessagesPanel( TreeSelectionTask selectionTask, AdminPanel adminPanel, UserNode account, List accounts, List users )
  {
    // Assigned first: the super constructor builds the tabs, which ask for the current manager.
    task = selectionTask;
    super( adminPanel, account, accounts, users );
  }

  protected BReportConnectUser[] getConnectReports( Object request )
  {
    return task.panel.broker.fetchReportConnectUser ( request );
  }

  protected UserNode getUserById( int id )
  {
    return (UserNode)task.panel.usersMap.get( id );
  }

  protected RoleSnapshot getCurrentManager()
  {
    // Returns the broker session, which need not be the account shown in the panel.
    return task.panel.broker.getSession();
  }

  protected BMessage buildMessage( BManager manager )
  {
    return task.panel.broker.saveManager( manager );
  }
}
