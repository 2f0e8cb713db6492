package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.reports.BReportConnectUser;
import gts.broker.users.BManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.UserNode;

import java.util.List;

/**
 * Messages panel for a manager and its users; the broker calls match the root variant.
 */
class ManagerMessagesPanel
  extends UserTabbedPanel
{
  final TreeSelectionTask task;

  ManagerMessagesPanel( TreeSelectionTask a_, AdminPanel a1, UserNode a2, List a3, List a4 )
  {
    // Assigned first: the super constructor builds the tabs, which ask for the current manager.
    task = a_;
    super( a1, a2, a3, a4 );
  }

  /**
   * Connection reports come straight from the broker, with no caching here.
   */
  protected BReportConnectUser[] getConnectReports( Object a_ )
  {
    return task.panel.broker.fetchReportConnectUser ( a_ );
  }

  protected UserNode getUserById( int a_ )
  {
    return (UserNode)task.panel.usersMap.get( a_ );
  }

  protected RoleSnapshot getCurrentManager()
  {
    return task.panel.broker.getSession();
  }

  protected BMessage buildMessage( BManager a_ )
  {
    // Sends the manager record to the broker and returns its reply message.
    return task.panel.broker.saveManager( a_ );
  }
}
