/*
 * Cell editor for the device sensor column. Before each edit it refills its combo with the row
 * device's valid parameters, preceded by an empty DeviceSensor, and then defers to the default
 * editor.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.zones.DeviceRef;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

    class DeviceListCellEditor extends GTableCellEditorDefault {
        final CountersDetailTable detailTable;

        DeviceListCellEditor(CountersDetailTable detailTable, JComboBox myComboBox) {
            super(myComboBox);
            this.detailTable = detailTable;
        }

        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            if (this.editorComponent != null && this.editorComponent instanceof GComboBox) {
                Object item = null;

                try {
                    // The row is read from the table model's filtered list. An out-of-range row
                    // leaves item null, and the combo keeps its previous contents.
                    item = ((GTableModel)table.getModel()).getFilteredDataList().get(row);
                } catch (IndexOutOfBoundsException e) {
                    ;
                }

                if (item != null && item instanceof DeviceRef) {
                    DeviceRef monitor = (DeviceRef)item;
                    // When the device is not found, the combo is not refilled either.
                    Device device = this.detailTable.panel.getMonitor().getMonitor().getDevices().getDevice(monitor.deviceId);
                    if (device != null) {
                        List list = device.getValidParams();
                        // empty entry first so the sensor can be cleared
                        list.add(0, new DeviceSensor());
                        ((GComboBox)this.editorComponent).setObjects(list);
                    }
                }
            }

            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }
