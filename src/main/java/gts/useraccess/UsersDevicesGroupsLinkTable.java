/*
 * Configures the table of the user's device group links. It has a fixed row number column, combo
 * box header editors on columns 1 to 3, a checkbox editor on column 5, and role-dependent
 * visibility of columns 1 and 2. A header click on column 5 starts a LinkHeaderClickTask unless
 * the panel is read-only.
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

class UsersDevicesGroupsLinkTable extends DefaultTable {

    final UserAccessDevicesGroupsPanel panel;

    UsersDevicesGroupsLinkTable(UserAccessDevicesGroupsPanel panel, String name, GTableConfig config, GTableModel model) {
        // the panel is needed by the column setup called from the super constructor
        this.panel = panel;

        super(name, config, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        // Column 0 holds the row number, so a min and max of 40 pin its width.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        // One renderer instance is shared by the three headers, while each header gets its own
        // editor, which refresh addresses by column index.
        GTableHeaderCellComboBoxRenderer headerDefaultRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(headerDefaultRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(headerDefaultRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(headerDefaultRenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

        // The checkbox copies the table's font and colors so the editor matches the surrounding
        // cells.
        GCheckBox checkBox = new GCheckBox();
        checkBox.setFont(getFont());
        checkBox.setForeground(getForeground());
        checkBox.setBackground(getBackground());
        columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(checkBox));
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        RoleSnapshot snapshot = panel.connection.getSession();
        // Column 1 is shown only to root id 1 and column 2 to any root session; both stay hidden
        // when there is no session.
        setVisibleColumn((snapshot != null) && (snapshot.getType() == RoleType.ROOT) && (snapshot.getId() == 1), 1);
        setVisibleColumn((snapshot != null) && (snapshot.getType() == RoleType.ROOT), 2);
    }

    /**
     * Добавляет обработку нажатия мыши на заголовке таблицы связей.
     *
     * @param e событие нажатия мыши на заголовке таблицы.
     */
    @Override
    public void mouseClickedHeader(MouseEvent e) {
        super.mouseClickedHeader(e);

        // The add button's enabled state mirrors the edit rights the panel computed, so read-only
        // sessions cannot toggle flags here.
        if (panel.addSelectedButton.isEnabled() == false) {
            return;
        }
        // getColumnIndexAtX gives the column under the click, or -1 outside all columns, which
        // never matches 5.
        if (columnModel.getColumnIndexAtX(e.getPoint().x) == 5) {
            new LinkHeaderClickTask(this);
        }
    }
}
