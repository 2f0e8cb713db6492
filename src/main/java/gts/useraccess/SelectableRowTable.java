/*
 * Table for MonitoringSettingsPanel whose column 0 is a fixed 20-pixel checkbox editor. Unlike
 * CheckedRowTable, only the table's background is copied onto the checkbox.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

class SelectableRowTable extends DefaultTable {

    private final MonitoringSettingsPanel owner;

    SelectableRowTable(MonitoringSettingsPanel monitoringSettingsPanel, String name, GTableConfig config, GTableModel model) {
        
        this.owner = monitoringSettingsPanel;
        super(name, config, model);
    }

    protected void initializeColumns() {
        super.initializeColumns();

        GCheckBox checkBox = new GCheckBox();
        checkBox.setBackground(getBackground());

        // Matching min and max widths keep the checkbox column at exactly 20 pixels, so it cannot
        // be resized.
        columnModel.getColumn(0).setMinWidth(20);
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkBox));
    }
}
