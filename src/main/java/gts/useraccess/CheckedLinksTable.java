/*
 * Table of the user's existing links, bound to a UserCatalogObjectsPanel. It pins column 0 to 40
 * pixels, gives columns 1 to 3 combo-box header filters, and edits column 6 with a check box.
 * Column 1 is shown only to the ROOT session with id 1, and column 2 to any ROOT session. Clicking
 * the column 6 header starts a ToggleLinksEditAction, but only while the panel's add-selected
 * button is enabled.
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

class CheckedLinksTable extends DefaultTable {
    final UserCatalogObjectsPanel owner;

    CheckedLinksTable(UserCatalogObjectsPanel owner, String tableName, GTableConfig gtableConfig, GTableModel gmodel) {
        // Assigned before super(...) because initializeWidthColumns dereferences owner.service; a
        // null owner would fail if that hook runs during superclass construction.
        this.owner = owner;
        super(tableName, gtableConfig, gmodel);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
        GTableHeaderCellComboBoxRenderer r1 = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(r1, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(r1, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(r1, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
        // A check box with the table's own font and colours, so the column 6 editor matches the
        // rest of the table.
        GCheckBox check = new GCheckBox();
        check.setFont(getFont());
        check.setForeground(getForeground());
        check.setBackground(getBackground());
        columnModel.getColumn(6).setCellEditor(new GTableCellEditorDefault(check));
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();
        RoleSnapshot role = owner.service.getSession();
        setVisibleColumn((role != null && role.getType() == RoleType.ROOT && role.getId() == 1), 1);
        setVisibleColumn((role != null && role.getType() == RoleType.ROOT), 2);
    }

    @Override
    public void mouseClickedHeader(MouseEvent e) {
        super.mouseClickedHeader(e);
        if (!owner.addSelectedButton.isEnabled())return;
        if (columnModel.getColumnIndexAtX(e.getPoint().x) == 6) {
            new ToggleLinksEditAction(this);
        }
    }
}
