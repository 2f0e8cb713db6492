/*
 * Background task that writes an edited Boolean cell into setting 0 of a device link, sends the
 * link to the session, and always reloads the tables; UserDeviceLinkTableModel creates it for
 * column 9.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;

class ToggleFlag0Task
    extends UserDevicesPanelTask {

  final DeviceLinkSnapshot link;
  final Object value;
  final UserDeviceLinkTableModel model;

  ToggleFlag0Task(final UserDeviceLinkTableModel model, final DeviceLinkSnapshot link,
                  final Object value) {
    this.model = model;
    this.link = link;
    this.value = value;
    super(model.panel);
  }

  @Override
  public void run() {
    super.run();
    // The cast matches the Boolean that getValue returns for this column.
    link.setSetting(((Boolean)value).booleanValue(), 0);
    model.panel.session.updateUserDeviceLink(link.toDeviceLink());
  }

  @Override
  public void afterRun() {
    super.afterRun();
    model.panel.reloadTables();
  }
}
