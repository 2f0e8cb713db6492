/*
 * Removes every link listed in the links table: run collects the ids of all filtered link rows and
 * deletes them in one call, and afterRun reloads both tables.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogObjectLink;

/**
 * Unlink all task
 */
class UnlinkAllTask2 extends BusyTask {

    /**
     * Construct
     */
    UnlinkAllTask2(UserObjectsAccessPanel panel) {
        super(panel);
    }

    @Override
    public void run() {
        super.run();
            
        Object[] objects = panel.linksTable.getModel().getFilteredDataList().toArray();

        int[] userObjectIds = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            BUserCatalogObjectLink link = (BUserCatalogObjectLink) objects[i];
            // A null row contributes id 0, so the array keeps one entry per row.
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
