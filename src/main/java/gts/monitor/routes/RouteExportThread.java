/*
 * Writes the executors table as CSV to the file picked in the save dialog, using the panel's
 * exporter, and clears the shared UIManager.thread guard when done.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.UIManager;

import java.io.File;

import javax.swing.JFileChooser;

class RouteExportThread extends GThread {
	final JFileChooser chooser;
	final RouteExecutorsPanel panel;

	RouteExportThread(RouteExecutorsPanel routeExecutorsPanel, JFileChooser fileChooser){
		super();
		panel = routeExecutorsPanel;
		chooser = fileChooser;
	}

	@Override
	public void beforeRun() {
		super.beforeRun();
		if (panel.tab != null) {
			panel.tab.setVisibleGLoader(false);
		}
	}

	@Override
	public void run() {
		super.run();
		File file = chooser.getSelectedFile();
		// The check is case-sensitive: "routes" becomes "routes.csv", and "routes.TXT" becomes
		// "routes.TXT.csv".
		if (!file.getName().endsWith(".txt") && !file.getName().endsWith(".csv")) {
			file = new File(file.getPath() + ".csv");
		}
		panel.exporter.exportCsv(panel.table.getModel(), file);
	}

	@Override
	public void afterRun() {
		super.afterRun();
		UIManager.thread = null;
		if (panel.tab != null) {
			panel.tab.setVisibleGLoader(false);
		}
	}
}
