/*
 * Reads the selected rows of the controller's group table as group ids and sends them, together
 * with the selected user's id, to the session in a single link update; afterRun then has the
 * controller reload its data.
 */
package gts.useraccess;

import gts.broker.agro.BAgroWorkGroup;
import gts.broker.users.BUserAgroWorkGroupLinks0;

/**
 * Background task that links the groups selected in the available-groups table to the selected
 * user, then reloads both tables.
 */
class WorkGroupLinkTask extends LoaderThread2
{
    WorkGroupLinkTask(final AbstractAgroWorkGroupsPanel controller)
    {
        super(controller);
    }
    @Override
    public void run()
    {
        super.run();

        // Selected row indices are used as positions in the filtered data list, so with selection
        // {0, 2} over filtered groups with ids 7, 9 and 12 the ids sent are {7, 12}.
        Object[] rows = this.controller.workGroupsTable.getModel().getFilteredDataList().toArray();
        int[] selected = this.controller.workGroupsTable.getSelectedRows();
        int[] ids = new int[selected.length];

        for (int i = 0; i < selected.length; i++)
        {
            ids[i] = ((BAgroWorkGroup) rows[selected[i]]).id;
        }

        // An empty selection still sends an update, with an empty id array.
        this.controller.session.updateUserAgroWorkGroupLink(new BUserAgroWorkGroupLinks0(this.controller.selectedUser.getId(), ids));
    }
    @Override
    public void afterRun()
    {
        super.afterRun();

        this.controller.reloadData();
    }
}
