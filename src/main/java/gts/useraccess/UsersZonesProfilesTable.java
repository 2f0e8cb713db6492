/*
 * Users table on the left of the access panel: column 0 is fixed at 40 pixels, columns 1 to 3 get
 * combo box header filters, and columns 1 and 2 are visible only to ROOT users, matching the
 * profile links table.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.DefaultTable;

class UsersZonesProfilesTable extends DefaultTable
{
	final UserAccessZonesPanel owner;

	UsersZonesProfilesTable(final UserAccessZonesPanel owner, final String name, final GTableConfig config, final GTableModel model)
	{
		this.owner = owner;

		super(name, config, model);
	}

	protected void initializeColumns()
	{
		super.initializeColumns();

		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);

		// The renderer is shared; each column has its own editor, which loadOnce fetches by index
		// to preset the filters.
		GTableHeaderCellComboBoxRenderer headerRenderer = new GTableHeaderCellComboBoxRenderer();

		setHeaderCellRenderer(headerRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

		setHeaderCellRenderer(headerRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		
		setHeaderCellRenderer(headerRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}
	
	protected void initializeWidthColumns()
	{
		super.initializeWidthColumns();
		
		final RoleSnapshot user = owner.session.getSession();
		
		// Column 1 needs ROOT with id 1, column 2 any ROOT; a null session user hides both.
		setVisibleColumn(user != null && user.getType() == RoleType.ROOT && user.getId() == 1, 1);
		setVisibleColumn(user != null && user.getType() == RoleType.ROOT, 2);
	}
}
