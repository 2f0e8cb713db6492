package gts.useraccess;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.users.BUserCatalogDriverLinks0;

/**
 * Добавление выбранных водителей <br>
 *
 */
class AddSelectedDriversTask extends UserLinkTask {

    final UserAccessCatalogDriversPanel dialog2;

    AddSelectedDriversTask(UserAccessCatalogDriversPanel dialog) {
        dialog2 = dialog;
        super(dialog);
    }

    @Override
    public void run() {
        super.run();
        Object[] os = dialog2.driversTable.getModel().getFilteredDataList().toArray();
        // Row indexes are used directly against the filtered list, so this relies on the view
        // order matching the model order.
        int[] selectedRows = dialog2.driversTable.getSelectedRows();
        int[] driverIds = new int[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            BCatalogDriver driver = (BCatalogDriver) os[selectedRows[i]];
            driverIds[i] = driver.id;
        }
        // An empty selection still sends a request with an empty id array.
        dialog2.service.addCatalogDriverLinks(new BUserCatalogDriverLinks0(dialog2.user.getId(), driverIds));
    }

    @Override
    public void afterRun() {
        super.afterRun();
        dialog2.reloadData();
    }

}
