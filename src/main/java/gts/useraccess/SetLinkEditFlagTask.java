/*
 * Busy task that stores a new edit flag on one user catalog object link, saves the link through
 * the owning panel's session, and then reloads the panel's data.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;

class SetLinkEditFlagTask
    extends BusyTask {

  final BUserCatalogObjectLink link;
  final Object value;
  final UserObjectLinkTableModel model;

  SetLinkEditFlagTask(final UserObjectLinkTableModel model, final BUserCatalogObjectLink link,
                      final Object value) {
    this.model = model;
    this.link = link;
    this.value = value;
    super(model.panel);
  }

  @Override
  public void run() {
    super.run();
    // value must be a Boolean; UserObjectLinkTableModel creates this task only for Boolean values.
    link.edit = (Boolean)value;
    model.panel.session.saveUserCatalogObjectLinks(link);
  }

  @Override
  public void afterRun() {
    super.afterRun();
    model.panel.reloadData();
  }
}
