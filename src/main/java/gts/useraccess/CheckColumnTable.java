package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

/**
 * Work group links table: the groups table's header filters plus a check box editor for the
 * edit flag in column 5.
 */
class CheckColumnTable extends RootLevelTable {

	CheckColumnTable(AbstractAgroWorkGroupsPanel panel, String name, GTableConfig config, GTableModel model) {
		super(panel, name, config, model);
	}

	protected void initializeColumns() {
		// Super first, so the columns exist before column 5 gets its editor.
		super.initializeColumns();

		GCheckBox checkBox = new GCheckBox();
		checkBox.setFont(getFont());
		checkBox.setForeground(getForeground());
		checkBox.setBackground(getBackground());
		// The check box takes the table's font and colours, so the editor matches the table.
		columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(checkBox));
	}
}
