package gts.useraccess;

import gts.broker.users.BUserAgroCropLink;

/**
 * Deletes selected agro crop to user link(s).
 */
class SaveSelectedLinksThread extends ServiceThread {
    /**
     * Constructor.
     *
     * @param   panel   parent panel
     */
    SaveSelectedLinksThread(UserAccessAgroCropsPanel panel) {
        super(panel);
    }

    /**
     * Main method of the thread.
     */
    public void run() {
        super.run();

        // The selected row numbers point into the filtered list. That matches only while the table
        // is not sorted differently from that list.
        Object[] links = owner.cropLinksTable.getModel().getFilteredDataList().toArray();

        // Reads obtained row indices
        int[] rows = owner.cropLinksTable.getSelectedRows();

        // Gets all object ids
        int[] ids = new int[rows.length];

        for (int i = 0; i < rows.length; i++) {
            BUserAgroCropLink link = (BUserAgroCropLink) links[rows[i]];

            if (link != null) {
                ids[i] = link.id;
            } else {
                // A null row still fills its position with id 0, so the array length always equals
                // the number of selected rows.
                ids[i] = 0;
            }
        }

        owner.session.deleteUserAgroCropLinks(ids);
    }

    /**
     * Reloads the tables after the thread completes.
     */
    public void afterRun() {
        super.afterRun();

        owner.reloadTables();
    }
}//end of SaveSelectedLinksThread
