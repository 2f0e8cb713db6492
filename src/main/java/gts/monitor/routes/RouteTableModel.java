/*
 * Table model for the route's event checkboxes, where each row is an Object[] whose cells after
 * column 0 hold Booleans. When reading, a null cell after column 0 shows as checked, and
 * out-of-range indexes give an empty string. Editing is blocked only for column 1, in row 0 and,
 * for event type 4, in row 3. setValueAt keeps column 1 a prerequisite: clearing it clears columns
 * 2 and 3, and checking 2 or 3 checks it.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;

class RouteTableModel extends GTableModel {
    public RouteTableModel(RouteScheduleZoneEditPanel routePanel, String[] headers) {
        // routePanel is set before super(headers), so it is already assigned while the superclass
        // constructor runs.
        this.routePanel = routePanel;
        super(headers);
    }

    @Override
    public Object getValue(Object rowValue, int columnIndex) {
        Object value = null;
        if (rowValue != null && rowValue instanceof Object[]) {
            value = ((Object[]) rowValue)[columnIndex];
            // A null cell after column 0 reads as true, so it shows as a checked box.
            if(value == null && columnIndex > 0){
                value = true;
            }
        }
        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        // An out-of-range row, or a column past the row's length (ArrayIndexOutOfBoundsException
        // extends IndexOutOfBoundsException), ends in the catch and yields an empty string; so
        // does a null value.
        try {
            value = getValue(this.getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException ex) {
        }
        return value == null ? "" : value;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only column 1 can be locked: it is read-only in row 0, and in row 3 when eventType.type
        // is 4. Example: row 3, column 1 is editable for type 2 but not for type 4.
        return  columnIndex != 1 || (rowIndex != 0 && (routePanel.eventType.type != 4 || rowIndex != 3) );
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Object rowValue = null;
        try {
            rowValue = this.getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException ex) {
        }

        // Missing or non-array rows, columns past the row's end and cells holding null are never
        // written. A null cell, which getValue shows as checked, therefore keeps its null.
        if (rowValue == null || !(rowValue instanceof Object[]) || columnIndex >= ((Object[]) rowValue).length || ((Object[]) rowValue)[columnIndex] == null) {
            return;
        }

        // Column 0 and non-Boolean values are ignored.
        if (columnIndex > 0) {
            if (value instanceof Boolean) {
                ((Object[]) rowValue)[columnIndex] = value;
                // Clearing column 1 clears columns 2 and 3 where the row has them; checking column
                // 2 or 3 checks column 1 unless that cell is null.
                if (columnIndex == 1) {
                    if (!((Boolean) value)) {
                        if (((Object[]) rowValue).length >= 3) {
                            ((Object[]) rowValue)[2] = false;
                        }
                        if (((Object[]) rowValue).length >= 4) {
                            ((Object[]) rowValue)[3] = false;
                        }
                    }
                } else {
                    if (((Boolean) value)) {
                        if (((Object[]) rowValue).length >= 2 && ((Object[]) rowValue)[1] != null) {
                            ((Object[]) rowValue)[1] = true;
                        }
                    }
                }
            }
        }
    }

    final RouteScheduleZoneEditPanel routePanel;
}
