/*
 * Sets up the table of catalog objects that can be linked. Column 0 is pinned to 40 pixels and
 * columns 1 to 3 get combo-box header filters. Column 2 is shown for root sessions, and column 1
 * only for the root with id 1.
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
 * Objects table
 */
class ObjectsTable extends DefaultTable {

    /**
     * Panel
     */
    final UserObjectsAccessPanel panel;

    /**
     * Construct
     */
    ObjectsTable(UserObjectsAccessPanel panel, String settingName, GTableConfig configuration, GTableModel model) {
        // Assigned before super() so panel is set when superclass construction code runs;
        // initializeWidthColumns reads panel.session.
        this.panel = panel;
        super(settingName, configuration, model);
    }

    /**
     * Initialize columns
     */
    @Override
    protected void initializeColumns() {
        super.initializeColumns();

        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        // One shared renderer but a separate editor per column, since activate presets different
        // filter values on columns 1 and 2.
        GTableHeaderCellComboBoxRenderer headerCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(headerCellComboBoxRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    }

    /**
     * Initialize width columns
     */
    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        RoleSnapshot snapshot = panel.session.getSession();
        // A null session hides both columns.
        setVisibleColumn(snapshot != null && snapshot.getType() == RoleType.ROOT && snapshot.getId() == 1, 1);
        setVisibleColumn(snapshot != null && snapshot.getType() == RoleType.ROOT, 2);
    }
}
