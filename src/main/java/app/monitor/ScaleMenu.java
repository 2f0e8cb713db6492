/*
 * Scale selection menu kept in step with the monitor's viewport in both directions. A settled list
 * selection sets the viewport's scale step and refreshes the map. A PROP_SCALE_CHANGE event moves
 * the menu to the new index.
 */
package app.monitor;

import gts.client.swing.GMenu;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ListSelectionEvent;

class ScaleMenu extends GMenu {
    final MainMonitorPanel monitor;

    ScaleMenu(MainMonitorPanel monitor, int defaultIndex) {
        this.monitor = monitor;
        super(defaultIndex);
    }

    public void valueChanged(ListSelectionEvent evt) {
        // Intermediate selection events are ignored; only the final one changes the scale.
        if (evt.getValueIsAdjusting())
            return;
        // Floating popups are hidden before the rescale.
        monitor.hideFloatingPopups(null);
        monitor.viewport.setScaleStepIndex(getPosotion());
        monitor.updateMapViewport();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("PROP_SCALE_CHANGE")) {
            // The new value is an Object array whose first element is the Integer scale index.
            int newIndex = (Integer)((Object[])evt.getNewValue())[0];
            setPosition(newIndex);
        }

    }
}
