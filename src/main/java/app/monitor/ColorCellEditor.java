/*
 * Edits a device table cell through a shared ColorCellPanel. For each edit it points the panel at
 * the cell's device, or at null when the value is not a Device. It also records the row and column
 * so the panel can look up cell colors when painting.
 */
package app.monitor;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.common.device.Device;

import java.awt.Component;

import javax.swing.JTable;

class ColorCellEditor extends GTableCellEditorDefault {
    protected ColorCellPanel panel;
    final DeviceSelector owner;

    public ColorCellEditor(DeviceSelector owner, ColorCellPanel panel) {
        this.owner = owner;
        this.panel = panel;
        super(new GCheckBox());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof Device) {
            panel.setDevice((Device)value);
        }
        else {
            panel.setDevice(null);
        }

        // The panel reads this position in paint to ask the table model for the cell's foreground
        // and background types.
        panel.setPosition(row, column);
        return panel;
    }
}
