/*
 * Base background task for the device panel: it shows the loader on the panel's tab before running
 * and hides it afterwards. The subclasses here call these super methods before their own work.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class UserDevicesPanelTask
    extends GThread {

  final UserDevicesPanelBase panel;

  UserDevicesPanelTask(final UserDevicesPanelBase panel) {
    this.panel = panel;
    super();
  }

  @Override
  public void beforeRun() {
    super.beforeRun();
    // The tab may be absent, and then no loader is shown or hidden.
    if (panel.tabbedPaneTab != null) {
      panel.tabbedPaneTab.setVisibleGLoader(true);
    }
  }

  @Override
  public void afterRun() {
    super.afterRun();
    if (panel.tabbedPaneTab != null) {
      panel.tabbedPaneTab.setVisibleGLoader(false);
    }
  }
}
