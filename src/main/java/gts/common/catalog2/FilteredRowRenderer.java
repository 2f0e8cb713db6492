/*
 * Cell renderer for catalog tables that draws a row as selected when the table has it selected, or
 * when the CatalogRecord at that row of the model's filtered list is marked selected. The view row
 * index is used directly as the index into GTableModel.getFilteredDataList.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.agrocache.CatalogRecord;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Класс отображения данных справочника культур в ячейках таблицы
 */
class FilteredRowRenderer
extends GTableCellRendererDefault {
    
    /**
     * Ссылка на внешний класс
     */
    final VisibleColumnsTable panel;


    /**
     * Конструктор
     * 
     * @param _panel таблица справочника культур
     * @param _alignment выравнивание ячейки
     */
    FilteredRowRenderer(VisibleColumnsTable _panel, int[] _alignment) {
        this.panel = _panel;
        super(_alignment);
    }


    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean selected,
            boolean focus,
            int row,
            int column)
    {
        CatalogRecord record = null;
        try {
            GTableModel model = (GTableModel) table.getModel();
            // A non-CatalogRecord entry, or a row past the end of the filtered list (the exception
            // is caught below), leaves record null, so only the table's own selection counts.
            Object obj = model.getFilteredDataList().get(row);
            if (obj != null && obj instanceof CatalogRecord) {
                record = (CatalogRecord) obj;
            }
        } catch (IndexOutOfBoundsException ex) {
            ;
        }
        //Отмеченные записи отображаются как выделенные
        return super.getTableCellRendererComponent(
                table,
                value,
                selected || (record != null && record.isSelected()),
                focus,
                row,
                column);
    }
}
