/*
 * Background job that writes the Report0751Panel table to a CSV file chosen in a save dialog.
 * run() takes the chooser's selected file, adds an extension when needed and hands the table model
 * to the panel's exporter. afterRun() clears the shared UIManager.thread slot so another export
 * can be started. The chooser must already hold a selected file when run() executes.
 */
package gts.monitor.reports;

import gts.client.swing.GThread;
import gts.common.UIManager;

import java.io.File;

import javax.swing.JFileChooser;

class Report07_51ExportThread extends GThread
{

// ///////////////////////////////////////////////////////////////////////////
// FIELDS
// ///////////////////////////////////////////////////////////////////////////
	final Report0751Panel module;
	final JFileChooser chooser;

// ///////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
// ///////////////////////////////////////////////////////////////////////////
	Report07_51ExportThread(Report0751Panel module, JFileChooser chooser)
	{
		this.module = module;
		this.chooser = chooser;
		super();
	}

// ///////////////////////////////////////////////////////////////////////////
// BEFORE RUN
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void beforeRun()
	{
		super.beforeRun();

		if (module.tab != null)
		{
			module.tab.setVisibleGLoader(false);
		}
	}

// ///////////////////////////////////////////////////////////////////////////
// RUN
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void run()
	{
		super.run();
		File file = chooser.getSelectedFile();
		// The extension check is case-sensitive: 'trips' becomes 'trips.csv', 'trips.txt' is kept
		// as is, and 'trips.TXT' becomes 'trips.TXT.csv'.
		if (!file.getName().endsWith(".txt") && !file.getName().endsWith(".csv"))
		{
			file = new File(file.getPath() + ".csv");
		}
		module.exporter.exportCsv(module.table.getModel(), file);
	}

// ///////////////////////////////////////////////////////////////////////////
// AFTER RUN
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void afterRun()
	{
		super.afterRun();
		UIManager.thread = null;

		if (module.tab != null)
		{
			module.tab.setVisibleGLoader(false);
		}
	}
}
