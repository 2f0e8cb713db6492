/*
 * Table for the device detail panel that groups model columns 2 to 4 under one header cell and
 * puts a combo-box renderer and editor on the header of column 5. Tooltips show the full cell text
 * for model columns 0 and 1 at the pointer, and fall back to the table's own tooltip text
 * elsewhere. Popup triggers accepted by the base class open the detail panel's menu next to the
 * pointer.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.Point;
import java.awt.event.MouseEvent;

class Report17Table extends DefaultTable {
    final DeviceDetailPanel parent;

    Report17Table(DeviceDetailPanel parent, String name, GTableConfig config,
                  GTableModel tableModel) {
        this.parent = parent;
        super(name, config, tableModel);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        // Grouping must follow super.initializeColumns(), which builds the column model read here.
        GTableColumnGroup columnGroup = new GTableColumnGroup(755);
        columnGroup.add(columnModel.getColumn(2));
        columnGroup.add(columnModel.getColumn(3));
        columnGroup.add(columnModel.getColumn(4));
        tableHeaderGroupable.addGroup(columnGroup);
        setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 5);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
    }

    /**
     * The tooltip is placed at the pointer only when there is text; returning null leaves
     * placement to Swing.
     */
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        return getToolTipText(event) != null ? event.getPoint() : null;
    }

    /**
     * Example: pointing at row 3 of model column 1 whose value is "A" gives the tooltip "A"; a
     * null cell, a point below the last row or any other column falls back to getToolTipText().
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        String toolTipText = null;
        Point point = event.getPoint();
        int row = rowAtPoint(point);
        // The view column comes from the detail panel's reportTable and is converted to a model
        // index through this table, so the 0 and 1 test still holds after columns are moved.
        int column = parent.reportTable.columnAtPoint(point);
        column = convertColumnIndexToModel(column);
        Object value = row >= 0 && (column == 0 || column == 1) ?
                parent.reportTable.getModel().getValueAt(row, column) : null;
        if (value != null) {
            toolTipText = value.toString();
        } else {
            toolTipText = getToolTipText();
        }
        return toolTipText;
    }

    @Override
    public boolean popupTrigger(MouseEvent event) {
        if (super.popupTrigger(event)) {
            parent.popupMenu.show(this, event.getX() + 2, event.getY() + 2);
            return true;
        }
        return false;
    }
}
