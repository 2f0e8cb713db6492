/*
 * Work-entry table of AgroOrderWorksTransPanel: column 5, the crop column of the model, gets the
 * only combo-box header cell, and a popup trigger shows the owning panel's popupMenu just below
 * and right of the pointer.
 */
package gts.monitor.agro;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class AgroOrderWorksTransTable extends DefaultTable{
    final AgroOrderWorksTransPanel owner;
    //****************************************    
    AgroOrderWorksTransTable(AgroOrderWorksTransPanel owner, String name, GTableConfig tableConfig, GTableModel tableModel) {
	// owner is set before super(...), so it is already set if the superclass constructor reaches
	// an overridden method.
	this.owner = owner;
	super(name, tableConfig, tableModel);
    }

    @Override
    protected void initializeColumns(){
	super.initializeColumns();

	GTableHeaderCellComboBoxRenderer cellRenderer = new GTableHeaderCellComboBoxRenderer();
	GTableHeaderCellComboBoxEditor cellEditor = new GTableHeaderCellComboBoxEditor();

	setHeaderCellRenderer(cellRenderer, 5);
	setHeaderCellEditor(cellEditor, 5);
    }

    @Override 
    public boolean popupTrigger(MouseEvent e){
	// Returns true only when the super check recognised the event as a popup trigger.
	if(super.popupTrigger(e)){
	    owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);	
	    return true;
	}
	return false;
    }
}
