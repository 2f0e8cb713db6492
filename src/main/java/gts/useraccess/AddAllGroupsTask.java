/*
 * Links every work group currently listed in the available-groups table to the selected user in
 * one session call, then reloads the panel once the work is done.
 */
package gts.useraccess;

import gts.broker.agro.BAgroWorkGroup;
import gts.broker.users.BUserAgroWorkGroupLinks0;

class AddAllGroupsTask extends LoaderThread2
{
    final  AbstractAgroWorkGroupsPanel    controller;
    AddAllGroupsTask(final AbstractAgroWorkGroupsPanel controller)
    {
        this.controller  =  controller;
        super(controller);
    }
    @Override
    public void run()
    {
        super.run();

        Object[]  rows;

        // Only rows left by the table's filter are linked, and an empty filtered list still sends
        // an empty id array.
        rows  =  this.controller.workGroupsTable.getModel().getFilteredDataList().toArray();

        final int[]   ids;

        ids   =  new int[rows.length];

        for (int i=0; i<rows.length; i++)
        {
            ids[i]  =  ((BAgroWorkGroup)rows[i]).id;
        }

        this.controller.session.updateUserAgroWorkGroupLink(new BUserAgroWorkGroupLinks0(this.controller.selectedUser.getId(),ids));
    }
    @Override
    public void afterRun()
    {
        super.afterRun  ();

        // The reload runs after the base class has hidden the loader for this task.
        this.controller.reloadData();
    }
}
