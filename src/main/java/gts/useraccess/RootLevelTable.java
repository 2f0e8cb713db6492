/*
 * Column 0 is fixed at 40 pixels. Header columns 1 to 3 share one combo box renderer but each gets
 * its own combo box editor. initializeWidthColumns reads the session through panel, so panel is
 * assigned before super(...) and is already set should the superclass constructor call these
 * hooks.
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
 * Work groups table with combo-box filters in header columns 1 to 3; the company columns are shown
 * to root sessions only (column 1 to root id 1).
 */
class RootLevelTable extends DefaultTable {
	final AbstractAgroWorkGroupsPanel panel;

	RootLevelTable(AbstractAgroWorkGroupsPanel panel, String name, GTableConfig config, GTableModel model) {
		this.panel = panel;
		super(name, config, model);
	}

	protected void initializeColumns() {
		super.initializeColumns();

		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);
		GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(renderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(renderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(renderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}

	protected void initializeWidthColumns() {
		super.initializeWidthColumns();

		RoleSnapshot session = panel.session.getSession();
		// A null session hides both columns. Column 3 keeps whatever visibility the superclass
		// gives it.
		setVisibleColumn(session != null && session.getType() == RoleType.ROOT && session.getId() == 1, 1);
		setVisibleColumn(session != null && session.getType() == RoleType.ROOT, 2);
	}
}
