/*
 * Refreshes the driver store through refreshObjectsAndNotify on a GThread and then re-fires the
 * table. The panel's OK and Cancel buttons are disabled from beforeRun until afterRun, so the
 * dialog cannot close mid-refresh.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class RefreshThread extends GThread {

	//************************************************ VARIABLES ************************************************************************************************************

	final CatalogDriversPanel panel;

	//************************************************ METHODS **************************************************************************************************************

	RefreshThread(CatalogDriversPanel panel) {

		this.panel = panel;
		super();
	}

	@Override
	public void beforeRun() {
		super.beforeRun();

		panel.okButton.setEnabled(false);
		panel.cancelButton.setEnabled(false);
	}

	@Override
	public void run() {
		super.run();

		// The store is refreshed first so that fireTableDataChanged filters the updated data.
		panel.catalogDriverStore.refreshObjectsAndNotify();
		panel.driverTable.getModel().fireTableDataChanged();
	}

    @Override
    public void afterRun() {
        super.afterRun();

        // Re-enables the buttons that beforeRun disabled.
        panel.okButton.setEnabled(true);
        panel.cancelButton.setEnabled(true);
    }

}
