package gts.useraccess;

import gts.common.catalog2.UserNode;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * User access panel shown for an empty node; choosing a user opens that user's node in the tree.
 */
class AdminUserAccessPanel
  extends UserAccessPanel
{
  final TreeSelectionTask task;

  AdminUserAccessPanel( TreeSelectionTask selectionTask )
  {
    super();
    task = selectionTask;
  }

  protected List getItems()
  {
    // Offers every user held by the tree panel, not a filtered subset.
    return task.panel.usersAll;
  }

  public void actionPerformed( ActionEvent event )
  {
    // Base handling always runs first, for every event source.
    super.actionPerformed( event );
    // Only sources that are user nodes open a node; other sources get only the base handling.
    if( event.getSource() instanceof UserNode ) {
      task.panel.findNodeAt( UserNode.class, ( (UserNode)event.getSource() ).getId() );
    }
  }
}
