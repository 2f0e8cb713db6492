/*
 * Route table for UserRoutesPanel with a fixed 40-pixel number column and combo box header editors
 * on columns 1 to 3. Which columns are visible depends on the session's role.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

class RouteGroupTable  extends DefaultTable {
    private final UserRoutesPanel owner;

    RouteGroupTable(UserRoutesPanel owner, String name, GTableConfig config, GTableModel model) {
        this.owner = owner;
        super(name, config, model);
    }

    protected void initializeColumns() {
        super.initializeColumns();

        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        // One renderer instance is shared by all three headers, while each header gets its own
        // editor.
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

        // Column 1 shows only for the ROOT role with id 1, and column 2 for any ROOT role. A ROOT
        // session with id 5 sees column 2 but not column 1, and a null session sees neither.
        RoleSnapshot role = owner.session.getSession();
        setVisibleColumn( role != null && role.getType() == RoleType.ROOT && role.getId() == 1, 1);
        setVisibleColumn( role != null && role.getType() == RoleType.ROOT, 2);
        
        // Every column from index 6 on is hidden.
        for (int i = 6; i < getColumnCount(); i++) {
            setVisibleColumn(false, i); 
        }
    }
}
