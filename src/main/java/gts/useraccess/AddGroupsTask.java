package gts.useraccess;

import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.users.BUserAgroEquipmentGroupLinks0;

class AddGroupsTask extends gts.useraccess.LoadingTask {
    final UserAgroEquipmentGroupsPanel panel;

    AddGroupsTask(final UserAgroEquipmentGroupsPanel task) {
        panel = task;
        super(task);
    }

    public void run() {
        super.run();

        Object[] objs = panel.groupsTable.getModel().getFilteredDataList().toArray();
        int[] indexes = panel.groupsTable.getSelectedRows();
        int[] ids = new int[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            // Selected row indexes are used directly as positions in the filtered data list, so
            // the two must line up.
            BAgroEquipmentGroup group = (BAgroEquipmentGroup) objs[indexes[i]];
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
