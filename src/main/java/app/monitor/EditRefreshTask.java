/*
 * Callback for the device info view that signals all table data changed so rows redraw.
 */
package app.monitor;

class EditRefreshTask implements Runnable {
	final EditCellPanel owner;
	
	EditRefreshTask(EditCellPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.selector.trackerTable.getModel().fireTableDataChanged();
	}

}
