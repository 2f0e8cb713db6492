/*
 * Table with a fixed 40-pixel column 0 and combo box header editors on columns 1 to 3. It hides
 * owner columns by session role, like EditableLinksTable, but has no check box column or header
 * click handling.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

class RootColumnsTable extends DefaultTable {
	
	final UserAccessPanel2 owner;

	RootColumnsTable(UserAccessPanel2 owner, String configName,
		GTableConfig config, GTableModel model) {
		this.owner = owner;
		// owner is set first, so the overrides below can read it if the superclass constructor
		// calls them.
		super(configName, config, model);
	}
	
	@Override
	protected void initializeColumns() {
		super.initializeColumns();
		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);
		
		GTableHeaderCellComboBoxRenderer hccbr = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(hccbr, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(hccbr, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(hccbr, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}
	
	@Override
	protected void initializeWidthColumns() {
		super.initializeWidthColumns();
		RoleSnapshot role = owner.currentUser.getSession();
		// Column 1 needs a ROOT session with id 1, and column 2 any ROOT session. A null session
		// hides both.
		setVisibleColumn(role != null && role.getType() == RoleType.ROOT && role.getId() == 1, 1);
		setVisibleColumn(role != null && role.getType() == RoleType.ROOT, 2);
	}
}
