/*
 * Sets up the group table's columns: a fixed-width row-number column, filter editors in the header
 * cells, and owner columns whose visibility depends on the logged-in role read from the owning
 * panel's session.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

class UserDeviceGroupsTable extends DefaultTable {

    final UserDevicesPanelBase owner;

    UserDeviceGroupsTable(UserDevicesPanelBase owner, String name, GTableConfig tableConfig, GTableModel model) {
        // Assigned first: the super constructor sets up the columns, which read the owner.
        this.owner = owner;
        super(name, tableConfig, model);
    }

    /**
     * Columns 1 to 3, 5 and 6 get combo-box header filters and column 4 gets a text field. All the
     * combo columns share one renderer instance, while each column gets its own editor instance.
     */
    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        // Setting the minimum and maximum both to 40 px pins the row-number column at that width.
        this.columnModel.getColumn(0).setMinWidth(40);
        this.columnModel.getColumn(0).setMaxWidth(40);
        GTableHeaderCellTextFieldRenderer headerNumericRenderer = new GTableHeaderCellTextFieldRenderer();
        GTableHeaderCellComboBoxRenderer headerComboRenderer = new GTableHeaderCellComboBoxRenderer();
        this.setHeaderCellRenderer(headerComboRenderer, 1);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        this.setHeaderCellRenderer(headerComboRenderer, 2);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        this.setHeaderCellRenderer(headerComboRenderer, 3);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
        this.setHeaderCellRenderer(headerNumericRenderer, 4);
        this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 4);
        this.setHeaderCellRenderer(headerComboRenderer, 5);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
        this.setHeaderCellRenderer(headerComboRenderer, 6);
        this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
    }

    /**
     * Column 1 is shown only to root id 1, and column 2 to any root. For example, root 5 sees
     * column 2 but not column 1, while a manager or a null session sees neither.
     */
    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();
        boolean visibleFlag = false;
        RoleSnapshot selected = this.owner.session.getSession();
        visibleFlag = selected != null && selected.getType() == RoleType.ROOT && selected.getId() == 1;
        this.setVisibleColumn(visibleFlag, 1);
        visibleFlag = selected != null && selected.getType() == RoleType.ROOT;
        this.setVisibleColumn(visibleFlag, 2);
    }
}
