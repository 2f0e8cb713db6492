package gts.bbx.filesui;

import gts.client.swing.GComponent;

import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;

/**
 * A panel of controls floating over the designer canvas. It takes the mouse events on its own
 * background, so clicks between its controls do not reach the canvas below it.
 */
class SettingsPanel extends GComponent {
    SettingsPanel(ControllerDesignerPanel owner, LayoutManager layoutManager) {

        this.owner = owner;
        super(layoutManager);
        // No methods are overridden on purpose. Swing gives mouse events to the deepest component
        // with a listener, so the canvas never gets these.
        MouseAdapter consumer = new MouseAdapter() {
        };
        addMouseListener(consumer);
        addMouseMotionListener(consumer);
    }

    ControllerDesignerPanel owner;
}
