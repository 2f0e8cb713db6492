/*
 * Controller tabs for the admin screen that make their designer panel a KeyDispatcher and register
 * it with the AdminPanel. They unregister it when destroyed, and they resolve users through the
 * panel's account map.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.catalog2.NamedItemData;
import gts.common.catalog2.UserNode;
import gts.bbx.filesui.ControllerTabs;

class AdminControllerTabs
    extends ControllerTabs
{
  final TreeSelectionTask task;

  AdminControllerTabs( TreeSelectionTask selectionTask, AppBrokerConnection broker, NamedItemData item )
  {
    task = selectionTask;
    super( broker, item );
  }

  protected void createDesignerPanel()
  {
    designerPanel = new KeyDispatcher( this, task.panel.broker, user );
    task.panel.addKeyDispatcher( designerPanel );
  }

  protected UserNode getItem( int id )
  {
    return (UserNode)task.panel.usersMap.get( id );
  }

  public void destroy()
  {
    super.destroy();
    task.panel.removeKeyDispatcher( designerPanel );
  }
}
