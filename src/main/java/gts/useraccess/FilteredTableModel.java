/*
 * A table model whose rows are Object arrays read from the superclass's filtered list. Column 0
 * always shows the 1-based row number instead of the stored value.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableModel;

import java.util.List;

class FilteredTableModel extends GTableModel
{
    final AdminPanel adminPanel;

    public FilteredTableModel(final AdminPanel adminPanel, String[] columnNames, List data)
    {

        this.adminPanel = adminPanel;
        super(columnNames, data);
    }

    // возврат значения объекта
    @Override
    public Object getValue(Object o, int columnIndex)
    {
        Object value = null;
        if (o != null
                && o instanceof Object[])
        {
            // An array shorter than columnIndex + 1 throws ArrayIndexOutOfBoundsException, which
            // the IndexOutOfBoundsException handler in getValueAt also catches.
            value = ((Object[]) o)[columnIndex];
        }
        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        try
        {
            // A row index past the end of the filtered list leaves value null instead of throwing.
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        }
        catch (IndexOutOfBoundsException _ignored)
        {
        }
        if (columnIndex == 0)
        {
            // Overrides any stored value; for example, row 0 shows 1 and row 4 shows 5.
            value = rowIndex + 1;
        }
        // A null value becomes an empty string, so the cell shows blank text.
        return (value != null) ? value : "";
    }
}
