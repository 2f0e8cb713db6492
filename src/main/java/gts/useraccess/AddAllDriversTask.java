/*
 * Links every driver in the free-drivers table to the panel's user with one service call, then
 * reloads both tables in afterRun so the linked drivers move to the links table.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.users.BUserCatalogDriverLinks0;

/**
 * Добавление всех водителей <br>
 *
 */
class AddAllDriversTask extends UserLinkTask {

    final UserAccessCatalogDriversPanel dialog;

    AddAllDriversTask(UserAccessCatalogDriversPanel dialog) {
        this.dialog = dialog;
        super(dialog);
    }

    @Override
    public void run() {
        super.run();
        // Only rows that pass the table filter are taken, so a filtered view links just the
        // visible drivers; an empty view still sends an empty id array.
        Object[] os = dialog.driversTable.getModel().getFilteredDataList().toArray();
        int[] driverIds = new int[os.length];
        for (int i = 0; i < os.length; i++) {
            BCatalogDriver driver = (BCatalogDriver) os[i];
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
