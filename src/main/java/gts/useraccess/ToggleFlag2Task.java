/*
 * Background task that writes an edited Boolean cell into setting 2 of a device link, sends the
 * link, and always reloads the tables; UserDeviceLinkTableModel creates it for column 8.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;

class ToggleFlag2Task
    extends UserDevicesPanelTask {

  final DeviceLinkSnapshot link;
  final Object value;
  final UserDeviceLinkTableModel model;

  ToggleFlag2Task(final UserDeviceLinkTableModel model, final DeviceLinkSnapshot link, final Object value) {
    this.model = model;
    this.link = link;
    this.value = value;
    super(model.panel);
  }

  @Override
  public void run() {
    super.run();
    // The Boolean cast matches what getValue returns for column 8.
    link.setSetting(((Boolean)value).booleanValue(), 2);
    model.panel.session.updateUserDeviceLink(link.toDeviceLink());
  }

  @Override
  public void afterRun() {
    super.afterRun();
    model.panel.reloadTables();
  }
}
