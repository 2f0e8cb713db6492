/*
 * Base for the panel's background tasks. Before the work it shows the tab's loader, and after the
 * work it hides it again; it does nothing while no tab has been set.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoaderThread2 extends GThread
{
    final  AbstractAgroWorkGroupsPanel controller;
    LoaderThread2(final AbstractAgroWorkGroupsPanel controller)
    {
        this.controller   =  controller;
        super();
    }
    @Override
    public void beforeRun()
    {
        super.beforeRun();

        if (this.controller.tab != null)
        {
            this.controller.tab.setVisibleGLoader(true,true);
        }
    }
    @Override
    public void afterRun()
    {
        super.afterRun ();

        if (this.controller.tab != null)
        {
            this.controller.tab.setVisibleGLoader(false,true);
        }
    }
}
