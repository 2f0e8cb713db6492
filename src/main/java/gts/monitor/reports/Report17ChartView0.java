/*
 * Zoomable view of the first report-17 chart that rebuilds its HTML tooltip on every mouse move
 * over itself. The pointer's x is mapped onto the chart model's x range, read as minutes, and the
 * first record in the panel's trackPoints1 at or past that time supplies a place name. The tooltip
 * shows the axis labels at the pointer and, when a place was found, that place on a second line.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport18;
import gts.common.CommonUtils;
import gts.common.chart.Chart;
import gts.common.chart.ZoomPanel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class Report17ChartView0 extends ZoomPanel {
    final Report17Chart0 parent;

    Report17ChartView0(final Report17Chart0 parent, Chart chart) {
        this.parent = parent;
        super(chart);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        if (e.getSource().equals(this) && getContent() != null) {
            // The point is converted into the content component's coordinates, so x and y count
            // from the chart area's own origin.
            Point point = SwingUtilities.convertPoint(this, e.getPoint(), getContent());
            // Linear map from pixel to axis value, then passed through CommonUtils.roundTo with 1:
            // with minX 100, maxX 400 and a 600-pixel-wide content, x = 200 gives 100 + 300 * 200
            // / 600 = 200.
            double minutes = CommonUtils.roundTo(parent.chartModel.getMinX() +
                    ((parent.chartModel.getMaxX() - parent.chartModel.getMinX()) * point.x) / getContent().getWidth(), 1);
            String place = null;
            if (parent.parent.trackPoints1 != null && parent.parent.trackPoints1.length > 0) {
                for (Object o : parent.parent.trackPoints1) {
                    BReport18 report = (BReport18) o;
                    // Tracker time is turned into whole minutes since the epoch to match the axis
                    // unit. The first record at or past the cursor wins, so trackPoints1 is expected
                    // in ascending time order.
                    if (CommonUtils.decodeDate(report.location.trackerTime).getTime() / 1000 / 60 >= minutes) {
                        place = report.location.place;
                        break;
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            // y is passed as height minus y because Swing's y grows downward while the label is
            // looked up counting up from the bottom edge.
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
