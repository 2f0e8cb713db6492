/*
 * Background task that sends every device in the group table's filtered list, not only the
 * selected rows, as the selected user's device links, then reloads both tables.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceLinks0;
import gts.common.device.Device2;

class RemoveDeviceGroupAction
    extends UserDevicesPanelTask {

  final UserDevicesPanelBase panel;

  RemoveDeviceGroupAction(final UserDevicesPanelBase panel) {
    this.panel = panel;
    super(panel);
  }

  @Override
  public void run() {
    super.run();
    final Object[] groups = panel.groupTable.getModel().getFilteredDataList().toArray();
    final int[] ids = new int[groups.length];
    for (int i = 0; i < groups.length; i++) {
      // Each row is cast to Device2, and the ids keep the order of the filtered list.
      ids[i] = ((Device2)groups[i]).getId();
    }
    panel.session.updateUserDeviceLink(new BUserDeviceLinks0(panel.selectedUser.getId(), ids));
  }

  @Override
  public void afterRun() {
    super.afterRun();
    panel.reloadTables();
  }
}
