/*
 * Deletes every link currently shown in the links table, meaning only rows that pass the filter,
 * then reloads both tables.
 */
package gts.useraccess;

import gts.broker.users.BUserAgroEquipmentGroupLink;

class RemoveAllLinksTask3 extends gts.useraccess.LoadingTask {
    final UserAgroEquipmentGroupsPanel panel;

    RemoveAllLinksTask3(final UserAgroEquipmentGroupsPanel task) {
        panel = task;
        super(task);
    }

    public void run() {
        super.run();

        Object[] objs = panel.linksTable.getModel().getFilteredDataList().toArray();
        int[] ids = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            BUserAgroEquipmentGroupLink link = (BUserAgroEquipmentGroupLink) objs[i];
            // A null entry is sent as id 0 so that the array keeps one slot per row.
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
