/*
 * Sets up the columns of the roots table in RootManagersPanel. Column 0 is pinned to 40 pixels,
 * and the sortable columns 1 and 2 get combo-box and text-field header editors.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

class RootsTable extends DefaultTable {

    final RootManagersPanel owner;

    /**
     * owner is set before the super call so it is available if the superclass constructor calls
     * overridden methods.
     */
    RootsTable(RootManagersPanel owner, String tag, GTableConfig tableConfig,
	    GTableModel tableModel) {
	this.owner = owner;
	super(tag, tableConfig, tableModel);
    }

    protected void initializeColumns() {
	super.initializeColumns();
	// Equal min and max widths of 40 hold column 0 at exactly 40 pixels, matching its
	// non-resizable flag in the panel's config.
	this.columnModel.getColumn(0).setMinWidth(40);
	this.columnModel.getColumn(0).setMaxWidth(40);
	// Header editors go only on columns 1 and 2, the two columns marked sortable in the panel's
	// config.
	this.setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
	this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
	this.setHeaderCellRenderer(new GTableHeaderCellTextFieldRenderer(), 2);
	this.setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 2);
	return;
    }

}
