/*
 * Removes only the links selected in the links table, deleting their ids in one call and then
 * reloading both tables.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;

/**
 * Unlink selected task
 */
class UnlinkSelectedTask2 extends BusyTask {

    /**
     * Construct
     */
    UnlinkSelectedTask2(UserObjectsAccessPanel panel) {
        super(panel);
    }

    @Override
    public void run() {
        super.run();

        Object[] objects = panel.linksTable.getModel().getFilteredDataList().toArray();

        int[] selectedIndexes = panel.linksTable.getSelectedRows();
        int[] userObjectIds = new int[selectedIndexes.length];
        for (int i = 0; i < selectedIndexes.length; i++) {
            // Selected indexes are positions in the filtered-list snapshot; a null row yields id
            // 0, so the id array matches the selection size.
            BUserCatalogObjectLink link = (BUserCatalogObjectLink) objects[selectedIndexes[i]];
            userObjectIds[i] = link != null ? link.id : 0;
        }

        panel.session.deleteUserCatalogObjectLinks(userObjectIds);
    }

    @Override
    public void afterRun() {
        super.afterRun();

        panel.reloadData();
    }
}
