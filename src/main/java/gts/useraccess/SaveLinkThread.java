/*
 * GThread task that saves the controller configuration edited in a BxControllerPanel through
 * saveBXController. The dialog's controls are disabled in beforeRun and re-enabled in afterRun. On
 * a TYPE_OK reply treeNode is reloaded and the dialog hidden; otherwise the dialog stays open with
 * its entries.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.config.ExtendedController;
import gts.useraccess.controllers.BxControllerPanel;

class SaveLinkThread extends GThread {

    final BxControllerPanel dialog;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    SaveLinkThread(AdminPanel owner, BxControllerPanel dialog, AdminTreeNode treeNode) {
        this.owner = owner;
        this.dialog = dialog;
        this.treeNode = treeNode;
        // The fields are set before super, so GThread's constructor already sees them.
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
        ExtendedController ctrl = dialog.getConfig();
        BMessage bm = owner.broker.saveBXController(ctrl.toController());
        if (bm != null && bm.type == BMessage.TYPE_OK) {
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
