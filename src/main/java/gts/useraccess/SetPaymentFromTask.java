/*
 * Background task that updates a device link's payment-from date from an edited cell value. It
 * sends the link and reloads the tables only when the date really changed.
 */
package gts.useraccess;

import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.account.DeviceLinkSnapshot;

import java.util.Date;

class SetPaymentFromTask
    extends UserDevicesPanelTask {

  private boolean changed;
  final Object value;
  final DeviceLinkSnapshot link;
  final UserDeviceLinkTableModel model;

  SetPaymentFromTask(final UserDeviceLinkTableModel model, final Object value, final DeviceLinkSnapshot link) {
    this.model = model;
    this.value = value;
    this.link = link;
    super(model.panel);
  }

  @Override
  public void run() {
    super.run();
    Date value0 = null;
    // A GDateTimeComboBoxItem yields its date and a Date is used as is. Null or any other type
    // gives null, which clears a stored date.
    if (value != null) {
      if (value instanceof GDateTimeComboBoxItem) {
        value0 = ((GDateTimeComboBoxItem)value).getDate();
      }
      else if (value instanceof Date) {
        value0 = (Date)value;
      }
    }
    // Counts as changed when exactly one side is null, or when both are set and compareTo differs;
    // equal dates send nothing. Example: a stored null and a new Date send an update.
    if ((link.getPaymentFrom() == null && value0 != null) ||
        (link.getPaymentFrom() != null && value0 == null) ||
        (link.getPaymentFrom() != null && (value0 != null && link.getPaymentFrom().
                                           compareTo(value0) != 0))) {
      // changed is read by afterRun to decide on the reload.
      changed = true;
      link.setPaymentFrom(value0);
      model.panel.session.updateUserDeviceLink(link.toDeviceLink());
    }
  }

  @Override
  public void afterRun() {
    super.afterRun();
    if (changed) {
      model.panel.reloadTables();
    }
  }
}
