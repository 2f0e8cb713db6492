package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * A Model for the Report03 Table.
 */
class Report03_0Model extends Report_03_0_TM {
	/** A reference to the ReportPanel */
	final Report03Panel reportPanel;
	/**
	 * Create instance of the object
     * @param reportPanel A reference to the ReportPanel.
	 */
	Report03_0Model(Report03Panel reportPanel) {
		// The panel is stored after super() returns, so instanceReportAdapter, called from
		// ReportTM's field initializer during super(), runs while reportPanel is still null; the
		// adapter only reads it later, on lookups.
		// assign objects
		this.reportPanel = reportPanel;
		super();
	}
	/**
     * Create instance of the Report Adapter.
     */
	@Override
	protected ReportAdapter instanceReportAdapter() {
		// The adapter keeps this model and reaches the monitor through reportPanel on each lookup,
		// so reportPanel must be set before the first lookup.
		return new Report03_0Adapter(
				this
		);    	
    }

	

}
