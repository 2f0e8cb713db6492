/*
 * Removes every link left in the linked-groups table's filtered list with one session call, then
 * reloads the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserAgroWorkGroupLink;

class RemoveAllLinksTask extends LoaderThread2
{
    final  AbstractAgroWorkGroupsPanel    controller;
    RemoveAllLinksTask(final AbstractAgroWorkGroupsPanel controller)
    {
        this.controller   =  controller;
        super(controller);
    }
    @Override
    public void run()
    {
        super.run();

        Object[]  rows;

        // Only rows that pass the current filter are removed. A null row contributes id 0, so the
        // array keeps one slot per row.
        rows  =  this.controller.linksTable.getModel().getFilteredDataList().toArray();

        final int[]  ids;

        ids   =  new int[rows.length];

        for (int i=0; i<rows.length; i++)
        {
            final BUserAgroWorkGroupLink  bLink;

            bLink  =  (BUserAgroWorkGroupLink)rows[i];

            if (bLink != null)
            {
                ids[i]  =  bLink.id;
            }
            else
            {
                ids[i]  =  0;
            }
        }

        this.controller.session.removeUserAgroWorkGroupLinks(ids);
    }
    @Override
    public void afterRun()
    {
        super.afterRun  ();

        // The reload runs after the base class has hidden the loader for this task.
        this.controller.reloadData();
    }
}
