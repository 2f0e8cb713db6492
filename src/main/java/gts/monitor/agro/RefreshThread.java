/*
 * Background refresh of the panel's two trees. beforeRun disables OK and Cancel, run shows the
 * reloading state and rebuilds both the group tree and the flat equipment tree, and afterRun
 * enables the buttons again.
 */
package gts.monitor.agro;

import gts.client.swing.GThread;

class RefreshThread extends GThread {

    final AgroWorksPanel panel;

    RefreshThread(AgroWorksPanel panel) {
        this.panel = panel;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        panel.okButton.setEnabled(false);
        panel.cancelButton.setEnabled(false);
    }

    @Override
    public void run() {
        super.run();
        panel.showReloading(false);
        panel.groupTree.refreshTree(panel.buildGroupTree());
        panel.groupFlatTree.refreshTree(panel.buildEquipmentTree());
    }


    @Override
    public void afterRun() {
        super.afterRun();
        panel.okButton.setEnabled(true);
        panel.cancelButton.setEnabled(true);
    }

}
