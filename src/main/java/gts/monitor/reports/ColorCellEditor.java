/*
 * Cell editor for the color column of the report table. Its component is a ColorEditorAdapter
 * built with this editor and the panel. Each time editing starts, that component is colored like
 * the cell. When the component is a ColorChooserButton, it is also preloaded with the edited row's
 * Color value.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellEditorCustom;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

class ColorCellEditor extends GTableCellEditorCustom {

    final Report17To19Panel panel;

    /**
     * Конструктор класса.
     *
     * @param panel родительская панель
     */
    public ColorCellEditor(Report17To19Panel panel) {
        // Assigning panel before super() means the field is already set while the superclass
        // constructor runs.
        this.panel = panel;
        super();
        editorComponent = new ColorEditorAdapter(this, panel);
    }

    /**
     * Настраивает цвета редактора по таблице.
     * Передает редактору цвет из модели.
     *
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A GTable with a GTableModel supplies per-cell foreground and background types. Any other
        // table falls back to its plain colors, or to its selection colors when isSelected is
        // true.
        if (table instanceof GTable && table.getModel() instanceof GTableModel) {
            editorComponent.setForeground(GTableCellRendererDefault.getCellForegroundByType(((GTableModel) table.getModel()).getCellForegroundType(row, column), isSelected));
            editorComponent.setBackground(GTableCellRendererDefault.getCellBackgroundByType(((GTableModel) table.getModel()).getCellBackgroundType(row, column), isSelected));
        } else if (!isSelected) {
            editorComponent.setBackground(table.getBackground());
            editorComponent.setForeground(table.getForeground());
        } else {
            editorComponent.setForeground(table.getSelectionForeground());
            editorComponent.setBackground(table.getSelectionBackground());
        }
        if (editorComponent instanceof ColorChooserButton && table.getModel() instanceof GTableModel) {
            GTableModel model = (GTableModel) table.getModel();
            // The row is taken from the filtered data list, so row must index that list. A null or
            // non-Color value leaves the button's current color unchanged.
            Object object = model.getValue(model.getFilteredDataList().get(row), column);
            if(object != null && object instanceof Color) {
                ((ColorChooserButton) editorComponent).setColor((Color) object);
            }
        }
        return editorComponent;
    }
}
