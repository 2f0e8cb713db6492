/*
 * Gives the Report_17_18_19_Chart2D2 chart its primary axis: a MinuteAxis over the chart model,
 * created with a size of 60.0.
 */
package gts.monitor.reports;

import gts.common.chart.AxisComponent;
import gts.common.chart.AxisPanel;
import gts.common.chart.ChartModel;
import gts.common.chart.MinuteAxis;

class Report17Chart2D2PrimaryAxis extends AxisPanel {

	final Report_17_18_19_Chart2D2 chart;
	
	Report17Chart2D2PrimaryAxis(Report_17_18_19_Chart2D2 chart, ChartModel model) {
		this.chart = chart;
		super(model);
	}
	@Override
	protected AxisComponent createAxis() {
		return new MinuteAxis(model, 60.0);
	}
}
