/*
 * Gives the Report_17_18_19_Chart2D0 chart its Y ruler, which uses Report17Chart2D0SecondaryLabels
 * over the same model with a label size of 40.0.
 */
package gts.monitor.reports;

import gts.common.chart.AxisComponent;
import gts.common.chart.AxisRulerY;
import gts.common.chart.ChartModel;

class Report17Chart2D0SecondaryAxis extends AxisRulerY {

	final Report_17_18_19_Chart2D0 chart;
	
	Report17Chart2D0SecondaryAxis(Report_17_18_19_Chart2D0 chart, ChartModel model) {
		this.chart = chart;
		super(model);
	}
	@Override
	protected AxisComponent createRuler() {
		return new Report17Chart2D0SecondaryLabels(this, model, 40.0);
	}
}
