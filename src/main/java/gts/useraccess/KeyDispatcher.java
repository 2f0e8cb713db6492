/*
 * Designer panel that takes part in key dispatch for its controller tabs. When a tab index is set
 * (not negative) and the selected tab is not a designer panel, it returns false; otherwise the
 * base dispatcher decides.
 */
package gts.useraccess;

import gts.common.AppBrokerConnection;
import gts.common.config.ExtendedController;
import gts.bbx.filesui.ControllerDesignerPanel;

import java.awt.event.KeyEvent;

class KeyDispatcher
  extends ControllerDesignerPanel
{
  final AdminControllerTabs owner;

  KeyDispatcher( AdminControllerTabs tabPanel, AppBrokerConnection broker, ExtendedController controller )
  {
    super( broker, controller );
    owner = tabPanel;
  }

  public boolean dispatchKeyEvent( KeyEvent event )
  {
    if( AdminControllerTabs.selectedTabIndex >= 0 &&
        !( owner.tabs.getSelectedComponent() instanceof ControllerDesignerPanel ) ) {
      return false;
    }
    return super.dispatchKeyEvent( event );
  }
}
