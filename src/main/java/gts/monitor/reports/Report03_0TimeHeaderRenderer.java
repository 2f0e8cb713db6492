package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeRenderer;

/**
 * Time header renderer with the sign combo box hidden, so only the time value is offered.
 */
class Report03_0TimeHeaderRenderer extends GTableHeaderCellTimeRenderer{
	/** Report table view object */
	final Report03_0Table tableView;
	
	/** Constructor of the table header renderer */
    Report03_0TimeHeaderRenderer(
    		  Report03_0Table tableView
    ){
		// signCBox is hidden in createComponents, the override below.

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
