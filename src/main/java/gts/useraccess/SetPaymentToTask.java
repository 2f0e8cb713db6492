/*
 * Background task that updates a device link's payment-to date from an edited cell value. It sends
 * the link and reloads the tables only when the date differs from the stored one.
 */
package gts.useraccess;

import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.account.DeviceLinkSnapshot;

import java.util.Date;

class SetPaymentToTask
    extends UserDevicesPanelTask {

  private boolean changed;
  final Object value;
  final DeviceLinkSnapshot link;
  final UserDeviceLinkTableModel model;

  SetPaymentToTask(final UserDeviceLinkTableModel model, final Object value, final DeviceLinkSnapshot link) {
    this.model = model;
    this.value = value;
    this.link = link;
    super(model.panel);
  }

  @Override
  public void run() {
    super.run();
    Date value0 = null;
    if (value != null) {
      // A GDateTimeComboBoxItem yields its date and a Date is used as is. Null or any other type
      // leaves null, which clears a stored date.
      if (value instanceof GDateTimeComboBoxItem) {
        value0 = ((GDateTimeComboBoxItem)value).getDate();
      }
      else if (value instanceof Date) {
        value0 = (Date)value;
      }
    }
    // Example: a stored date and an equal new date give compareTo 0, so nothing is sent and no
    // reload follows.
    if ((link.getPaymentTo() == null && value0 != null) ||
        (link.getPaymentTo() != null && value0 == null) ||
        (link.getPaymentTo() != null && (value0 != null && link.getPaymentTo().
                                         compareTo(value0) != 0))) {
      changed = true;
      link.setPaymentTo(value0);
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
