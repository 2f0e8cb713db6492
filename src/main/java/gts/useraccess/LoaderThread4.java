package gts.useraccess;

import gts.client.swing.GThread;

/**
 * Общий класс потоков для операций с базой данных
 */
class LoaderThread4 extends GThread {

	/**
	 * Panel whose tab shows the loading indicator while the task runs.
	 */
	private UserCatalogPanel panel;

	//~ Constructors ///////////////////////////////////////////////////////////

	LoaderThread4(
		UserCatalogPanel panel) {
		// Assigned first: the thread starts in GThread's constructor.
		this.panel = panel;
		super();
	}

	//~ Methods ////////////////////////////////////////////////////////////////

	/**
	 * Включение закладки с индикатором
	 */
	public void beforeRun() {
		super.beforeRun();
		// A panel not yet placed in a tab has no tab, and the indicator is then skipped.
		if ( (panel.tab) != null) {
			panel.tab.setVisibleGLoader(true,true);
		}
	}

	/**
	 * Выключение закладки с индикатором
	 */
	public void afterRun() {
		super.afterRun();
		if ( (panel.tab) != null) {
			panel.tab.setVisibleGLoader(false,true);
		}
	}
}
