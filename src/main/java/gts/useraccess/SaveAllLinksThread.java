package gts.useraccess;

import gts.broker.users.BUserAgroCropLink;

/**
 * Deletes all listed agro crop to user link(s).
 */
class SaveAllLinksThread extends ServiceThread {
    /**
     * Constructor.
     *
     * @param   panel   parent panel
     */
    SaveAllLinksThread(UserAccessAgroCropsPanel panel) {
        super(panel);
    }

    /**
     * Main method of the thread.
     */
    public void run() {
        super.run();

        // Only the links in the filtered list are deleted. Links hidden by a header filter remain.
        Object[] links = owner.cropLinksTable.getModel().getFilteredDataList().toArray();
        int[] ids = new int[links.length];

        for (int i = 0; i < links.length; i++) {
            BUserAgroCropLink link = (BUserAgroCropLink) links[i];

            if (link != null) {
                ids[i] = link.id;
            } else {
                // A null entry is sent as id 0, so the array keeps one position per listed row.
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
}//end of SaveAllLinksThread
