/*
 * Renders device table cells as selected when the table selects the row or when the row's WorkNode
 * has its own selected flag set, so checked work items stay highlighted without a table selection.
 */
package gts.monitor.agro;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.WorkNode;

import java.awt.Component;

import javax.swing.JTable;

/**
 * The Class DeviceCellRenderer.
 */
class DeviceCellRenderer extends GTableCellRendererDefault {

    final DeviceTable deviceTable;

    /**
     * The owning table is stored before the superclass constructor runs, so the field is already
     * set if that constructor reaches any overridden method.
     */
    DeviceCellRenderer(DeviceTable deviceTable, int[] availableColumns) {
        this.deviceTable = deviceTable;
        super(availableColumns);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
        Object item = null;
        try {
            // Reads the row's item from the model's filtered list by rowIndex; an index past the
            // list's end leaves item null, so only the table's own isSelected decides the
            // highlight.
            item = ((GTableModel) table.getModel()).getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException e) {
            item = null;
        }
        return super.getTableCellRendererComponent(table, value, isSelected || (item != null && (item instanceof WorkNode) && ((WorkNode) item).isSelected()), hasFocus, rowIndex, columnIndex);
    }

}
