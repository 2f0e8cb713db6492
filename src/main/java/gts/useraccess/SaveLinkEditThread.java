package gts.useraccess;

import gts.broker.users.BUserAgroCropLink;

/**
 * Thread for saving link "edit" property.
 */
class SaveLinkEditThread extends ServiceThread {
    final BUserAgroCropLink link;
    final Object value;
    final CropLinksTableModel model;

    SaveLinkEditThread(CropLinksTableModel model, BUserAgroCropLink targetLink, Object value) {
        this.model = model;
        this.link = targetLink;
        this.value = value;
        super(model.owner);
    }

    /**
     * Main method of the thread.
     */
    public void run() {
        super.run();

        // The cached link object is changed directly before it is saved, so the row shows the new
        // value even if the save fails.
        link.edit = ((Boolean) value).booleanValue();
        model.owner.session.saveUserAgroCropLinks(link);
    }

    /**
     * Reloads the tables after the thread completes.
     */
    public void afterRun() {
        super.afterRun();

        // The reload replaces the changed object with the server's copy.
        model.owner.reloadTables();
    }
}//end of SaveLinkEditThread
