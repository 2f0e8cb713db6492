package gts.useraccess;

import gts.client.swing.GThread;

/**
 * Общий класс заданий панели АЗС: показывает индикатор на закладке на время работы
 */
class GLoaderTask extends GThread {

	/**
	 * Panel whose tab shows the loading indicator while the task runs.
	 */
	private final UserAccessCatalogFuelStationsPanel panel;

	//~ Constructors ///////////////////////////////////////////////////////////

	GLoaderTask(UserAccessCatalogFuelStationsPanel panel) {
		this.panel = panel;
		super();
	}

	//~ Methods ////////////////////////////////////////////////////////////////

	/**
	 * Включение закладки с индикатором
	 */
	public void beforeRun() {
		super.beforeRun();
		// Without a tab there is no indicator to show; the task still runs.
		if (panel.tabTabbedPane != null) {
			panel.tabTabbedPane.setVisibleGLoader(true, true);
		}
	}

	/**
	 * Выключение закладки с индикатором
	 */
	public void afterRun() {
		super.afterRun();
		// Hidden again after the task, matching beforeRun.
		if (panel.tabTabbedPane != null) {
			panel.tabTabbedPane.setVisibleGLoader(false, true);
		}
	}
}
