/*
 * Vehicle table for the catalog vehicles panel. Column 0 holds a check-box editor, column 1 is
 * fixed at 40 pixels, and column 2 has a combo-box header. Clicking column 0's header starts
 * ToggleAllThread, and cells render through CheckedCellRenderer. A double click confirms the
 * owner's dialog, and a popup trigger shows the owner's vehicle menu.
 */
package gts.common.catalog2;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class VehicleTable extends DefaultTable {
	final CatalogVehiclesPanel owner;
	
	VehicleTable(CatalogVehiclesPanel owner, String tableName, GTableConfig tableConfig, GTableModel tableModel) {
		this.owner = owner;
		super(tableName, tableConfig, tableModel);
	}
	
	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		// The check box uses the table's font, foreground and selection background, so the editor
		// matches a selected row.
		GCheckBox checkBox = new GCheckBox();
		checkBox.setFont(getFont());
		checkBox.setForeground(getForeground());
		checkBox.setBackground(getSelectionBackground());
		
		// Equal minimum and maximum widths fix column 0 at 20 pixels and column 1 at 40.
		columnModel.getColumn(0).setMinWidth(20);
		columnModel.getColumn(0).setMaxWidth(20);
		columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkBox));
		
		columnModel.getColumn(1).setMinWidth(40);
		columnModel.getColumn(1).setMaxWidth(40);

		setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		
	}
	
	/**
	 * Renderers built here are CheckedCellRenderers that receive the column alignment array, so a
	 * checked vehicle's row is drawn as selected.
	 */
	protected TableCellRenderer instanceTableCellRenderer(int[] columnType) {
		return new CheckedCellRenderer(this, columnType);
	}
	@Override
	public void mouseClicked(MouseEvent event) {
		super.mouseClicked(event);
		
		// A double click confirms the owner's dialog only when the panel is shown as a dialog (its OK
		// button is visible only then).
		if (event.getClickCount() == 2 && owner.okButton.isVisible()) {
			owner.hideDialog("ACTION_OK");
		}
	}
	
	@Override
	public void mouseClickedHeader(MouseEvent event) {
		super.mouseClickedHeader(event);
		
		// Only a click over column 0's header toggles all rows.
		if (columnModel.getColumnIndexAtX(event.getPoint().x) == 0) {
			new ToggleAllThread(this);			
		}
	}
	
	@Override
	public boolean popupTrigger(MouseEvent event) {
		// The menu opens 2 pixels right of and below the pointer, and the trigger counts as
		// handled even when the owner has no menu.
		if (super.popupTrigger(event)) {
			if (owner.vehiclePopupMenu != null) {
				owner.vehiclePopupMenu.show(this, event.getX() + 2, event.getY() + 2);
			}
			return true;
		}
		return false;
	}
}
