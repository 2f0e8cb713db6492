/*
 * Gives the Report_17_18_19_Chart2D1 chart its primary axis: a SecondAxis over the chart model,
 * created with a size of 100.0.
 */
package gts.monitor.reports;

import gts.common.chart.AxisComponent;
import gts.common.chart.AxisPanel;
import gts.common.chart.ChartModel;
import gts.common.chart.SecondAxis;

class Report17Chart2D1PrimaryAxis extends AxisPanel {

	final Report_17_18_19_Chart2D1 chart;
	
	Report17Chart2D1PrimaryAxis(Report_17_18_19_Chart2D1 chart, ChartModel model) {
		this.chart = chart;
		super(model);
	}
	@Override
	protected AxisComponent createAxis() {
		return new SecondAxis(model, 100.0);
	}
}
