/*
 * Table bound to a UserCatalogObjectsPanel. It pins column 0 to 40 pixels and gives columns 1 to 3
 * combo-box header filters that share one renderer but each have their own editor. It shows column
 * 1 only to the ROOT session with id 1 and column 2 to any ROOT; a null session hides both. Unlike
 * CheckedLinksTable, it sets no cell editor and adds no header-click handling.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

class SimpleLinksTable extends DefaultTable {
    final UserCatalogObjectsPanel owner;

    SimpleLinksTable(UserCatalogObjectsPanel owner, String tableName, GTableConfig gtableConfig, GTableModel gmodel) {
        // Assigned before super(...) because initializeWidthColumns reads owner.service through
        // this field.
        this.owner = owner;
        super(tableName, gtableConfig, gmodel);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
        GTableHeaderCellComboBoxRenderer r = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(r, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(r, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(r, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();
        RoleSnapshot role = owner.service.getSession();
        setVisibleColumn((role != null && role.getType() == RoleType.ROOT && role.getId() == 1), 1);
        setVisibleColumn((role != null && role.getType() == RoleType.ROOT), 2);
    }
}
