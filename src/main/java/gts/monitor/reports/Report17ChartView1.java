/*
 * Zoomable view of the second report-17 chart that rebuilds its HTML tooltip on each mouse move
 * over itself. The pointer's x becomes a value on the chart model's x range, which is compared
 * with the s field of the records in the panel's trackPoints2 to pick a place name. The tooltip
 * lists the axis labels at the pointer and, when a place was found, adds it on a second line.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport18;
import gts.common.CommonUtils;
import gts.common.chart.Chart;
import gts.common.chart.ZoomPanel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class Report17ChartView1 extends ZoomPanel {
    final Report17Chart1 parent;

    Report17ChartView1(final Report17Chart1 parent, Chart chart) {
        this.parent = parent;
        super(chart);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        if (e.getSource().equals(this) && getContent() != null) {
            // Converting to content coordinates keeps the pixel maths relative to the chart area
            // rather than this panel.
            Point point = SwingUtilities.convertPoint(this, e.getPoint(), getContent());
            // Same linear map as the other views: with minX 0, maxX 5000 and a 500-pixel content,
            // x = 120 gives 0 + 5000 * 120 / 500 = 1200 before CommonUtils.roundTo.
            double meter = CommonUtils.roundTo(parent.chartModel.getMinX() +
                    ((parent.chartModel.getMaxX() - parent.chartModel.getMinX()) * point.x) / getContent().getWidth(), 1);
            String place = null;
            if (parent.parent.trackPoints2 != null && parent.parent.trackPoints2.length > 0) {
                for (Object o : parent.parent.trackPoints2) {
                    BReport18 report = (BReport18) o;
                    // The first record with s at or past the cursor wins, so trackPoints2 must be
                    // ordered by ascending s. If no record reaches it, no place line is shown.
                    if (report.s >= meter) {
                        place = report.location.place;
                        break;
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            // The label's y position is measured from the bottom, so the Swing y is subtracted
            // from the content height.
            sb.append("<html><nobr>").append(getContent().xLabelAt(point.x)).append(",").append(" ").
                    append(getContent().yLabelAt(getContent().getHeight() - point.y)).append("</nobr>");
            if (place != null) {
                sb.append("<br><nobr>").append(place).append("</nobr>");
            }
            sb.append("</html>");
            setToolTipText(sb.toString());
        }
    }
}
