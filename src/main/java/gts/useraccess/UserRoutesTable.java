/*
 * Routes-table view that pins column 0 at 40 pixels and gives columns 1 to 3 combo-box header
 * renderers and editors. It shows columns 1 and 2 only to root roles read from the session.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

class UserRoutesTable extends DefaultTable {
    final UserRoutesPanel panel;

    UserRoutesTable(UserRoutesPanel panel, String tableId, GTableConfig tableConfig, GTableModel tableModel) {
        this.panel = panel;
        super(tableId, tableConfig, tableModel);
    }

    protected void initializeColumns() {
        super.initializeColumns();

        // Equal minimum and maximum widths fix the row-number column at 40.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
        // A single renderer instance is shared by all three headers, while each header gets its
        // own editor.
        GTableHeaderCellComboBoxRenderer headerRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(headerRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(headerRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(headerRenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    }

    protected void initializeWidthColumns() {
        super.initializeWidthColumns();
        RoleSnapshot role = panel.session.getSession();
        // Column 1 needs a root role whose id is 1, and column 2 needs any root role. With no
        // role, both columns are hidden.
        setVisibleColumn(role != null && role.getType() == RoleType.ROOT && role.getId() == 1, 1);
        setVisibleColumn(role != null && role.getType() == RoleType.ROOT, 2);
    }
}
