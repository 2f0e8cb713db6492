/*
 * Reads the crops at the selected rows of owner.cropsTable from its filtered list. run sends their
 * ids together with owner.user's id to saveUserAgroCropLinks, and afterRun reloads the owner's
 * tables. owner is inherited from ServiceThread.
 */
package gts.useraccess;

import gts.broker.agro.BAgroCrop;
import gts.broker.users.BUserAgroCropLinks0;

/**
 * Links the crops selected in the left table to the panel's user.
 */
class SaveSelectedCropLinksThread extends ServiceThread {
    SaveSelectedCropLinksThread(UserAccessAgroCropsPanel panel) {
        super(panel);
    }

    public void run() {
        super.run();

        Object[] agroCrops = owner.cropsTable.getModel().getFilteredDataList().toArray();
        int[] rows = owner.cropsTable.getSelectedRows();
        int[] ids = new int[rows.length];

        for (int i = 0; i < rows.length; i++) {
            // Each selected row must hold a BAgroCrop, since the cast and field read have no null
            // check.
            ids[i] = ((BAgroCrop) agroCrops[rows[i]]).id;
        }

        owner.session.saveUserAgroCropLinks(new BUserAgroCropLinks0(owner.user.getId(), ids));
    }

    public void afterRun() {
        super.afterRun();

        owner.reloadTables();
    }
}//end of SaveSelectedCropLinksThread
