/*
 * Saves a new edit flag on one link. The run step writes the Boolean into the link object and
 * sends it to the session, and afterRun reloads the panel so the table shows the stored value.
 */
package gts.useraccess;

import gts.broker.users.BUserAgroWorkGroupLink;

class SetLinkEditTask extends LoaderThread2
{
    final     LinkRowsTableModel model;
    final     BUserAgroWorkGroupLink link;
    final   Object value;
    SetLinkEditTask(final LinkRowsTableModel controller,final BUserAgroWorkGroupLink bLink,final Object value)
    {

        this.model           =  controller;
        this.link            =  bLink;
        this.value           =  value;
        super(controller.controller);
    }
    @Override
    public void run()
    {
        super.run();

        this.link.edit   =  (Boolean)this.value;

        this.model.controller.session.updateUserAgroWorkGroupLink(this.link);
    }
    @Override
    public void afterRun()
    {
        super.afterRun ();

        this.model.controller.reloadData();
    }
}
