/*
 * Table for the free drivers. It pins the row-number column's width, puts combo-box filters in the
 * three ownership headers and shows the company and branch columns only to ROOT sessions.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

/**
 * Таблица водителей <br>
 *
 */
class UserLinkTable2 extends DefaultTable {

    final UserAccessCatalogDriversPanel dialog;

    UserLinkTable2(UserAccessCatalogDriversPanel dialog, String tableName, GTableConfig config, GTableModel model) {
        this.dialog = dialog;
        super(tableName, config, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        // Equal min and max widths pin the row-number column at 40 pixels.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        // One renderer instance is shared by the three headers, while each header gets its own
        // editor.
        GTableHeaderCellComboBoxRenderer gthchbr = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(gthchbr, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(gthchbr, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(gthchbr, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        RoleSnapshot role = dialog.service.getSession();

        // The company column needs a ROOT session with id 1 and the branch column any ROOT
        // session; without a session both are hidden.
        setVisibleColumn((role != null && role.getType() == RoleType.ROOT) && role.getId() == 1 , 1);//Компания
        setVisibleColumn(role != null && role.getType() == RoleType.ROOT, 2);//Филиал
    }

}
