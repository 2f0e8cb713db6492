/*
 * Shows a table for tank calibration whose every column is edited through an unsigned number
 * field, installed after the default columns are built.
 */
package gts.common.catalog2;

import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

/**
 * Tank calibration table; its cells are edited with unsigned number fields.
 */
class CalibrationTable extends DefaultTable {
	final TankPanel owner;

	CalibrationTable(TankPanel owner, String name, GTableConfig config, GTableModel model) {
		this.owner = owner;
		// The owner is assigned before the superclass constructor runs, so any overridden method
		// that constructor calls already sees it set.
		super(name, config, model);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			columnModel.getColumn(i).setCellEditor(new GTableCellEditorDefault(new GNumberUnsignedField()));
		}
	}
}
