/*
 * Table for the counters panel that keeps the default column setup, then pins column 0 to exactly
 * 40 pixels by giving it equal minimum and maximum widths, and edits column 2 with a number field
 * in the table's own font.
 */
package gts.monitor.zonelinks;

import gts.client.swing.gfield.GNumberField;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

class ConfigurableTableWithNumberColumn extends DefaultTable {
	final CountersPanel panel;

	ConfigurableTableWithNumberColumn(CountersPanel panel, String modelId, GTableConfig tableConfig, GTableModel model) {
		this.panel = panel;
		super(modelId, tableConfig, model);
	}

	protected void initializeColumns() {
		super.initializeColumns();
		this.columnModel.getColumn(0).setMinWidth(40);
		this.columnModel.getColumn(0).setMaxWidth(40);
		GNumberField numberField = new GNumberField();
		numberField.setFont(this.getFont());
		this.columnModel.getColumn(2).setCellEditor(new GTableCellEditorDefault(numberField));
	}
}
