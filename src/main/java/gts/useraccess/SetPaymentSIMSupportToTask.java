/*
 * Background task that updates a device link's payment SIM support end date from an edited cell.
 * It sends the link and reloads the tables only when the new date differs from the stored one.
 */
package gts.useraccess;

import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.account.DeviceLinkSnapshot;

import java.util.Date;

class SetPaymentSIMSupportToTask
    extends UserDevicesPanelTask {

  private boolean changed;
  final Object value;
  final DeviceLinkSnapshot link;
  final UserDeviceLinkTableModel model;

  SetPaymentSIMSupportToTask(final UserDeviceLinkTableModel model, final Object value,
                             final DeviceLinkSnapshot link) {
    this.model = model;
    this.value = value;
    this.link = link;
    super(model.panel);
  }

  @Override
  public void run() {
    super.run();
    Date value0 = null;
    // Only a GDateTimeComboBoxItem or a Date yields a date; anything else, including null, becomes
    // null and so clears a stored date.
    if (value != null) {
      if (value instanceof GDateTimeComboBoxItem) {
        value0 = ((GDateTimeComboBoxItem)value).getDate();
      }
      else if (value instanceof Date) {
        value0 = (Date)value;
      }
    }
    // Both null counts as unchanged. Dates are compared with compareTo, so equal instants send
    // nothing, while a stored date with a null new value sends a clear.
    if ((link.getPaymentSIMSupportTo() == null && value0 != null) ||
        (link.getPaymentSIMSupportTo() != null && value0 == null) ||
        (link.getPaymentSIMSupportTo() != null && (value0 != null && link.
                                                   getPaymentSIMSupportTo().compareTo(value0) != 0))) {
      // changed is read by afterRun to decide on the reload.
      changed = true;
      link.setPaymentSIMSupportTo(value0);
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
