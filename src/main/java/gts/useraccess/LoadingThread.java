/*
 * Base for the panel's tasks: beforeRun shows the loader on the panel's tab and afterRun hides it,
 * and subclasses here call the super methods first to keep that in step.
 */
package gts.useraccess;

import gts.client.swing.GThread;

class LoadingThread extends GThread {

	final UserAccessCatalogCompaniesPanel panel;

	LoadingThread(UserAccessCatalogCompaniesPanel panel) {

		this.panel = panel;
		super();
	}

	@Override
	public void beforeRun() {
		super.beforeRun();

		// With no tab set, tasks still run but no loader is shown.
		if (panel.tabbedPaneTab != null) {
			panel.tabbedPaneTab.setVisibleGLoader(true, true);
		}
	}

	@Override
	public void afterRun() {
		super.afterRun();

		if (panel.tabbedPaneTab != null) {
			panel.tabbedPaneTab.setVisibleGLoader(false, true);
		}
	}
}
