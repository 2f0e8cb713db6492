/*
 * Axis panel tied to a Report_06_0_Chart2D10 chart; its axis is a MinuteAxis over the same chart
 * model, created with 60.0.
 */
package gts.monitor.reports;

import gts.common.chart.AxisComponent;
import gts.common.chart.AxisPanel;
import gts.common.chart.ChartModel;
import gts.common.chart.MinuteAxis;

class Report06Chart10Plotter extends AxisPanel {
	final Report_06_0_Chart2D10 owner;

	Report06Chart10Plotter(final Report_06_0_Chart2D10 chart, final ChartModel chartModel) {
		this.owner = chart;
		super(chartModel);
	}

	@Override
	protected AxisComponent createAxis() {
		return new MinuteAxis(this.model, 60.0);
	}
}
