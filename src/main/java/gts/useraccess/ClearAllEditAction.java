/*
 * Background task that sets or clears the payment SIM support flag on a batch of device links in
 * one table. It reloads the owner panel's tables only if a request was sent. The batch is the
 * selected rows when more than one row is selected; with zero or one selected it is every row in
 * the filtered list.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceLinksPaymentSIMSupport;
import gts.common.CommonUtils;
import gts.common.account.DeviceLinkSnapshot;

import java.util.ArrayList;
import java.util.List;

class ClearAllEditAction
    extends UserDevicesPanelTask {

  /**
   * Set by run when an update request goes out; afterRun reads it to decide whether to reload.
   */
  private boolean changed;
  final ObjectLinksTable table;

  ClearAllEditAction(final ObjectLinksTable table) {
    this.table = table;
    super(table.owner);
  }

  @Override
  public void run() {
    super.run();
    final Object[] links = table.getModel().getFilteredDataList().toArray();
    // With no rows nothing is sent and changed stays false, so afterRun skips the reload.
    if (links.length == 0) {
      return;
    }
    final int[] selected = table.getSelectedRows();
    int selectedEdit = 0;
    int selectedNotEdit = 0;
    final List ids = new ArrayList();
    for (int i = 0; i < ((selected.length > 1) ? selected.length : links.length); i++) {
      final DeviceLinkSnapshot link = (DeviceLinkSnapshot)((selected.length > 1) ? links[selected[i]]
          : links[i]);
      ids.add(link.getId());
      if (link.isPaymentSIMSupport()) {
        selectedEdit++;
      }
      else {
        selectedNotEdit++;
      }
    }
    // Clear the flag only when every affected link has it; otherwise set it
    final boolean set = (!(selectedEdit > 0 && selectedNotEdit == 0));
    // Example: three links with none flagged give set true; true is sent here and selectedEdit
    // becomes -1, so the next block does not send again. Two flagged and one not give set true,
    // sent by the next block; all three flagged sends false there.
    if (set && selectedEdit == 0) {
      table.owner.session.updateDeviceLinksPaymentSIMSupport(new BUserDeviceLinksPaymentSIMSupport(
          CommonUtils.getIntegerArray(ids), true));
      changed = true;
      selectedEdit = -1;
    }
    if (selectedEdit >= 0) {
      table.owner.session.updateDeviceLinksPaymentSIMSupport(new BUserDeviceLinksPaymentSIMSupport(
          CommonUtils.getIntegerArray(ids), set));
      changed = true;
    }
  }

  @Override
  public void afterRun() {
    super.afterRun();
    if (changed) {
      table.owner.reloadTables();
    }
  }
}
