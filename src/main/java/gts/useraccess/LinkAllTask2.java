/*
 * Links every object currently listed in the objects table to the panel's user. run collects the
 * ids of the filtered catalog objects and saves them in one request, and afterRun reloads both
 * tables.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogObject;
import gts.broker.users.BUserCatalogObjectLinks0;

/**
 * Link all task
 */
class LinkAllTask2 extends BusyTask {

    /**
     * Construct
     * 
     * @param panel
     */
    LinkAllTask2(UserObjectsAccessPanel panel) {
        super(panel);
    }

    @Override
    public void run() {
        super.run();

        // The filtered list is used, so rows hidden by header filters are not linked.
        Object[] objects = panel.objectsTable.getModel().getFilteredDataList().toArray();

        int[] objectIds = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            objectIds[i] = ((BCatalogObject) objects[i]).id;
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
