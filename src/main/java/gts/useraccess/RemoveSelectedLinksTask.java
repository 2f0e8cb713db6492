/*
 * Removes the links selected in the linked-groups table with one session call, then reloads the
 * panel.
 */
package gts.useraccess;

import gts.broker.users.BUserAgroWorkGroupLink;

class RemoveSelectedLinksTask extends LoaderThread2
{
    final  AbstractAgroWorkGroupsPanel    controller;
    RemoveSelectedLinksTask(final AbstractAgroWorkGroupsPanel panel)
    {
        controller   =  panel;
        super(panel);
    }
    @Override
    public void run()
    {
       super.run();

        Object[]  rows;

        rows  =  this.controller.linksTable.getModel().getFilteredDataList().toArray();

        final int[]  selectedRows,ids;

        // Selected indices are used directly as positions in the filtered-list snapshot above, so
        // both must describe the same row order. For example, selection {0, 2} removes the first
        // and third links of that list.
        selectedRows  =  this.controller.linksTable.getSelectedRows();

        ids   =  new int[selectedRows.length];

        for (int i=0; i<selectedRows.length; i++)
        {
            final BUserAgroWorkGroupLink bLink;

            bLink  =  (BUserAgroWorkGroupLink)rows[selectedRows[i]];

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

        this.controller.reloadData();
    }
}
