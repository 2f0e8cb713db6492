/*
 * Background task that links the devices selected in the panel's group table to the selected user,
 * then reloads both tables in afterRun.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceLinks0;
import gts.common.device.Device2;

class AddDeviceGroupAction
    extends UserDevicesPanelTask {

  final UserDevicesPanelBase panel;

  AddDeviceGroupAction(final UserDevicesPanelBase panel) {
    this.panel = panel;
    super(panel);
  }

  @Override
  public void run() {
    super.run();
    final Object[] groups = panel.groupTable.getModel().getFilteredDataList().toArray();
    final int[] selected = panel.groupTable.getSelectedRows();
    final int[] ids = new int[selected.length];
    for (int i = 0; i < selected.length; i++) {
      // Selected row indices are used directly as positions in the filtered list. An empty
      // selection sends an empty id array.
      ids[i] = ((Device2)groups[selected[i]]).getId();
    }
    panel.session.updateUserDeviceLink(new BUserDeviceLinks0(panel.selectedUser.getId(), ids));
  }

  @Override
  public void afterRun() {
    super.afterRun();
    panel.reloadTables();
  }
}
