/*
 * Table of groups that can still be linked. It has a fixed-width numbering column and combo box
 * header editors on columns 1 to 3, and it shows or hides the owner columns according to the
 * session's role.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

class GroupsTable extends DefaultTable {
    final UserAgroEquipmentGroupsPanel panel;

    GroupsTable(UserAgroEquipmentGroupsPanel panel, String experienceKey, GTableConfig disableSorting,
            GTableModel model) {
        this.panel = panel;
        super(experienceKey, disableSorting, model);
    }

    protected void initializeColumns() {
        super.initializeColumns();

        // Equal minimum and maximum widths pin column 0, the row number, at 40 pixels.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
        // All three headers share one renderer, but each column gets its own editor, because
        // loadOnce later reads those editors back by column index.
        GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(renderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(renderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(renderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    }

    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        RoleSnapshot session = panel.session.getSession();
        // Column 1 shows only for a ROOT session whose id is 1, and column 2 for any ROOT session.
        // A null session hides both.
        setVisibleColumn((session != null) && (session.getType() == RoleType.ROOT) &&
                (session.getId() == 1), 1);
        setVisibleColumn((session != null) && (session.getType() == RoleType.ROOT), 2);
    }
}
