/*
 * Table for the clients panel. Column 0 is a fixed 20 px checkbox column that starts hidden,
 * column 1 is fixed at 40 px, and the headers of columns 2 and 3 get combo-box renderers and
 * editors. Cells are drawn by ClientsCellRenderer. A header click on column 0 in select mode
 * starts ToggleAllThread2, and a popup trigger opens the panel's popup menu 2 px right of and
 * below the pointer.
 */
package gts.common.catalog2;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class CatalogObjectsClientsTable extends DefaultTable {

    final CatalogObjectsClientsPanel panel;

    CatalogObjectsClientsTable(CatalogObjectsClientsPanel owner, String name, GTableConfig tableConfig, GTableModel tableModel) {
        super(name, tableConfig, tableModel);
        panel = owner;
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        GCheckBox box = new GCheckBox();
        box.setFont(getFont());
        box.setForeground(getForeground());
        box.setBackground(getSelectionBackground());

        // Equal minimum and maximum widths pin the column at 20 px, as 40 px does for column 1
        // below.
        columnModel.getColumn(0).setMinWidth(20); // выбор
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(box));
        columnModel.getColumn(1).setMinWidth(40);
        columnModel.getColumn(1).setMaxWidth(40);

        GTableHeaderCellComboBoxRenderer h1Renderer = new GTableHeaderCellComboBoxRenderer();
        // One renderer instance is shared by both header cells, but each header gets its own
        // editor.
        setHeaderCellRenderer(h1Renderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(h1Renderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();
        // The column stays hidden until showSelector shows it; 20, matching its fixed width, is
        // stored under "CatalogObjectsClientsTable_VisCols0".
        setVisibleColumn(false, 0);
        UIManager.settings.put(getName() + "_VisCols" + 0, 20);
    }

    protected TableCellRenderer instanceTableCellRenderer(int[] alignment) {
        return new ClientsCellRenderer(this, alignment);
    }

    @Override
    public void mouseClickedHeader(MouseEvent e) {
        super.mouseClickedHeader(e);

        if (columnModel.getColumnIndexAtX(e.getPoint().x) == 0) {
            if (panel.selectMode) {
                new ToggleAllThread2(this);
            }
        }
    }

    @Override
    public boolean popupTrigger(MouseEvent e) {
        // Returns true only when the base class reports a popup trigger, after showing the menu.
        if (super.popupTrigger(e)) {
            panel.popupMenu.show(this,
                    e.getX() + 2,
                    e.getY() + 2);
            return true;
        }

        return false;
    }
}
