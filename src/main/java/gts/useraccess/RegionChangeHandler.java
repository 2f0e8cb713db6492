/*
 * Background task that saves the selected user's details, converted through getInfo().toUser(),
 * via the session; it does not reload the tables afterwards.
 */
package gts.useraccess;

class RegionChangeHandler
    extends UserDevicesPanelTask {

  final UserDevicesPanelBase panel;

  RegionChangeHandler(final UserDevicesPanelBase panel) {
    this.panel = panel;
    super(panel);
  }

  @Override
  public void run() {
    super.run();
    panel.session.saveUser(panel.selectedUser.getInfo().toUser());
  }
}
