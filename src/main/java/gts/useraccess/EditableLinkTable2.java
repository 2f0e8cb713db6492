/*
 * Table for the drivers linked to the panel's user, with an editable edit-access column. It fixes
 * the number column's width, puts combo-box filters in the ownership headers and a checkbox editor
 * in column 6. Column visibility depends on the session role, and a click on the column 6 header
 * starts a bulk toggle task.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

/**
 * Таблица привязанных водителей, расширенный вариант с изменением доступа на редактирование <br>
 *
 */
class EditableLinkTable2 extends DefaultTable {

    final UserAccessCatalogDriversPanel dialog;

    EditableLinkTable2(UserAccessCatalogDriversPanel dialog, String tableName, GTableConfig config, GTableModel model) {
        this.dialog = dialog;
        super(tableName, config, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        // Equal min and max widths pin the row-number column at 40 pixels.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        // One renderer instance is shared by the three ownership headers, while each header gets
        // its own editor.
        GTableHeaderCellComboBoxRenderer gthchbr = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(gthchbr, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(gthchbr, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(gthchbr, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

        GCheckBox checkBox = new GCheckBox();
        checkBox.setFont(getFont());
        checkBox.setForeground(getForeground());
        checkBox.setBackground(getBackground());
        // Column 6 holds link.edit values, so its editor is a checkbox styled like the table.
        columnModel.getColumn(6).setCellEditor(new GTableCellEditorDefault(checkBox));
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        RoleSnapshot role = dialog.service.getSession();

        // The company column is shown only to a ROOT session whose id is 1, and the branch column
        // to any ROOT session; with no session both are hidden.
        setVisibleColumn((role != null && role.getType() == RoleType.ROOT) && role.getId() == 1 , 1);//Компания
        setVisibleColumn(role != null && role.getType() == RoleType.ROOT, 2);//Филиал
    }

    @Override
    public void mouseClickedHeader(MouseEvent evt) {
        super.mouseClickedHeader(evt);
        // The add button's state doubles as the permission gate; when it is disabled, header
        // clicks change nothing.
        if ( ! dialog.addButton.isEnabled() ) return;
        int column = columnModel.getColumnIndexAtX(evt.getPoint().x);
        // A click on the column 6 header hands the whole table to ToggleEditAccessTask2, which
        // flips edit access for the selected links or for all of them.
        if (column == 6) new ToggleEditAccessTask2(this);
    }

}
