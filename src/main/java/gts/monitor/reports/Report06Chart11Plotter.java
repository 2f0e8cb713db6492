/*
 * Axis panel tied to a Report_06_0_Chart2D11 chart; its axis is a DateAxis over the same chart
 * model, created with 100.0.
 */
package gts.monitor.reports;

import gts.common.chart.AxisComponent;
import gts.common.chart.AxisPanel;
import gts.common.chart.ChartModel;
import gts.common.chart.DateAxis;

class Report06Chart11Plotter extends AxisPanel {

	final Report_06_0_Chart2D11 owner;

	Report06Chart11Plotter(final Report_06_0_Chart2D11 chart, final ChartModel chartModel) {
		this.owner = chart;
		super(chartModel);
	}

	@Override
	protected AxisComponent createAxis() {
		return new DateAxis(this.model, 100.0);
	}
}
