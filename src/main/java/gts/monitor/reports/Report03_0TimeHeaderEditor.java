package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

/**
 * Time header editor with the sign combo box hidden, to match Report03_0TimeHeaderRenderer.
 */
class Report03_0TimeHeaderEditor extends GTableHeaderCellTimeEditor{
	/** Report table view object */
	final Report03_0Table tableView;
	
	/** Constructor of the table header editor */
    Report03_0TimeHeaderEditor(
    		  Report03_0Table tableView
    ){
		// The table view is stored after super(), so the overridden createComponents cannot rely
		// on it.

		// assign objects
		this.tableView = tableView;
		super();
				
	}
    /** Create components, initialize and configure its */
    @Override
    protected void createComponents() {
    	// call super method
    	super.createComponents();
    	
		// make signCBox invisible
    	signCBox.setVisible(false);
    }



}
