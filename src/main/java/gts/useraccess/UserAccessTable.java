/*
 * Table for user links with a 40-pixel row-number column, a combo-box header editor on column 1, a
 * text-field header editor on column 2 and a check-box cell editor on column 3. Clicking the
 * header of column 3 asks the panel to apply the "adm_managers_edit" setting to that column.
 * Tooltips appear only for columns 3 and up and are placed relative to the cell that the last
 * tooltip lookup found.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

class UserAccessTable extends DefaultTable {

	/**
	 * Cell of the last tooltip, set by getToolTipText. A value of -1 in either field means no
	 * tooltip.
	 */
	private int toolTipRow = 0;

	private int toolTipColumn = 0;

	final RootManagersPanel owner;

	UserAccessTable(RootManagersPanel owner, String tablePropertyFile,
					GTableConfig tableConfig, GTableModel tableModel) {


		this.owner = owner;
		super(tablePropertyFile, tableConfig, tableModel);
	}

	@Override
	protected void initializeColumns() {

		super.initializeColumns();

		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);

		setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(),
				1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

		setHeaderCellRenderer(new GTableHeaderCellTextFieldRenderer(), 2);
		setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 2);

		GCheckBox checkBox = new GCheckBox();
		checkBox.setFont(getFont());
		checkBox.setForeground(getForeground());
		checkBox.setBackground(getBackground());
		columnModel.getColumn(3).setCellEditor(
				new GTableCellEditorDefault(checkBox));
	}

	@Override
	public void mouseClickedHeader(MouseEvent event) {

		super.mouseClickedHeader(event);

		switch (columnModel.getColumnIndexAtX(event.getPoint().x)) {
		
		case 3:
			owner.applySetting(3, "adm_managers_edit");
			break;
		}

	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {

		// Returning null lets Swing choose the default location.
		if (toolTipRow == -1 || toolTipColumn == -1) {
			return null;
		}
		Rectangle rect = getCellRect(toolTipRow, toolTipColumn, false);
		// Places the tooltip three quarters of the way across and down the cell, so a cell at (0,
		// 0) sized 100 by 20 gives the point (75, 15).
		return new Point(
				rect.x + rect.width / 2 + rect.width / 4,
				rect.y + rect.height / 2 + rect.height / 4
				);
	}

	@Override
	public String getToolTipText(MouseEvent event) {

		String toolTip = null;
		Point point = event.getPoint();
		int row = rowAtPoint(point);
		int column = convertColumnIndexToModel(columnAtPoint(point));

		// Columns 0 to 2 never get a tooltip.
		if (column >= 3) {
			toolTip = tableConfig.getCellTooltip(column);
		}
		if (toolTip == null) {
			toolTipRow = -1;
			toolTipColumn = -1;
		} else {
			toolTipRow = row;
			toolTipColumn = column;
		}
		return toolTip;
	}

}
