/*
 * Base for report adapters that keep the HistoryTrackReportPanel they serve next to the loader
 * passed to the superclass.
 */
package gts.monitor.reports;

import gts.common.report.LoadReportAdapterDefault;
import gts.common.report.LoadReportAdapter_13;
import gts.common.report.LoaderReportDefault;

import java.util.List;

abstract class TabbedReportAdapter extends LoadReportAdapterDefault implements LoadReportAdapter_13
{
	final HistoryTrackReportPanel tabPanel;
	
	/**
	 * @param panel HistoryTrackReportPanel.
	 * @param loader LoaderReportDefault.
	 */
	public TabbedReportAdapter(HistoryTrackReportPanel panel, LoaderReportDefault loader)
	{
		super(loader);
		tabPanel = panel;		
	}
	
	/**
	 * Does nothing with the list it receives.
	 */
	@Override
	public void instanceReport(List list)
	{
		
	}
}
