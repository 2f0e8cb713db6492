/*
 * Background task that sets or clears the payment flag on a batch of device links, using the same
 * rule as ClearAllEditAction. It reloads the tables only when a request went out. The batch is the
 * selected rows if more than one is selected; with zero or one selected it is every filtered row.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceLinksPayment;
import gts.common.CommonUtils;
import gts.common.account.DeviceLinkSnapshot;

import java.util.ArrayList;
import java.util.List;

class SetAllEditAction
    extends UserDevicesPanelTask {

  private boolean changed;
  final ObjectLinksTable table;

  SetAllEditAction(final ObjectLinksTable table) {
    this.table = table;
    super(table.owner);
  }

  @Override
  public void run() {
    super.run();
    final Object[] links = table.getModel().getFilteredDataList().toArray();
    // An empty table sends nothing and leaves changed false, so no reload follows.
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
      if (link.isPayment()) {
        selectedEdit++;
      }
      else {
        selectedNotEdit++;
      }
    }
    // Clear the flag only when every affected link has it; otherwise set it
    final boolean set = (!(selectedEdit > 0 && selectedNotEdit == 0));
    // When no link in the batch is flagged, true is sent here and selectedEdit is set to -1, so
    // the following block is skipped. Otherwise that block sends set, for example false when every
    // link in the batch is flagged.
    if (set && selectedEdit == 0) {
      table.owner.session.updateDeviceLinksPayment(new BUserDeviceLinksPayment(CommonUtils.getIntegerArray(ids), true));
      changed = true;
      selectedEdit = -1;
    }
    if (selectedEdit >= 0) {
      table.owner.session.updateDeviceLinksPayment(new BUserDeviceLinksPayment(CommonUtils.getIntegerArray(ids), set));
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
