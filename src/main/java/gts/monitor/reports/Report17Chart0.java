/*
 * Chart for the device detail panel whose view is a Report17ChartView0; the kept parent lets that
 * view read the panel's trackPoints1.
 */
package gts.monitor.reports;

import gts.common.chart.ZoomPanel;

import java.awt.event.ActionListener;

class Report17Chart0 extends Report_17_18_19_Chart2D0 {
    final DeviceDetailPanel parent;

    Report17Chart0(DeviceDetailPanel parent, ActionListener listener) {
        this.parent = parent;
        super(listener);
    }

    @Override
    protected ZoomPanel instanceChartView() {
        return new Report17ChartView0(this, this);
    }
}
