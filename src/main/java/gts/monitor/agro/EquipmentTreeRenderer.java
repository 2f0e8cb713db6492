package gts.monitor.agro;

import gts.client.swing.gtree.GTreeCellRenderer;

/**
 * Cell renderer of the equipment group tree of AgroWorksPanel.
 */
class EquipmentTreeRenderer extends GTreeCellRenderer {

    final AgroWorksPanel owner;

    EquipmentTreeRenderer(AgroWorksPanel owner) {
        // The owner is assigned before super(), so it is already set while the renderer
        // constructor runs.
        this.owner = owner;
        super();
    }
}
