package gts.useraccess;

import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.users.BUserAgroEquipmentGroupLinks0;

/**
 * Links the selected groups to the panel's user in one save.
 */
class AddGroupsTask extends gts.useraccess.LoadingTask {
    final UserAgroEquipmentGroupsPanel panel18;

    AddGroupsTask(final UserAgroEquipmentGroupsPanel task) {
        panel18 = task;
        super(task);
    }

    public void run() {
        super.run();

        Object[] objs = panel18.groupsTable.getModel().getFilteredDataList().toArray();
        // Selected view rows index the filtered list. An empty selection is stopped by
        // actionPerformed.
        int[] indexes = panel18.groupsTable.getSelectedRows();
        int[] ids = new int[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            BAgroEquipmentGroup group = (BAgroEquipmentGroup) objs[indexes[i]];
            ids[i] = group.id;
        }
        panel18.session.saveUserAgroEquipmentGroupLinks(new BUserAgroEquipmentGroupLinks0(
                panel18.user.getId(), ids));
    }

    public void afterRun() {
        super.afterRun();
        panel18.reloadData();
    }
}
