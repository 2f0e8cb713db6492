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
 * Таблица привязанных видов топлива с изменением доступа на редактирование
 */
class LinkTable extends DefaultTable {

	final UserCatalogPanel owner;

	LinkTable(UserCatalogPanel owner, String tableName, GTableConfig config, GTableModel model) {
		// Set before super(...): the columns are laid out inside the super constructor.
		this.owner = owner;
		super(tableName, config, model);
	}

	@Override
	protected void initializeColumns() {
		// Super first, so the columns exist before widths and editors are set.
		super.initializeColumns();

		// Column 0 is the row number column and is fixed at 40 pixels.
		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);

		GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
		// Columns 1 to 3 get combo box filters in the header; one renderer serves all three, each
		// gets its own editor.
		setHeaderCellRenderer(renderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(renderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(renderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

		// Column 6 holds the link's edit flag; the model allows editing only this column.
		GCheckBox checkBox = new GCheckBox();
		// The check box takes the table's font and colours, so the editor matches the table.
		checkBox.setFont(getFont());
		checkBox.setForeground(getForeground());
		checkBox.setBackground(getBackground());
		columnModel.getColumn(6).setCellEditor(new GTableCellEditorDefault(checkBox));
	}

	@Override
	protected void initializeWidthColumns() {
		super.initializeWidthColumns();

		RoleSnapshot role = owner.service.getSession();
		// Company column only for the root with id 1, branch column for any root; a null session
		// hides both.
		setVisibleColumn(role != null && role.getType() == RoleType.ROOT && role.getId() == 1, 1);//Компания
		setVisibleColumn(role != null && role.getType() == RoleType.ROOT, 2);//Филиал
	}

	@Override
	public void mouseClickedHeader(MouseEvent evt) {
		super.mouseClickedHeader(evt);
		// A disabled add button means the panel is read-only.
		if (!owner.addButton.isEnabled()) return;
		int column = columnModel.getColumnIndexAtX(evt.getPoint().x);
		// A click on the header of column 6 toggles edit access for many links at once.
		if (column == 6) new UpdateLinkEditTask(this);
	}
}
