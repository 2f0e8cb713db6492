package gts.useraccess;

import gts.client.swing.GComponent;

import java.awt.LayoutManager;

/**
 * Fold-out host of the search filter group under the search field; the admin panel shows or
 * hides it with the expand button.
 */
class FloatPanel extends GComponent {

    final AdminPanel adminPanel;

    FloatPanel(AdminPanel adminPanel, LayoutManager layout) {
        // Set before super(...), ready for any override the super constructor calls.
        this.adminPanel = adminPanel;
        super(layout);
    }
}
