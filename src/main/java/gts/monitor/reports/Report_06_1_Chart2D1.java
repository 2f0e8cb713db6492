/*
 * Line chart panel on a SeriesDataModel that differs from Report_06_1_Chart2D0 only in its Y label
 * resource and its X ruler, a Chart2DPointScaleSecond. addChart adds one series per call, and
 * anything other than a Point2D.Double[] reaches the model as a null series.
 */
package gts.monitor.reports;

import gts.common.UIManager;
import gts.common.chart.AxisPanel;
import gts.common.chart.Chart;
import gts.common.chart.SeriesDataModel;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

public class Report_06_1_Chart2D1 extends Chart {

    public Report_06_1_Chart2D1()
    {
        // The no-argument form passes a null listener to the main constructor.
        this(null);
    }
    
    public Report_06_1_Chart2D1(ActionListener l)
    {
        super(new SeriesDataModel(), l);
        setTextXLabel(UIManager.getStrings().get(273));
        setTextYLabel(UIManager.getStrings().get(272));
    }
    
    @Override
    protected AxisPanel instanceChartXRule()
    {
        return new Chart2DPointScaleSecond(this, this.chartModel);
    }

    public void addChart(Object chart, Color color, float stroke, boolean selected)
    {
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
