/*
 * Zoomable time chart whose mouse-move handler builds an HTML tooltip. The pointer's x is mapped
 * linearly onto the chart model's X range and rounded. It is then matched to the first extra-list
 * entry whose tracker time, in minutes, reaches that value. That entry's place is added as a
 * second tooltip line.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport18;
import gts.common.CommonUtils;
import gts.common.chart.Chart;
import gts.common.chart.ZoomPanel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ChartReportView0 extends ZoomPanel {

    final ChartReportPanel0 panel;

    ChartReportView0(ChartReportPanel0 panel, Chart value) {
        this.panel = panel;
        super(value);
    }

    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        if (e.getSource().equals(this)) {
            if (getContent() == null) return;
            /** Местоположение */
            Point point = e.getPoint();
            // Content coordinates put x at 0 on the left edge and at getWidth() on the right; with
            // minX 600, maxX 1200, width 300 and x 150, the value is 600 + 600*150/300 = 900.
            point = SwingUtilities.convertPoint(this, point, getContent());
            /** Время точки */
            double time = panel.chartModel.getMinX()+(panel.chartModel.getMaxX()-panel.chartModel.getMinX())*point.x/getContent().getWidth();
            time = CommonUtils.roundTo(time, 1);
            /** Местоположение по времени */
            String position = null;
            if(panel.panel.extraList != null && !panel.panel.extraList.isEmpty()){
                for(Object obj : panel.panel.extraList){
                    BReport18 report = (BReport18)obj;
                    // Tracker time is turned from milliseconds into minutes to compare with the X
                    // value; the first entry that reaches it wins, so the answer depends on the
                    // list's order.
                    if(CommonUtils.decodeDate(report.location.trackerTime).getTime()/1000/60 >= time){
                        position = report.location.place;
                        break;
                    }
                }
            }
            /** Тултип */
            StringBuilder tiptext = new StringBuilder();
            // The y label is read at height minus y, because pointer y grows downward while chart
            // values grow upward.
            tiptext.append("<html><nobr>").append(getContent().xLabelAt(point.x))
            .append(",").append(" ").append(getContent().yLabelAt(getContent().getHeight()-point.y))
            .append("</nobr>");
            if(position != null){
                tiptext.append("<br><nobr>").append(position).append("</nobr>");
            }
            tiptext.append("</html>");
            setToolTipText(tiptext.toString());
        }
    }
}
