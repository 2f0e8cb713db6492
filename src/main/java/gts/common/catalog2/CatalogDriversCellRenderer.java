/*
 * Draws driver table cells with the default renderer, but marks a row as selected when the item
 * behind it in the model's filtered list is a CatalogDriver whose isSelected() is true. Checked
 * drivers are therefore highlighted the same way as the selected row. The table creates this
 * renderer through instanceTableCellRenderer.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog.CatalogDriver;

import java.awt.Component;

import javax.swing.JTable;

class CatalogDriversCellRenderer extends GTableCellRendererDefault {

	//************************************************ VARIABLES ************************************************************************************************************

	final CatalogDriversTable owner;

	//************************************************ METHODS **************************************************************************************************************

	CatalogDriversCellRenderer(CatalogDriversTable owner, int alignments[]) {

		this.owner = owner;
		super(alignments);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
		Object item = null;
		try {
			// The row index is looked up in the same filtered list that the model's getValueAt
			// reads. An index past its end leaves item null, and the row keeps its plain selection
			// state.
			item = (((GTableModel) table.getModel()).getFilteredDataList().get(rowIndex));
		} catch (IndexOutOfBoundsException ex) {
		}
		// checked drivers are drawn as selected rows
		return super.getTableCellRendererComponent(
			table,
			value,
			isSelected ||
			((item != null) && (item instanceof CatalogDriver) && (((CatalogDriver) item).isSelected())),
			hasFocus,
			rowIndex,
			columnIndex
		);
	}

}
