/*
 * Left table of DeviceAccessUsersPanel; it adds header filter editors and hides columns according
 * to the session's role. Columns 1 and 2 get combo-box header editors and column 3 a text-field
 * editor. Column 1 is visible only to the ROOT account with id 1, and column 2 to any ROOT
 * account.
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

@SuppressWarnings("serial")
class LinkedUsersTable extends DefaultTable {

    final DeviceAccessUsersPanel panel;

    LinkedUsersTable(DeviceAccessUsersPanel panel, String name, GTableConfig tableConfig, GTableModel tableModel) {
        // Set before the superclass constructor so that panel.client is readable if that
        // constructor calls initializeWidthColumns.
        this.panel = panel;
        super(name, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        //облегченная редакция текстового поля в заголовке колонки
        GTableHeaderCellTextFieldRenderer tcr = new GTableHeaderCellTextFieldRenderer();
        //облегченная редакция выпадающего комбобокса в заголовке колонки
        GTableHeaderCellComboBoxRenderer cbr = new GTableHeaderCellComboBoxRenderer();
        // Columns 1 and 2 share one renderer instance, while each column gets its own editor.
        setHeaderCellRenderer(cbr, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(cbr, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

        setHeaderCellRenderer(tcr, 3);
        setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 3);
    }

    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        // A null session hides both role-restricted columns.
        RoleSnapshot sess = panel.client.getSession();

        //only for the root account with id 1
        setVisibleColumn(sess != null && sess.getType() == RoleType.ROOT && sess.getId() == 1, 1);
        //only for root accounts
        setVisibleColumn(sess != null && sess.getType() == RoleType.ROOT, 2);
    }

}
