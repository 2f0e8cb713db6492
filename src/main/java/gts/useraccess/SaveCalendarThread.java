/*
 * GThread task that saves the tariff edited in a TariffPanel through the broker. The beforeRun and
 * afterRun hooks disable and re-enable the dialog's controls. run saves the tariff, and only on a
 * reply of type 1 does it reload treeNode and hide the dialog. On any other reply the dialog stays
 * open for another try.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog2.RecordNode;
import gts.common.tariff.TariffModel;

class SaveCalendarThread extends GThread {

    final TariffPanel dialog;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    SaveCalendarThread(AdminPanel owner, TariffPanel dialog, AdminTreeNode treeNode) {
        this.owner = owner;
        this.dialog = dialog;
        this.treeNode = treeNode;
        // The thread starts in GThread's constructor, so it is called after the fields are set.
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
        TariffModel tariff = dialog.getTariff();
        BMessage bm = owner.broker.saveTariff(tariff.toTariff());
        if (bm != null && bm.type == 1) {
            // A tariff with id 0 has no stored id yet, so the reload is asked to find the new
            // RecordNode by the tariff's name. An existing tariff is reloaded with no node to
            // pick.
            if (tariff.id == 0) {
                owner.reloadTree(true, new AdminTreeNode[]{treeNode}, RecordNode.class, tariff.name);
            } else {
                owner.reloadTree(true, new AdminTreeNode[]{treeNode}, null, null);
            }
            dialog.hideDialog();
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        dialog.enableControls();
    }
}
