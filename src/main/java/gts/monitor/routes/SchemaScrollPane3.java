/*
 * A GScrollPane created for the owning schema panel; it wraps one view with the given vertical and
 * horizontal scroll bar policies.
 */
package gts.monitor.routes;

import gts.client.swing.GScrollBarUI;
import gts.client.swing.GScrollPane;

import java.awt.Component;

class SchemaScrollPane3 extends GScrollPane {
    final RouteMnemoSchemaPanel owner;

    SchemaScrollPane3(final RouteMnemoSchemaPanel owner, final Component view, final int vsbPolicy, final int hsbPolicy) {
        this.owner = owner;
        super(view, vsbPolicy, hsbPolicy);
    }

    /**
     * Each call creates a new GScrollBarUI.
     */
    protected GScrollBarUI instanceGScrollBarUI() {
        return new GScrollBarUI();
    }
}
