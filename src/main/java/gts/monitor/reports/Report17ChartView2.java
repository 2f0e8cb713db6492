/*
 * Zoomable view of the third report-17 chart that rebuilds its HTML tooltip whenever the mouse
 * moves over itself. The pointer's x is mapped onto the chart model's x range, and that value is
 * matched against motoTime in the panel's trackPoints3 to find a place name. The tooltip carries
 * the axis labels under the pointer plus, when found, the place on its own line.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport18;
import gts.common.CommonUtils;
import gts.common.chart.Chart;
import gts.common.chart.ZoomPanel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class Report17ChartView2 extends ZoomPanel {
    final Report17Chart2 parent;

    Report17ChartView2(final Report17Chart2 parent, Chart chart) {
        this.parent = parent;
        super(chart);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        if (e.getSource().equals(this) && getContent() != null) {
            // Coordinates are taken relative to the content so the x fraction uses the content's
            // width.
            Point point = SwingUtilities.convertPoint(this, e.getPoint(), getContent());
            // Linear map from pixel to x value: with minX 60, maxX 180 and a 240-pixel content, x
            // = 60 gives 60 + 120 * 60 / 240 = 90 before CommonUtils.roundTo.
            double minutes = CommonUtils.roundTo(parent.chartModel.getMinX() +
                    ((parent.chartModel.getMaxX() - parent.chartModel.getMinX()) * point.x) / getContent().getWidth(), 1);
            String place = null;
            if (parent.parent.trackPoints3 != null && parent.parent.trackPoints3.length > 0) {
                for (Object o : parent.parent.trackPoints3) {
                    BReport18 report = (BReport18) o;
                    // The first record with motoTime at or past the cursor wins, so trackPoints3 must
                    // be ordered by ascending motoTime.
                    if (report.motoTime >= minutes) {
                        place = report.location.place;
                        break;
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            // Swing y grows downward, so height minus y gives the distance from the bottom that
            // the label lookup uses.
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
