/*
 * Links every group currently shown in the available-groups table to the edited user in one save,
 * then reloads both tables. Only rows that pass the table's current filter are sent, and an empty
 * list still sends an empty id array.
 */
package gts.useraccess;

import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.users.BUserAgroEquipmentGroupLinks0;

class AddAllGroupsTask2 extends gts.useraccess.LoadingTask {
    final UserAgroEquipmentGroupsPanel panel;

    AddAllGroupsTask2(final UserAgroEquipmentGroupsPanel task) {
        panel = task;
        super(task);
    }

    public void run() {
        super.run();

        Object[] objs = panel.groupsTable.getModel().getFilteredDataList().toArray();
        int[] ids = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            BAgroEquipmentGroup group = (BAgroEquipmentGroup) objs[i];
            ids[i] = group.id;
        }
        panel.session.saveUserAgroEquipmentGroupLinks(new BUserAgroEquipmentGroupLinks0(
                panel.user.getId(), ids));
    }

    public void afterRun() {
        super.afterRun();
        panel.reloadData();
    }
}
