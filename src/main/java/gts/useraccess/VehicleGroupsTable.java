/*
 * Configures the vehicle-groups table of VehicleGroupsPanel: column 0 pinned at 40 pixels,
 * combo-box header filters on columns 1 to 3, and columns 1 and 2 shown only to root sessions, the
 * same as the links table.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

class VehicleGroupsTable extends DefaultTable {
	final VehicleGroupsPanel outer;

	VehicleGroupsTable(VehicleGroupsPanel panel, String name, GTableConfig config, GTableModel model) {

		// Set before super so outer is already available if the superclass constructor calls the
		// overridden width method, which reads outer.session.
		this.outer = panel;
		super(name, config, model);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		this.columnModel.getColumn(0).setMinWidth(40);
		this.columnModel.getColumn(0).setMaxWidth(40);

		// One shared renderer, but a separate editor per column, so loadData can set each column's
		// filter value.
		GTableHeaderCellComboBoxRenderer headerRenderer = new GTableHeaderCellComboBoxRenderer();

		setHeaderCellRenderer(headerRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

		setHeaderCellRenderer(headerRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

		setHeaderCellRenderer(headerRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}

	@Override
	protected void initializeWidthColumns() {
		super.initializeWidthColumns();

		RoleSnapshot role = this.outer.session.getSession();
		// Same visibility rule as the links table, so both tables show matching filter columns:
		// column 1 for root id 1 and column 2 for any root session.
		setVisibleColumn((role != null) && (role.getType() == RoleType.ROOT) && (role.getId() == 1), 1);

		setVisibleColumn((role != null) && (role.getType() == RoleType.ROOT), 2);
	}
}
