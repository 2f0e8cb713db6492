/*
 * GThread task that saves the tariff price edited in a TariffPricePanel. The dialog's controls are
 * disabled in beforeRun and re-enabled in afterRun. On a reply of type 1 it reloads treeNode and
 * hides the dialog; any other reply, null included, leaves the dialog open.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.tariff.TariffPriceModel;

class SaveCatalogItemThread extends GThread {

    final TariffPricePanel dialog;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    SaveCatalogItemThread(AdminPanel owner, TariffPricePanel dialog, AdminTreeNode treeNode) {
        this.owner = owner;
        this.dialog = dialog;
        this.treeNode = treeNode;
        // super comes after the field assignments, so the fields are already set when GThread's
        // constructor runs.
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        dialog.disableControls();
    }

    @Override
    public void run() {
        super.run();
        TariffPriceModel tprice = dialog.getTariffPrice();
        BMessage bm = owner.broker.saveTariffPrice(tprice.toTariffPrice());
        if (bm != null && bm.type == 1) {
            owner.reloadTree(true, new AdminTreeNode[]{treeNode}, null, null);
            dialog.hideDialog();
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        dialog.enableControls();
    }
}
