/*
 * Links only the highlighted rows of the free-drivers table to the panel's user with one service
 * call, then reloads both tables in afterRun.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.users.BUserCatalogDriverLinks0;

/**
 * Добавление выбранных водителей <br>
 *
 */
class AddSelectedDriversTask extends UserLinkTask {

    final UserAccessCatalogDriversPanel dialog;

    AddSelectedDriversTask(UserAccessCatalogDriversPanel dialog) {
        this.dialog = dialog;
        super(dialog);
    }

    @Override
    public void run() {
        super.run();
        Object[] os = dialog.driversTable.getModel().getFilteredDataList().toArray();
        // Selected row indexes are used as positions in the filtered list, so view order must
        // match the model's filtered order; with rows 0 and 2 selected, the first and third
        // filtered drivers are linked.
        int[] selectedRows = dialog.driversTable.getSelectedRows();
        int[] driverIds = new int[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            BCatalogDriver driver = (BCatalogDriver) os[selectedRows[i]];
            driverIds[i] = driver.id;
        }
        dialog.service.addCatalogDriverLinks(new BUserCatalogDriverLinks0(dialog.user.getId(), driverIds));
    }

    @Override
    public void afterRun() {
        super.afterRun();
        dialog.reloadData();
    }

}
