/*
 * Background task that deletes every link in the panel's link table as currently filtered, not
 * only the selected rows, then reloads the tables.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;

class EditLinkAction
    extends UserDevicesPanelTask {

  final UserDevicesPanelBase panel;

  EditLinkAction(final UserDevicesPanelBase panel) {
    this.panel = panel;
    super(panel);
  }

  @Override
  public void run() {
    super.run();
    final Object[] links = panel.linkTable.getModel().getFilteredDataList().toArray();
    final int[] ids = new int[links.length];
    for (int i = 0; i < links.length; i++) {
      final DeviceLinkSnapshot link = (DeviceLinkSnapshot)links[i];
      if (link != null) {
        ids[i] = link.getId();
      }
      else {
        // A null row still takes its slot and is sent as id 0, so the array length matches the row
        // count.
        ids[i] = 0;
      }
    }
    panel.session.deleteUserDeviceLinks(ids);
  }

  @Override
  public void afterRun() {
    super.afterRun();
    panel.reloadTables();
  }
}
