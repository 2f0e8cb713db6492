/*
 * Background task that parses an edited cell value as the link's payment price, sends the updated
 * link, and always reloads the tables.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;

class SetPaymentPriceTask
    extends UserDevicesPanelTask {

  final DeviceLinkSnapshot link;
  final Object value;
  final UserDeviceLinkTableModel model;

  SetPaymentPriceTask(final UserDeviceLinkTableModel model, final DeviceLinkSnapshot link,
                      final Object value) {
    this.model = model;
    this.link = link;
    this.value = value;
    super(model.panel);
  }

  @Override
  public void run() {
    super.run();
    try {
      // Text that is not a number throws before the link changes, so nothing is sent, but afterRun
      // still reloads. For example, "12.5" stores 12.5.
      link.setPaymentPrice(Double.parseDouble(value.toString()));
      model.panel.session.updateUserDeviceLink(link.toDeviceLink());
    }
    catch (final NumberFormatException ex) {
    }
  }

  @Override
  public void afterRun() {
    super.afterRun();
    model.panel.reloadTables();
  }
}
