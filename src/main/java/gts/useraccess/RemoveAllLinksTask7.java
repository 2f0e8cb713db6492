/*
 * Removes every link shown in the filtered links table with one service call, then reloads both
 * tables in afterRun.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogDriverLink;

/**
 * Удаления всех линков на водителей <br>
 *
 */
class RemoveAllLinksTask7 extends UserLinkTask {

    final UserAccessCatalogDriversPanel dialog;

    RemoveAllLinksTask7(UserAccessCatalogDriversPanel dialog) {
        this.dialog = dialog;
        super(dialog);
    }

    @Override
    public void run() {
        super.run();
        Object[] os = dialog.linksTable.getModel().getFilteredDataList().toArray();
        int[] driverIds = new int[os.length];
        for (int i = 0; i < os.length; i++) {
            BUserCatalogDriverLink link = (BUserCatalogDriverLink) os[i];
            // Ids of the link records, not of the drivers, are sent; a null row leaves 0 in its
            // slot so the array keeps one entry per row.
            if (link != null) driverIds[i] = link.id; else driverIds[i] = 0;
        }
        dialog.service.removeCatalogDriverLinks(driverIds);
    }

    @Override
    public void afterRun() {
        super.afterRun();
        dialog.reloadData();
    }

}
