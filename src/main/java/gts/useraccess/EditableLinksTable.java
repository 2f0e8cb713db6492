/*
 * Links table with combo box header editors on columns 1 to 3 and a check box editor on column 5.
 * A click on the column-5 header starts SaveLinksTask to toggle the edit flag of the links. Which
 * owner columns are shown depends on the current session's role.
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

class EditableLinksTable extends DefaultTable {
	
	final UserAccessPanel2 owner;

	EditableLinksTable(UserAccessPanel2 owner, String configName,
		GTableConfig config, GTableModel model) {
		// owner is set before super(...), so it is already available if the superclass constructor
		// calls the overridden methods below, which read it.
		this.owner = owner;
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
		
		GCheckBox checkBox = new GCheckBox();
		checkBox.setFont(getFont());
		checkBox.setForeground(getForeground());
		checkBox.setBackground(getBackground());
		// The check box copies the table's font and colors so the editor matches the cells.
		columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(checkBox));
	}
	
	@Override
	protected void initializeWidthColumns() {
		super.initializeWidthColumns();
		RoleSnapshot role = owner.currentUser.getSession();
		// Column 1 is shown only for a ROOT session with id 1, and column 2 for any ROOT session.
		// A null session hides both.
		setVisibleColumn(role != null && role.getType() == RoleType.ROOT && role.getId() == 1, 1);
		setVisibleColumn(role != null && role.getType() == RoleType.ROOT, 2);
	}
	
	@Override
	public void mouseClickedHeader(MouseEvent e) {
		super.mouseClickedHeader(e);
		// No save starts while the add button is disabled, matching UserLinkTableModel3, which
		// also makes column 5 read-only then.
		if (!owner.addButton.isEnabled())
			return;
		if (columnModel.getColumnIndexAtX(e.getPoint().x) == 5)
			new SaveLinksTask(this);
	}
}
