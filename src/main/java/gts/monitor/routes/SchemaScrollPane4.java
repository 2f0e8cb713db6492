/*
 * A GScrollPane created for the owning schema panel; it wraps one view with the given vertical and
 * horizontal scroll bar policies.
 */
package gts.monitor.routes;

import gts.client.swing.GScrollBarUI;
import gts.client.swing.GScrollPane;

import java.awt.Component;

class SchemaScrollPane4 extends GScrollPane {
    final RouteMnemoSchemaPanel owner;

    SchemaScrollPane4(RouteMnemoSchemaPanel owner, Component view, int vsbPolicy, int hsbPolicy) {
        this.owner = owner;
        super(view, vsbPolicy, hsbPolicy);
    }

    @Override
    protected GScrollBarUI instanceGScrollBarUI() {
        return new GScrollBarUI();
    }
}
