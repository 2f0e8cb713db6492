/*
 * Engine-hours chart of a Report17To19Panel. It keeps that panel and supplies ChartReportView2,
 * which reads the chart model and the panel's extra list.
 */
package gts.monitor.reports;

import gts.common.chart.ZoomPanel;

import java.awt.event.ActionListener;

class ChartReportPanel2 extends Report_17_18_19_Chart2D2 {

    final Report17To19Panel panel;

    ChartReportPanel2(Report17To19Panel panel, ActionListener ui) {
        this.panel = panel;
        super(ui);
    }

    protected ZoomPanel instanceChartView() {
        return new ChartReportView2(this, this);
    }

}
