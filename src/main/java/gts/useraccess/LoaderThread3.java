/*
 * Base for the panel's background tasks: it shows the loader on the panel's tab before the task
 * body runs and hides it after the task finishes.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoaderThread3 extends GThread {
  LoaderThread3(WorkGroupsPanel owner) {
    this.owner = owner;
    super();
  }

  final WorkGroupsPanel owner;

  @Override
  public void beforeRun() {
    super.beforeRun();
    // The tab may be null, and then no loader is shown.
    if (owner.tab != null) owner.tab.setVisibleGLoader(true);
  }

  @Override
  public void afterRun() {
    super.afterRun();
    if (owner.tab != null) owner.tab.setVisibleGLoader(false);
  }

}
