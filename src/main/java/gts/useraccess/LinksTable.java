/*
 * Table of the edited user's existing group links. It copies GroupsTable's header setup and
 * role-based column visibility, adds a checkbox editor for the edit flag in column 5, and turns a
 * click on that column's header into a bulk toggle of the flag.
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

class LinksTable extends DefaultTable {
    final UserAgroEquipmentGroupsPanel panel;

    LinksTable(UserAgroEquipmentGroupsPanel panel, String experienceKey,
            GTableConfig disableSorting, GTableModel model) {
        this.panel = panel;
        super(experienceKey, disableSorting, model);
    }

    protected void initializeColumns() {
        super.initializeColumns();

        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
        GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(renderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(renderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(renderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
        // The checkbox takes the table's font and colours so that the cell being edited looks like
        // the rendered cells.
        GCheckBox checkBox = new GCheckBox();
        checkBox.setFont(getFont());
        checkBox.setForeground(getForeground());
        checkBox.setBackground(getBackground());
        columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(checkBox));
    }

    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        RoleSnapshot session = panel.session.getSession();
        setVisibleColumn((session != null) && (session.getType() == RoleType.ROOT) &&
                (session.getId() == 1), 1);
        setVisibleColumn((session != null) && (session.getType() == RoleType.ROOT), 2);
    }

    public void mouseClickedHeader(MouseEvent event) {
        super.mouseClickedHeader(event);

        // The enabled state of addButton serves as the edit permission the panel computed; without
        // it, a header click gets only the default handling.
        if (!panel.addButton.isEnabled())
            return;
        // getColumnIndexAtX returns a position in the column model, so this test matches the edit
        // column only while that column sits at position 5.
        int columnModelIndex = columnModel.getColumnIndexAtX(event.getPoint().x);
        if (columnModelIndex == 5)
            new ToggleEditAccessTask(this);
    }
}
