/*
 * Links table set up like FuelStationHeaderTable, with a check-box editor on column 6; a header
 * click on that column flips the edit flag of the links through ToggleFuelStationLinksAction.
 * Columns 1 and 2 follow the same session rules: column 1 shows only for ROOT id 1, and column 2
 * shows for any ROOT.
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

class FuelStationLinksTable extends DefaultTable {

	final UserAccessCatalogFuelStationsPanel owner;

	FuelStationLinksTable(UserAccessCatalogFuelStationsPanel owner, String name, GTableConfig config, GTableModel model) {
		this.owner = owner;
		super(name, config, model);
	}

	protected void initializeColumns() {
		super.initializeColumns();
		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);

		GTableHeaderCellComboBoxRenderer r = new GTableHeaderCellComboBoxRenderer();

		setHeaderCellRenderer(r, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(r, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(r, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

		// The check box takes the table's font and colors, so the editor looks like the rest of
		// the table.
		GCheckBox c = new GCheckBox();
		c.setFont(getFont());
		c.setForeground(getForeground());
		c.setBackground(getBackground());
		columnModel.getColumn(6).setCellEditor(new GTableCellEditorDefault(c));
	}

	protected void initializeWidthColumns() {
		super.initializeWidthColumns();

		RoleSnapshot r = owner.session.getSession();
		setVisibleColumn(r != null && r.getType() == RoleType.ROOT && r.getId() == 1, 1);
		setVisibleColumn(r != null && r.getType() == RoleType.ROOT, 2);
	}

	public void mouseClickedHeader(MouseEvent e) {
		// The superclass handling runs first, before the permission check.
		super.mouseClickedHeader(e);
		// Toggling is allowed only when linking is allowed, so both actions use the same
		// permission.
		if (!owner.addLinkButton.isEnabled()) {
			return;
		}
		// Maps the click's x position to the column under it, which is -1 outside any column;
		// clicks on other columns get only the superclass handling.
		int columnIndex = columnModel.getColumnIndexAtX(e.getPoint().x);

		// a click on the edit column header toggles the edit flag of the links
		if (columnIndex == 6) {
			new ToggleFuelStationLinksAction(this);
		}
	}
}
