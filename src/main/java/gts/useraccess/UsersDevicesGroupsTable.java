/*
 * Configures the available device groups table like the link table, but without a checkbox column.
 * It has a fixed 40-pixel row number column, combo box header editors on columns 1 to 3, and
 * columns 1 and 2 shown only to root sessions.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

class UsersDevicesGroupsTable extends DefaultTable {

    final UserAccessDevicesGroupsPanel panel;

    UsersDevicesGroupsTable(UserAccessDevicesGroupsPanel panel, String name, GTableConfig config, GTableModel model) {
        // the panel is needed by the column setup called from the super constructor
        this.panel = panel;

        super(name, config, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        // A min and max of 40 pin the row number column's width.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        // The renderer is shared, but each header gets its own editor, which refresh addresses by
        // column index.
        GTableHeaderCellComboBoxRenderer headerDefaultRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(headerDefaultRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(headerDefaultRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(headerDefaultRenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        RoleSnapshot snapshot = panel.connection.getSession();
        // Column 1 needs root id 1 and column 2 any root session; a null session hides both.
        setVisibleColumn((snapshot != null) && (snapshot.getType() == RoleType.ROOT) && (snapshot.getId() == 1), 1);
        setVisibleColumn((snapshot != null) && (snapshot.getType() == RoleType.ROOT), 2);
    }
}
