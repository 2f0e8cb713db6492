/*
 * Sets up the table of objects already linked to the user. Column 0 has a fixed width, columns 1
 * to 3 get combo-box header filters and column 5 gets a check-box editor. Columns 1 and 2 are
 * shown according to the session role. A click on the header of column 5 starts a ToggleEditTask.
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

/**
 * Links table
 */
class LinksTable2 extends DefaultTable {

    /**
     * Panel
     */
    final UserObjectsAccessPanel panel;

    /**
     * Construct
     * 
     * @param panel
     * @param settingName
     * @param configuration
     * @param model
     */
    LinksTable2(UserObjectsAccessPanel panel, String settingName, GTableConfig configuration, GTableModel model) {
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

        // Equal minimum and maximum widths pin column 0 at 40 pixels.
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);

        // The three filter headers share one renderer, but each gets its own editor, because
        // activate sets different values on columns 1 and 2.
        GTableHeaderCellComboBoxRenderer headerCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
        setHeaderCellRenderer(headerCellComboBoxRenderer, 1);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 2);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
        setHeaderCellRenderer(headerCellComboBoxRenderer, 3);
        setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

        // The check box copies the table's font and colours so the editor matches the surrounding
        // cells.
        GCheckBox checkBox = new GCheckBox();
        checkBox.setFont(getFont());
        checkBox.setForeground(getForeground());
        checkBox.setBackground(getBackground());
        columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(checkBox));

    }

    /**
     * Initialize width columns
     */
    @Override
    protected void initializeWidthColumns() {
        super.initializeWidthColumns();

        RoleSnapshot snapshot = panel.session.getSession();
        // Column 1 is shown only to the root account with id 1, and column 2 to any root account.
        // A null session hides both.
        setVisibleColumn(snapshot != null && snapshot.getType() == RoleType.ROOT && snapshot.getId() == 1, 1);
        setVisibleColumn(snapshot != null && snapshot.getType() == RoleType.ROOT, 2);
    }

    /**
     * Handle mouse click on header
     */
    @Override
    public void mouseClickedHeader(MouseEvent e) {
        super.mouseClickedHeader(e);

        if (columnModel.getColumnIndexAtX(e.getPoint().x) == 5) {
            new ToggleEditTask(this);
        }
    }
}
