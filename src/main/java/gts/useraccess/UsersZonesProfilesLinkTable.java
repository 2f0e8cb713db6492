/*
 * Profile links table of the access panel: columns 1 to 3 get combo box header filters, columns 7
 * to 9 edit through checkboxes, and a header click on 7, 8 or 9 starts the task that sets edit,
 * events or zones access for a batch of rows. Columns 1 and 2 are shown only to ROOT users.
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

class UsersZonesProfilesLinkTable extends DefaultTable
{
	final UserAccessZonesPanel owner;

	UsersZonesProfilesLinkTable(final UserAccessZonesPanel owner, final String name, final GTableConfig config, final GTableModel model)
	{
		this.owner = owner;

		super(name, config, model);
	}

	protected void initializeColumns()
	{
		super.initializeColumns();

		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);

		// One renderer instance is shared by the three filter headers; each column gets its own
		// editor, which the panel's loadOnce reads back by column index to preset values.
		GTableHeaderCellComboBoxRenderer headerRenderer = new GTableHeaderCellComboBoxRenderer();

		setHeaderCellRenderer(headerRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

		setHeaderCellRenderer(headerRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		
		setHeaderCellRenderer(headerRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

		GCheckBox selectOption = new GCheckBox();
		selectOption.setFont(getFont());
		selectOption.setForeground(getForeground());
		selectOption.setBackground(getBackground());
		this.columnModel.getColumn(7).setCellEditor(new GTableCellEditorDefault(selectOption));

		selectOption = new GCheckBox();
		selectOption.setFont(getFont());
		selectOption.setForeground(getForeground());
		selectOption.setBackground(getBackground());
		this.columnModel.getColumn(8).setCellEditor(new GTableCellEditorDefault(selectOption));

		selectOption = new GCheckBox();
		selectOption.setFont(getFont());
		selectOption.setForeground(getForeground());
		selectOption.setBackground(getBackground());
		this.columnModel.getColumn(9).setCellEditor(new GTableCellEditorDefault(selectOption));
	}
	
	protected void initializeWidthColumns()
	{
		super.initializeWidthColumns();
		
		final RoleSnapshot user = owner.session.getSession();
		
		// Column 1 shows only for the ROOT user with id 1 and column 2 for any ROOT user; with no
		// session user both are hidden.
		setVisibleColumn(user != null && user.getType() == RoleType.ROOT && user.getId() == 1, 1);
		setVisibleColumn(user != null && user.getType() == RoleType.ROOT, 2);
	}

	/**
	 * @param event MouseEvent
	 */
	public void mouseClickedHeader(final MouseEvent event)
	{
		super.mouseClickedHeader(event);

		// Header clicks change nothing while the owner's first arrow is disabled, the same
		// permission the arrows use.
		if (!owner.firstArrowButton.isEnabled())
			return;
		
		// Clicks on any other column fall through the switch and start no task.
		switch (columnModel.getColumnIndexAtX(event.getPoint().x))
		{
			case 7: new SetProfileEditAccessTask(this); break;
			case 8: new SetProfileEventsAccessTask(this); break;
			case 9: new SetProfileZonesAccessTask(this); break;
		}
	}
}
