/*
 * Zoomable chart panel on a SeriesDataModel with its X scroll bar, X zoom buttons and centering
 * button hidden, axis labels from string resources and a 200 by 120 minimum size. addChart adds
 * one series per call, turning any argument that is not a Point2D.Double[] into a null series.
 */
package gts.monitor.reports;

import gts.common.UIManager;
import gts.common.chart.SeriesDataModel;
import gts.common.chart.SyncedZoomPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

public class Report_06_1_Chart2D2 extends SyncedZoomPanel {
        
    public Report_06_1_Chart2D2()
    {
        this(null);
    }

    public Report_06_1_Chart2D2(ActionListener l)
    {
        super(new SeriesDataModel(), l);
        // set up xRule
        getXBar().setVisible(false);
        getXPlusBtn().setVisible(false);
        getXMinusBtn().setVisible(false);
        getXYCenterBtn().setVisible(false);
        setTextXLabel(UIManager.getStrings().get(273));
        setTextYLabel(UIManager.getStrings().get(274));
        setMinimumSize(new Dimension(200, 120));
    }

    public void addChart(Object chart, Color color, float stroke, boolean selected)
    {
        // A null or wrongly typed chart still adds a series, with a null point array.
        Point2D.Double[] ch2DPointArry = null;
        if (chart != null) {
            ch2DPointArry = (chart instanceof Point2D.Double[] ? 
                (Point2D.Double[])chart: null);
        }
        chartModel.addSeries(ch2DPointArry, color, stroke, selected);
    }

    @Override
    public void destroy()
    {
        super.destroy();
    }
}
