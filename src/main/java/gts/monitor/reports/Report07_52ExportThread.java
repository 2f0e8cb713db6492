/*
 * Background export of the Report07_52Panel table: run() resolves the file picked in the panel's
 * save dialog and passes the table model to panel.exporter.exportCsv. The panel creates this
 * thread only while UIManager.thread is null, and stores it there. afterRun() sets the slot back
 * to null, which is what lets the panel accept the next export request.
 */
package gts.monitor.reports;

import gts.client.swing.GThread;
import gts.common.UIManager;

import java.io.File;

import javax.swing.JFileChooser;

class Report07_52ExportThread extends GThread
{

// ///////////////////////////////////////////////////////////////////////////
// FIELDS
// ///////////////////////////////////////////////////////////////////////////
	final Report07_52Panel panel;
	final JFileChooser chooser;

// ///////////////////////////////////////////////////////////////////////////
// CONSTRUCTORS
// ///////////////////////////////////////////////////////////////////////////
	Report07_52ExportThread(Report07_52Panel panel, JFileChooser chooser)
	{
		this.panel = panel;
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

		if (panel.tab != null)
		{
			panel.tab.setVisibleGLoader(false);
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
		// A name without a .txt or .csv ending gets .csv appended, e.g. 'week' is written as
		// 'week.csv'. The match is case-sensitive, so 'week.CSV' becomes 'week.CSV.csv'.
		if (!file.getName().endsWith(".txt") && !file.getName().endsWith(".csv"))
		{
			file = new File(file.getPath() + ".csv");
		}
		panel.exporter.exportCsv(panel.table.getModel(), file);
	}

// ///////////////////////////////////////////////////////////////////////////
// AFTER RUN
// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void afterRun()
	{
		super.afterRun();
		UIManager.thread = null;

		if (panel.tab != null)
		{
			panel.tab.setVisibleGLoader(false);
		}
	}
}
