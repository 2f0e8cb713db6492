/*
 * A 2D chart over a SeriesDataModel whose X axis panel is Report06Chart11Plotter and whose Y axis
 * is the parent's default, captioned with UI strings 273 and 272. addChart adds one series of
 * points per call.
 */
package gts.monitor.reports;

import gts.common.UIManager;
import gts.common.chart.AxisPanel;
import gts.common.chart.Chart;
import gts.common.chart.SeriesDataModel;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

/**
 * 2D-график.
 */
public class Report_06_0_Chart2D11 extends Chart {
	
    /**
     * Builds the chart with no action listener.
     */
    public Report_06_0_Chart2D11() {
        this(null);
    }
    
    public Report_06_0_Chart2D11(ActionListener actionListener) {
        super( new SeriesDataModel(), actionListener);
		setTextXLabel(UIManager.getStrings().get(273));
		setTextYLabel(UIManager.getStrings().get(272));
    }
  
    @Override
    protected AxisPanel instanceChartXRule() {
		return new Report06Chart11Plotter(this, chartModel);
	}

	/**
	 * Any data that is not a Point2D.Double[] is added as a null series; the other arguments go to
	 * the model unchanged.
	 */
	public void addChart(Object data, Color color, float step, boolean isLast) {
        // данные - это массив точек 
	    Point2D.Double[] d = (data != null && data instanceof Point2D.Double[]) ? (Point2D.Double[]) data : null;
		chartModel.addSeries(d, color, step, isLast);
	}

    /**
     * Only delegates to the parent's cleanup.
     */
    @Override
    public void destroy() {
        super.destroy();
    }
}
