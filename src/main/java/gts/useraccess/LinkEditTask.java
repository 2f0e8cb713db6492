/*
 * Sets the edit flag on one user-to-device-group link. run casts the stored value to Boolean,
 * writes it onto the link and sends the link through the owner panel's connection; afterRun then
 * reloads the owner's data.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceGroupLink;

class LinkEditTask extends LoaderThread5 {

    final BUserDeviceGroupLink link;

    final Object value;

    final UserDeviceGroupLinkModel model;

    LinkEditTask(UserDeviceGroupLinkModel model, BUserDeviceGroupLink link, Object value) {
        this.model = model;
        this.link = link;
        this.value = value;
        super(model.owner);
    }

    @Override
    public void run() {
        super.run();
        this.link.edit = (Boolean) this.value;
        this.model.owner.connection.updateUserDeviceGroupLinks(this.link);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        this.model.owner.loadData();
    }
}
