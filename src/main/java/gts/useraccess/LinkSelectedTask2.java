/*
 * Links only the objects selected in the objects table to the panel's user, saving their ids in
 * one request and then reloading both tables.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLinks0;

/**
 * Link selected task
 */
class LinkSelectedTask2 extends BusyTask {

    /**
     * Construct
     * 
     * @param panel
     */
    LinkSelectedTask2(UserObjectsAccessPanel panel) {
        super(panel);
    }

    @Override
    public void run() {
        super.run();

        Object[] objects = panel.objectsTable.getModel().getFilteredDataList().toArray();

        int[] selectedIndexes = panel.objectsTable.getSelectedRows();
        int[] objectIds = new int[selectedIndexes.length];
        for (int i = 0; i < selectedIndexes.length; i++) {
            // Selected row indexes are treated as positions in the filtered list; for example,
            // selected rows {0, 2} pick the first and third filtered objects.
            objectIds[i] = ((BCatalogObject) objects[selectedIndexes[i]]).id;
        }

        BUserCatalogObjectLinks0 request = new BUserCatalogObjectLinks0(panel.user.getId(), objectIds);

        panel.session.saveUserCatalogObjectLinks(request);
    }

    @Override
    public void afterRun() {
        super.afterRun();

        panel.reloadData();
    }
}
