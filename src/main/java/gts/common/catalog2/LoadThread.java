/*
 * Runs the panel's reloadData on a GThread. showLoader decides whether the store is fetched from
 * the server with the loader shown and afterLoad called, or whether the table is only re-fired.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;

class LoadThread extends GThread {

	//************************************************ VARIABLES ************************************************************************************************************

	final boolean showLoader;
	final CatalogDriversPanel panel;

	//************************************************ METHODS **************************************************************************************************************

	LoadThread(CatalogDriversPanel panel, boolean showLoader) {

		this.panel = panel;
		this.showLoader = showLoader;
		super();
	}

	@Override
	public void run() {
		super.run();

		panel.reloadData(showLoader);
	}

}
