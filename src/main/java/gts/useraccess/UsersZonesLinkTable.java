/*
 * Zone links table of the access panel: column 0 is fixed at 40 pixels, columns 3 and 4 edit
 * through checkboxes, and a header click on column 3 or 4 starts ZoneLinkAssignTask or
 * ZoneLinkEditTask, but only while the owner's arrows are enabled.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class UsersZonesLinkTable extends DefaultTable
{
	final UserAccessZonesPanel owner;

	UsersZonesLinkTable(final UserAccessZonesPanel owner, final String name, final GTableConfig config, final GTableModel model)
	{
		this.owner = owner;

		super(name, config, model);
	}

	protected void initializeColumns()
	{
		super.initializeColumns();

		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);

		// Each checkbox takes the table's font and colours so the editor matches the rendered
		// cells.
		GCheckBox selectOption = new GCheckBox();
		selectOption.setFont(getFont());
		selectOption.setForeground(getForeground());
		selectOption.setBackground(getBackground());
		this.columnModel.getColumn(3).setCellEditor(new GTableCellEditorDefault(selectOption));

		selectOption = new GCheckBox();
		selectOption.setFont(getFont());
		selectOption.setForeground(getForeground());
		selectOption.setBackground(getBackground());
		this.columnModel.getColumn(4).setCellEditor(new GTableCellEditorDefault(selectOption));
	}

	/**
	 * @param event MouseEvent
	 */
	public void mouseClickedHeader(final MouseEvent event)
	{
		super.mouseClickedHeader(event);
		
		// The first arrow's enabled state stands for the edit permission set in the panel's
		// initializeComponents.
		if (!owner.firstArrowButton.isEnabled())
			return;
		
		if (columnModel.getColumnIndexAtX(event.getPoint().x) == 3)
			new ZoneLinkAssignTask(this); 
		else if (columnModel.getColumnIndexAtX(event.getPoint().x) == 4)
			new ZoneLinkEditTask(this); 
	}
}
