package gts.common.catalog2;

import gts.client.swing.gtree.GTreeCellRenderer;

/**
 * Cell renderer of the equipment group tree of AgroEquipmentPanel.
 */
class GroupTreeCellRenderer2 extends GTreeCellRenderer {
    final AgroEquipmentPanel owner;

    GroupTreeCellRenderer2(AgroEquipmentPanel owner) {
        // The owner is stored before the base constructor runs.
        this.owner = owner;
        super();
    }
}
