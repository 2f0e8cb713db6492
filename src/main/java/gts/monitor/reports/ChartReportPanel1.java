/*
 * Mileage chart of a Report17To19Panel. It keeps that panel and supplies ChartReportView1, which
 * reads the chart model and the panel's extra list.
 */
package gts.monitor.reports;

import gts.common.chart.ZoomPanel;

import java.awt.event.ActionListener;

class ChartReportPanel1 extends Report_17_18_19_Chart2D1 {

    final Report17To19Panel panel;

    ChartReportPanel1(Report17To19Panel panel, ActionListener ui) {
        this.panel = panel;
        super(ui);
    }

    protected ZoomPanel instanceChartView() {
        return new ChartReportView1(this, this);
    }

}
