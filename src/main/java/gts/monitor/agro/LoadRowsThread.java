/*
 * Background thread that calls AgroWorksPanel.refreshAll with the selectAll flag and row index
 * captured at construction, after the base GThread run logic.
 */
package gts.monitor.agro;

import gts.client.swing.GThread;

/**
 * The Class LoadRowsThread.
 */
class LoadRowsThread extends GThread {

    final boolean selectAll;
    final int rowIndex;

    final AgroWorksPanel panel;

    LoadRowsThread(AgroWorksPanel panel, boolean selectAll, int rowIndex) {
        this.panel = panel;
        this.selectAll = selectAll;
        this.rowIndex = rowIndex;
        super();
    }

    @Override
    public void run() {
        super.run();
        panel.refreshAll(selectAll, rowIndex);
    }

}
