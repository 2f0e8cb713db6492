/*
 * Removes the highlighted links of the links table with one service call, then reloads both tables
 * in afterRun.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogDriverLink;

/**
 * Удаления избранных линков на водителей <br>
 *
 */
class RemoveSelectedLinksTask6 extends UserLinkTask {

    final UserAccessCatalogDriversPanel dialog;

    RemoveSelectedLinksTask6(UserAccessCatalogDriversPanel dialog) {
        this.dialog = dialog;
        super(dialog);
    }

    @Override
    public void run() {
        super.run();
        Object[] os = dialog.linksTable.getModel().getFilteredDataList().toArray();
        // Selected view rows are used as positions in the filtered list, so rows 1 and 3 remove
        // the second and fourth filtered links.
        int[] selectedRows = dialog.linksTable.getSelectedRows();
        int[] driverIds = new int[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            BUserCatalogDriverLink link = (BUserCatalogDriverLink) os[selectedRows[i]];
            // The link record's id is sent, and a null row gives 0.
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
