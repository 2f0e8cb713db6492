package gts.useraccess;

import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.users.BUserAgroEquipmentGroupLinks0;

/**
 * Links every group currently passing the header filters, not every loaded group.
 */
class AddAllGroupsTask2 extends gts.useraccess.LoadingTask {
    final UserAgroEquipmentGroupsPanel panel19;

    AddAllGroupsTask2(final UserAgroEquipmentGroupsPanel task) {
        panel19 = task;
        super(task);
    }

    public void run() {
        super.run();

        Object[] objs = panel19.groupsTable.getModel().getFilteredDataList().toArray();
        int[] ids = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            BAgroEquipmentGroup group = (BAgroEquipmentGroup) objs[i];
            ids[i] = group.id;
        }
        // Sends an empty id array if the filter leaves no rows.
        panel19.session.saveUserAgroEquipmentGroupLinks(new BUserAgroEquipmentGroupLinks0(
                panel19.user.getId(), ids));
    }

    public void afterRun() {
        super.afterRun();
        panel19.reloadData();
    }
}
