/*
 * Axis panel for the Report_06_1_Chart2D1 chart, matching Chart2DPointScale. It keeps the chart
 * reference and builds a date axis over the model it is given.
 */
package gts.monitor.reports;

import gts.common.chart.AxisComponent;
import gts.common.chart.AxisPanel;
import gts.common.chart.ChartModel;
import gts.common.chart.DateAxis;

class Chart2DPointScaleSecond extends AxisPanel {
    final Report_06_1_Chart2D1 chart;

    Chart2DPointScaleSecond(Report_06_1_Chart2D1 chart, ChartModel chartModel) {
        this.chart = chart;
        super(chartModel);
    }

    @Override
    protected AxisComponent createAxis() {
        return new DateAxis(this.model, 100.0D);
    }
}
