package gts.monitor.reports;

import gts.common.report.ReportAdapter;

/**
 * A Model for the Report03 Table.
 */
 class Report03_1Model extends Report_03_1_TM {
	/** A reference to the ReportPanel */
	final Report03_1Panel reportPanel;
	/**
	 * Create instance of the object
     * @param reportPanel A reference to the ReportPanel.
	 */
	 Report03_1Model(Report03_1Panel reportPanel) {
		// ReportTM creates the adapter during super(), before reportPanel is set; the adapter
		// reads it only later, on lookups.
		super();
		// assign objects
		this.reportPanel = reportPanel;
	}
	/**
     * Create instance of the Report Adapter.
     */
	@Override
	protected ReportAdapter instanceReportAdapter() {
		// The adapter reads reportPanel through this model at lookup time, not when it is built.
		return new Report03_1Adapter(
				this
		);    	
    }

	

}
