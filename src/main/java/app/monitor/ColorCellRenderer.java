/*
 * Reuses a single ColorCellPanel as the renderer for every color cell, resetting its device and
 * position on each call.
 */
package app.monitor;

import gts.common.device.Device;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ColorCellRenderer extends ColorCellPanel implements TableCellRenderer {
    final DeviceSelector rendererOwner;

    ColorCellRenderer(DeviceSelector deviceSelector) {
        super(deviceSelector);
        rendererOwner = deviceSelector;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Device) {
            setDevice((Device)value);
        }
        else {
            setDevice(null);
        }

        // The position must be reset for each cell because this one instance paints every row.
        setPosition(row, column);
        return this;
    }
}
