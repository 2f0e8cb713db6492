/*
 * Axis panel for the first Report_06_1_Chart2D0 chart. It keeps a reference to that chart and
 * builds a date axis over the chart model it is given.
 */
package gts.monitor.reports;

import gts.common.chart.AxisComponent;
import gts.common.chart.AxisPanel;
import gts.common.chart.ChartModel;
import gts.common.chart.DateAxis;

class Chart2DPointScale extends AxisPanel {
    final Report_06_1_Chart2D0 chart;

    Chart2DPointScale(Report_06_1_Chart2D0 chart, ChartModel chartModel) {
        // The field is set before super(...) so it is already assigned if the superclass
        // constructor calls an overridden method.
        this.chart = chart;
        super(chartModel);
    }

    @Override
    protected AxisComponent createAxis() {
        return new DateAxis(this.model, 100.0D);
    }
}
