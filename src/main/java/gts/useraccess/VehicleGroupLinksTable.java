/*
 * Configures the links table of VehicleGroupsPanel: column 0 at a fixed width, combo-box header
 * filters on columns 1 to 3, a check-box editor on column 5, and columns 1 and 2 shown by session
 * role. A header click on column 5 starts ApplyLinkEditRightsTask, but only while the panel's add
 * button is enabled.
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

class VehicleGroupLinksTable extends DefaultTable {
	final VehicleGroupsPanel outer;

	VehicleGroupLinksTable(VehicleGroupsPanel panel, String name, GTableConfig config, GTableModel model) {

		// Set before super so outer is already available if the superclass constructor calls the
		// overridden column methods, which read outer.session.
		this.outer = panel;
		super(name, config, model);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		// Equal minimum and maximum widths pin column 0 at 40 pixels; the panel's config also
		// turns off resizing for it.
		this.columnModel.getColumn(0).setMinWidth(40);
		this.columnModel.getColumn(0).setMaxWidth(40);

		// One renderer is shared by the three filter headers, but each column gets its own editor,
		// because loadData sets a value per column.
		GTableHeaderCellComboBoxRenderer headerRenderer = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(headerRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

		setHeaderCellRenderer(headerRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

		setHeaderCellRenderer(headerRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

		// Copies the table's font and colors so the editing check box matches the cells.
		GCheckBox checkBox = new GCheckBox();
		checkBox.setFont(getFont());
		checkBox.setForeground(getForeground());
		checkBox.setBackground(getBackground());

		this.columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(checkBox));
	}

	@Override
	protected void initializeWidthColumns() {
		super.initializeWidthColumns();

		RoleSnapshot role = this.outer.session.getSession();
		// Column 1 is shown only to the root session with id 1, and column 2 to any root session;
		// VehicleGroupsPanel.loadData presets the filters of these same columns.
		setVisibleColumn((role != null) && (role.getType() == RoleType.ROOT) && (role.getId() == 1), 1);

		setVisibleColumn((role != null) && (role.getType() == RoleType.ROOT), 2);
	}

	@Override
	public void mouseClickedHeader(MouseEvent event) {
		super.mouseClickedHeader(event);

		// The add button's enabled state carries the edit rights worked out in
		// VehicleGroupsPanel.initializeComponents, so a session without them cannot toggle the
		// right.
		if (!this.outer.addButton.isEnabled()) return;

		// This is a view index; a hidden column keeps its place at width 0 and the columns cannot
		// be moved, so 5 is the edit-right column.
		int columnIndex = this.columnModel.getColumnIndexAtX(event.getPoint().x);

		// Clicking the header of the edit-right column toggles the right
		if (columnIndex == 5)
			new ApplyLinkEditRightsTask(this);
	}
}
