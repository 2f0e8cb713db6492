/*
 * Builds the driver table's column setup: a fixed-width hidden checkbox column, a fixed row-number
 * column, and combo-box header editors on the two data columns. Header clicks on the checkbox
 * column start a ToggleSelectionThread, but only while the owning panel is in selection mode.
 * Right-click triggers show the panel's shared popup menu, and rows are drawn with
 * CatalogDriversCellRenderer.
 */
package gts.common.catalog2;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class CatalogDriversTable extends DefaultTable {

	//************************************************ VARIABLES ************************************************************************************************************

	final CatalogDriversPanel panel;

	//************************************************ METHODS **************************************************************************************************************

	CatalogDriversTable(CatalogDriversPanel panel, String name, GTableConfig config, GTableModel model) {

		this.panel = panel;
		super(name, config, model);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();

		GCheckBox checkBox = new GCheckBox();
		checkBox.setFont(getFont());
		checkBox.setForeground(getForeground());
		checkBox.setBackground(getSelectionBackground());

		// Column 0 is pinned to 20 px, and its cells are edited with a checkbox whose background
		// matches the selection color.
		columnModel.getColumn(0).setMinWidth(20);
		columnModel.getColumn(0).setMaxWidth(20);
		columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkBox));

		columnModel.getColumn(1).setMinWidth(40);
		columnModel.getColumn(1).setMaxWidth(40);

		GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();

		// Both data columns share one header renderer, but each gets its own header editor.
		setHeaderCellRenderer(comboBoxRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

		setHeaderCellRenderer(comboBoxRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}

	@Override
	protected void initializeWidthColumns() {
		super.initializeWidthColumns();

		// The checkbox column starts hidden. Its 20 px width, the same as its min and max, is
		// stored under the name + "_VisCols0" key.
		setVisibleColumn(false, 0);
		UIManager.settings.put(getName() + "_VisCols" + 0, Integer.valueOf(20));
	}

	protected TableCellRenderer instanceTableCellRenderer(int[] alignments) {
		return new CatalogDriversCellRenderer(this, alignments);
	}

	@Override
	public void mouseClickedHeader(MouseEvent mouseEvent) {
		super.mouseClickedHeader(mouseEvent);
		// The column is taken from the click's x position. A click on column 0 outside selection
		// mode does nothing beyond the default header handling.
		if((columnModel.getColumnIndexAtX(mouseEvent.getPoint().x) == 0) && panel.selectionMode) {
			new ToggleSelectionThread(this);
		}
	}

	@Override
	public boolean popupTrigger(MouseEvent mouseEvent) {
		if(super.popupTrigger(mouseEvent)) {
			// The menu opens 2 px right of and below the pointer.
			panel.popupMenu.show(this, mouseEvent.getX() + 2, mouseEvent.getY() + 2);
			return true;
		}

		return false;
	}

}
