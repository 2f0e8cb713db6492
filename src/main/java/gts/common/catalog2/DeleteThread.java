/*
 * Deletes one catalog driver on a GThread by calling the broker with the driver's id. It then
 * calls the panel's refresh(false), which reloads from the server and updates the table on this
 * same worker thread.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.catalog.CatalogDriver;

class DeleteThread extends GThread {

	//************************************************ VARIABLES ************************************************************************************************************

	final CatalogDriver driver;
	final CatalogDriversPanel panel;

	//************************************************ METHODS **************************************************************************************************************

	DeleteThread(CatalogDriversPanel panel, CatalogDriver driver) {

		this.panel = panel;
		this.driver = driver;
		super();
	}

	@Override
	public void run() {
		super.run();

		panel.broker.deleteCatalogDriver(driver.id);
		panel.refresh(false);
	}

}
