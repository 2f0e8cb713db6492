/*
 * Deletes the links in the selected rows of the links table, then reloads both tables. The panel
 * starts this task only when at least one row is selected.
 */
package gts.useraccess;

import gts.broker.users.BUserAgroEquipmentGroupLink;

class RemoveLinksTask extends gts.useraccess.LoadingTask {
    final UserAgroEquipmentGroupsPanel panel;

    RemoveLinksTask(final UserAgroEquipmentGroupsPanel task) {
        panel = task;
        super(task);
    }

    public void run() {
        super.run();

        Object[] objs = panel.linksTable.getModel().getFilteredDataList().toArray();
        int[] indexes = panel.linksTable.getSelectedRows();
        int[] ids = new int[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            // Selected row indexes are taken as positions in the filtered list, and a null entry
            // is sent as id 0.
            BUserAgroEquipmentGroupLink link = (BUserAgroEquipmentGroupLink) objs[indexes[i]];
            if (link != null)
                ids[i] = link.id;
            else
                ids[i] = 0;
        }
        panel.session.deleteUserAgroEquipmentGroupLinks(ids);
    }

    public void afterRun() {
        super.afterRun();
        panel.reloadData();
    }
}
