/*
 * Configures the fuel log table. Column 0 is held at 40 pixels, columns 2 and 3 get combo box
 * header cells, and a popup trigger opens the owner's logPopupMenu.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class FuelTable extends DefaultTable {
	final CatalogPanel owner;
	
	FuelTable(CatalogPanel owner, String name, GTableConfig config, GTableModel model) {
		this.owner = owner;
		super(name, config, model);
	} 
	
	protected void initializeColumns() {
		super.initializeColumns();
		columnModel.getColumn(0).setMinWidth(40);
		columnModel.getColumn(0).setMaxWidth(40);
		
		GTableHeaderCellComboBoxRenderer hcbr = new GTableHeaderCellComboBoxRenderer();
		
		// One renderer instance serves both headers, but each column gets its own editor.
		setHeaderCellRenderer(hcbr, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(hcbr, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
	}
	
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {		
			// The menu opens 2 pixels right of and below the click.
			owner.logPopupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}
}
