/*
 * Reuses a single TrackerStatusPanel as the renderer for every status cell, resetting its device
 * and position for each cell.
 */
package app.monitor;

import gts.common.device.Device;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class TrackerStatusRenderer extends TrackerStatusPanel implements TableCellRenderer {
    final DeviceSelector rendererOwner;

    TrackerStatusRenderer(DeviceSelector deviceSelector) {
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

        // Each call recomputes the panel through setDevice, since one instance serves every row.
        setPosition(row, column);
        return this;
    }
}
