/*
 * Work-type table for AgroWorkGroupsTypesPanel. Column 0 holds checkboxes, column 1 is
 * fixed-width, and column 2 gets a combo-box header renderer and editor. Checked rows are drawn
 * through CheckedRowRenderer, and mouse actions are passed to the owning panel: a double click
 * confirms the dialog, a header click on column 0 toggles all checks through SelectAllThread, and
 * a popup trigger opens the panel's work-type menu.
 */
package gts.common.catalog2;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class ItemTable extends DefaultTable 
{
    final AgroWorkGroupsTypesPanel owner;

    ItemTable(AgroWorkGroupsTypesPanel owner, String col_pref, GTableConfig config, GTableModel model) 
    {
        this.owner = owner;
        super(col_pref, config, model);
    }

    protected TableCellRenderer instanceTableCellRenderer(int[] freezedColumns) 
    {
        // Each renderer gets this table as its owner, along with the given frozen column indexes.
        return new CheckedRowRenderer(this, freezedColumns);
    }    
    
    @Override
    protected void initializeColumns()
    {
        super.initializeColumns();
        // A single checkbox, styled with the table's font, foreground and selection background,
        // serves as the editor for every cell of column 0.
        GCheckBox _checkbox = new GCheckBox();
        _checkbox.setFont(getFont());
        _checkbox.setForeground(getForeground());
        _checkbox.setBackground(getSelectionBackground());
        // мультивыделение
        columnModel.getColumn(0).setMinWidth(20);                  
        columnModel.getColumn(0).setMaxWidth(20);                  
        columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(_checkbox));
        // порядковый номер
        columnModel.getColumn(1).setMinWidth(40);
        columnModel.getColumn(1).setMaxWidth(40);
        
        setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    }    
    
    @Override
    public void mouseClicked(MouseEvent evt) 
    {
        super.mouseClicked(evt);
        /**
         * 2 клика для запуска обработчика выбора типа работ
         */
        if (evt.getClickCount() == 2 && owner.okButton.isVisible()) 
        {
            owner.hideDialog("ACTION_OK");
        }
    }  
    
    @Override
    public void mouseClickedHeader(MouseEvent evt)
    {
        super.mouseClickedHeader(evt);
        // getColumnIndexAtX gives -1 when x falls past the last column, so only a click over
        // column 0 starts the select-all toggle.
        int columnIndex = columnModel.getColumnIndexAtX(evt.getPoint().x);
        // клик на checkbox для выделения всего
        if (columnIndex == 0) 
        {
            new SelectAllThread(this);
        }        
    }
    
    /**
     * Показываем поп-апы только на строках списка
     * 
     * @param evt
     * @return 
     */
    @Override
    public boolean popupTrigger(MouseEvent evt)
    {
        if (super.popupTrigger(evt))
        {
            // The menu opens 2 px right of and below the click point.
            owner.workTypePopupMenu.show(this, evt.getX() + 2, evt.getY() + 2);
            return true;
        }
        return false;
    }    
}
