/*
 * Catalog table whose first column is fixed at 40 pixels and whose columns 1 to 3 get combo-box
 * header filters. Column visibility follows the owner's session: column 1 shows only for a ROOT
 * with id 1, column 2 shows for any ROOT, and neither shows when there is no session.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

class FuelStationHeaderTable extends DefaultTable {

	final UserAccessCatalogFuelStationsPanel owner;

	FuelStationHeaderTable(UserAccessCatalogFuelStationsPanel owner, String name, GTableConfig config, GTableModel model) {
		this.owner = owner;
		super(name, config, model);
	}

	protected void initializeColumns() {
		super.initializeColumns();
		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);

		// One renderer serves all three header cells, while each column gets its own editor.
		GTableHeaderCellComboBoxRenderer r = new GTableHeaderCellComboBoxRenderer();

		setHeaderCellRenderer(r, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(r, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(r, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}

	protected void initializeWidthColumns() {
		super.initializeWidthColumns();

		RoleSnapshot r = owner.session.getSession();
		setVisibleColumn(r != null && r.getType() == RoleType.ROOT && r.getId() == 1, 1);
		setVisibleColumn(r != null && r.getType() == RoleType.ROOT, 2);
	}
}
