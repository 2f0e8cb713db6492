package gts.common.catalog2;

import gts.client.swing.gtree.GTreeCellRenderer;

/**
 * Cell renderer of the vehicle group tree of CatalogVehiclesPanel.
 */
class GroupTreeCellRenderer extends GTreeCellRenderer {
    final CatalogVehiclesPanel owner;

    GroupTreeCellRenderer(CatalogVehiclesPanel owner) {
        // The owner is stored before the base constructor runs.
        this.owner = owner;
        super();
    }
}
