/*
 * Lays out a single row of components, putting each non-null component into the next grid column
 * of row 0. A spacer component takes the spare width. The other components get zero horizontal
 * weight only when the row starts with a spacer, so the spacer pushes them to the trailing edge.
 */
package app.monitor;

import gts.client.swing.GComponent;
import gts.client.swing.GSpaceComponent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;

class ButtonRowPanel extends GComponent {
    /**
     * One constraints object is shared by every add call, and add resets its grid and weight
     * fields each time.
     */
    private GridBagConstraints constraints = new GridBagConstraints();
    final ControlPanel2 owner;

    ButtonRowPanel(ControlPanel2 controlPanel, LayoutManager layoutManager) {
        super(layoutManager);
        owner = controlPanel;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
    }

    public Component add(Component component) {
        if (component != null) {
            constraints.gridx = getComponentCount();
            constraints.gridy = 0;
            // Spacer gives 1; otherwise 0 if component 0 is a spacer, else 1. Example: adding a
            // spacer and then two buttons gives weights 1, 0, 0, so the buttons keep their width
            // at the right.
            constraints.weightx = component instanceof GSpaceComponent ? 1 : (getComponentCount() > 0 && getComponent(0) instanceof GSpaceComponent) ? 0 : 1;

            // Spacers get no vertical weight, while other components may stretch to the row
            // height.
            constraints.weighty = component instanceof GSpaceComponent ? 0 : 1;
            add(component, constraints);
        }

        return component;
    }
}
