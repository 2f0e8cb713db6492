/*
 * Table for MonitoringSettingsPanel whose first column is a fixed 20-pixel checkbox editor drawn
 * with the table's own font and colors.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

class CheckedRowTable extends DefaultTable {
    private final MonitoringSettingsPanel owner;

    CheckedRowTable(MonitoringSettingsPanel monitoringSettingsPanel, String name, GTableConfig config, GTableModel model) {
        
        this.owner = monitoringSettingsPanel;
        super(name, config, model);
    }

    protected void initializeColumns() {
        super.initializeColumns();

        // Copying the table's font and colors keeps the editing checkbox looking like the cells
        // around it.
        GCheckBox checkBox = new GCheckBox();
        checkBox.setFont(getFont());
        checkBox.setForeground(getForeground());
        checkBox.setBackground(getBackground());

        // Equal min and max widths pin column 0 at 20 pixels so the checkbox column cannot be
        // resized.
        columnModel.getColumn(0).setMinWidth(20);
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkBox));
    }
}
