/*
 * Background task that deletes the links on the rows selected in the panel's link table, then
 * reloads both tables.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;

class RemoveLinkAction
    extends UserDevicesPanelTask {

  final UserDevicesPanelBase panel;

  RemoveLinkAction(final UserDevicesPanelBase panel) {
    this.panel = panel;
    super(panel);
  }

  @Override
  public void run() {
    super.run();
    final Object[] links = panel.linkTable.getModel().getFilteredDataList().toArray();
    final int[] selected = panel.linkTable.getSelectedRows();
    final int[] ids = new int[selected.length];
    for (int i = 0; i < selected.length; i++) {
      // Selected row indices index the filtered list directly.
      final DeviceLinkSnapshot link = (DeviceLinkSnapshot)links[selected[i]];
      if (link != null) {
        ids[i] = link.getId();
      }
      else {
        // A null row is sent as id 0, so the array keeps one slot per selected row.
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
