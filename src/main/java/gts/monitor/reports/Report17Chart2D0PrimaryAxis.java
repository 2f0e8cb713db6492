/*
 * Gives the Report_17_18_19_Chart2D0 chart its primary axis: a DateAxis over the chart model,
 * created with a size of 100.0.
 */
package gts.monitor.reports;

import gts.common.chart.AxisComponent;
import gts.common.chart.AxisPanel;
import gts.common.chart.ChartModel;
import gts.common.chart.DateAxis;

class Report17Chart2D0PrimaryAxis extends AxisPanel {

	final Report_17_18_19_Chart2D0 chart;
	
	Report17Chart2D0PrimaryAxis(Report_17_18_19_Chart2D0 chart, ChartModel model) {
		this.chart = chart;
		super(model);
	}
	@Override
	protected AxisComponent createAxis() {
		return new DateAxis(model, 100.0);
	}
}
