/*
 * Adapter contract tying a report to its LoaderReportDefault and taking a parameter list to set up
 * the report.
 */
package gts.common.report;

import java.util.List;

public interface LoadReportAdapter extends ReportAdapter
{
	public LoaderReportDefault getLoaderReport();

	public void setLoaderReport(LoaderReportDefault loaderReport);

	public void instanceReport(List parametres);
}
