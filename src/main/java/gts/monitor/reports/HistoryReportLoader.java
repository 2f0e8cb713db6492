package gts.monitor.reports;

import gts.common.AppBrokerConnection;
import gts.common.ValueListener;
import gts.common.report.LoadReportAdapter;
import gts.common.report.LoaderReport_13;

import java.util.Date;

/**
 * Report 13 loader of one history track tab; its adapter fetches reports 01 and 02 for the same
 * period and device and fills the tab's table.
 */
class HistoryReportLoader extends LoaderReport_13
{
	/**
	 * The panel whose table, rows and replacements this loader's adapter fills. It is already set
	 * when the superclass constructor builds the adapter.
	 */
	final HistoryTrackReportPanel owner;

	HistoryReportLoader(HistoryTrackReportPanel owner, AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener)
	{
		// Set before super(): the adapter is created and the thread started inside it.
		this.owner = owner;
		super(broker, dateFrom, dateTo, parametres, listener);
	}

	@Override
	protected LoadReportAdapter instanceLoadReportAdapter()
	{
		// This runs from the superclass constructor, so only fields assigned before super() are
		// set here.
		return new BrokerLoaderReport(this, this);
	}
}
