package gts.useraccess;

import gts.broker.agro.BAgroCrop;
import gts.broker.users.BUserAgroCropLinks0;

/**
 * Links all listed agro crops to the user.
 */
class SaveAllCropLinksThread extends ServiceThread {
    /**
     * Constructor.
     *
     * @param   panel   parent panel
     */
    SaveAllCropLinksThread(UserAccessAgroCropsPanel panel) {
        super(panel);
    }

    /**
     * Main method of the thread.
     */
    public void run() {
        super.run();

        // Only the filtered rows are linked, so crops hidden by a header filter stay unlinked.
        Object[] agroCrops = owner.cropsTable.getModel().getFilteredDataList().toArray();
        int[] ids = new int[agroCrops.length];

        for (int i = 0; i < agroCrops.length; i++) {
            ids[i] = ((BAgroCrop) agroCrops[i]).id;
        }

        // The whole list of ids is sent in one save; an empty filter sends an empty array.
        owner.session.saveUserAgroCropLinks(new BUserAgroCropLinks0(owner.user.getId(), ids));
    }

    /**
     * Reloads the tables after the thread completes.
     */
    public void afterRun() {
        super.afterRun();

        // The reload runs after the save, so the linked crops move from the crops table to the
        // links table.
        owner.reloadTables();
    }
}//end of SaveAllCropLinksThread
