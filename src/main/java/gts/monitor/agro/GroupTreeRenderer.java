package gts.monitor.agro;

import gts.client.swing.gtree.GTreeCellRenderer;

/**
 * Cell renderer of the work group tree of AgroWorksPanel.
 */
class GroupTreeRenderer extends GTreeCellRenderer {

    final AgroWorksPanel owner;

    GroupTreeRenderer(AgroWorksPanel owner) {
        // The owner is assigned before super(), so it is already set while the renderer
        // constructor runs.
        this.owner = owner;
        super();
    }
}
