/*
 * Ruler tied to a Report_06_0_Chart2D10 chart whose createRuler supplies a YTickPanel over the
 * same chart model, created with 30.0.
 */
package gts.monitor.reports;

import gts.common.chart.AxisRulerY;
import gts.common.chart.AxisComponent;
import gts.common.chart.ChartModel;
import gts.common.chart.YTickPanel;

class Report06Chart30Plotter extends AxisRulerY {
	final Report_06_0_Chart2D10 owner;

	Report06Chart30Plotter(final Report_06_0_Chart2D10 chart, final ChartModel chartModel) {
		this.owner = chart;
		super(chartModel);
	}

	@Override
	protected AxisComponent createRuler() {
		return new YTickPanel(this.model, 30.0);
	}
}
