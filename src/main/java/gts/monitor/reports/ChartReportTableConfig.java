/*
 * Table configuration for the chart report's main table that leaves out the reset-widths menu item
 * when the ReportTablesResetWidths setting is true.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

//Custom table config 
class ChartReportTableConfig extends GTableConfig{
	/**
	 * The report that owns the table built from this config.
	 */
	final ChartReport chartReport;

	ChartReportTableConfig(ChartReport chartReport) {
		this.chartReport = chartReport;
		super();
	}
	
	@Override
	protected GTableConfig createMenuItemResetWidths(final JPopupMenu popupMenu) {
		return UIManager.settings.getBoolean("ReportTablesResetWidths") == true ? this 
				: super.createMenuItemResetWidths(popupMenu);
	}
}
