/*
 * Table model for the AgroEquipment rows of the group selected in the owner's tree. getValue maps
 * each column to a field, getValueAt reformats that value for display, and only column 0 is
 * editable. setValueAt writes the check state back to one item, or to a range of rows while Shift
 * is held, then refreshes the owner's total label.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.AgroEquipment;

import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

class ItemTableModel extends GTableModel 
{
    final AgroEquipmentPanel owner;

    public ItemTableModel(AgroEquipmentPanel owner, String[] columnNames, List dataVectors) 
    {
        this.owner = owner;
        super(columnNames, dataVectors);
    }
    
    @Override
    public Object getValue(Object obj, int column) 
    {
        Object value = null;
        if (obj != null && obj instanceof AgroEquipment) 
        {
            AgroEquipment sh = (AgroEquipment)obj;
            // Columns 0 to 7 map to the check state, the item itself, name, widthWork,
            // speedNormMove, serialNumb, rfid and techCond. Any other column, and any row that is
            // not an AgroEquipment, gives null.
            switch (column) 
            {
                case 0 : value = sh.isSelected(); break;
                case 1 : value = sh; break;
                case 2 : value = sh.name; break;
                case 3 : value = sh.widthWork; break;
                case 4 : value = sh.speedNormMove; break;
                case 5 : value = sh.serialNumb; break;
                case 6 : value = sh.rfid; break;
                case 7 : value = sh.techCond; break;
                default: break;
            }
        }
        return value;
    }
    
     /**
     * Возвращает значение ячейки
     * 
     * @param rowIndex
     * @param columnIndex
     * @return 
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        try {
            // A row index beyond the filtered list leaves value null, so the cell shows an empty
            // string.
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {}
        
        if (value != null) 
        {
            switch (columnIndex) 
            {
                // Column 1 shows the 1-based row position instead of the item, so row 0 displays
                // 1.
                case 1 : value = rowIndex + 1; break;
                case 3:
                case 4:
                    // Widths and speeds are shown only when they are a positive Double. For
                    // example, 0.0 or any non-Double shows as empty, while 12.5 stays 12.5.
                    value = (value instanceof Double && (Double)value > 0) ? value : ""; 
                    break;
            }
        }        
        return value == null ? "" : value;
    }
    
    /**
     * Разрешение редактирования ячеек
     * 
     * @param rowIndex
     * @param columnIndex
     * @return 
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Only the checkbox column accepts edits from the table editor.
        return columnIndex == 0;
    }
    
    /**
     * Обработка после редактирования ячеек
     * 
     * @param newValue
     * @param rowIndex
     * @param columnIndex
     */
    @Override
    public void setValueAt(Object newValue, int rowIndex, int columnIndex)
    {
        Object currentItem = getDataSelectedRow();
        // The item changed is the table's selected row from getDataSelectedRow, which is not
        // necessarily rowIndex. The call does nothing unless that item is an AgroEquipment, the
        // column is 0 and the value is a Boolean.
        if (newValue == null || currentItem == null || !(currentItem instanceof AgroEquipment) || columnIndex != 0 || !(newValue instanceof Boolean)) return;
        int prevSelectedRow = getIndexSelectedRowPrev();

        // The Shift state is read as an integer key from Swing's UIManager defaults; a value of 1
        // means Shift is held.
        boolean shiftSelect = UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1;
        if (shiftSelect && prevSelectedRow >= 0)
        {
            Object[] obj = getFilteredDataList().toArray();
            // Every row from the previous selection to rowIndex, inclusive, gets the new state, so
            // rows 2 and 5 set rows 2 through 5. The length check keeps the loop inside the
            // filtered list.
            for (int i = Math.min(prevSelectedRow, rowIndex); i <= Math.max(prevSelectedRow, rowIndex) && i < obj.length; i++)
            {
                ((AgroEquipment)obj[i]).setSelected((Boolean)newValue);
            }
        }
        else
        {
            ((AgroEquipment)currentItem).setSelected((Boolean)newValue);
        }
        owner.updateTotalLabel();
    }
    
    /**
     * Возвращает стиль шрифта ячейки
     * 
     * @param row
     * @param col1
     * @return 
     */
    @Override
    public int getCellFontStyle(int row, int col1)
    {
        // Column 6, the rfid field in getValue, gets font style 5; every other column uses the
        // superclass style.
        if (col1 == 6) return 5;
        return super.getCellFontStyle(row, col1);
    }

    /**
     * Переопределенный метод для обновления состояния панели фильров
     */
    @Override
    public void fireTableDataChanged() 
    {
        Object obj = owner.groupTree.getLastSelectedPathComponent();
        // Without a selected WorkGroupTreeNode the table is refreshed with an empty list;
        // otherwise it gets the equipment list of that node's group.
        fireTableDataChanged((obj == null || !(obj instanceof WorkGroupTreeNode)) ? new ArrayList() : ((EquipmentGroupData)((WorkGroupTreeNode)obj).data).getGroup().getEquipments());
    }
}
