/*
 * Callback that asks the selector to fire a table data change.
 */
package app.monitor;

class RefreshTask implements Runnable {
	final RefreshCellPanel owner;
	
	RefreshTask(RefreshCellPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.selector.fireTableDataChanged();
	}

}
