/*
 * A 2D chart over a SeriesDataModel that uses Report06Chart10Plotter for the X axis and
 * Report06Chart30Plotter for the Y axis, with axis captions taken from UI strings 271 and 272.
 * addChart adds the series one at a time.
 */
package gts.monitor.reports;

import gts.common.UIManager;
import gts.common.chart.AxisPanel;
import gts.common.chart.AxisRulerY;
import gts.common.chart.Chart;
import gts.common.chart.SeriesDataModel;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

/**
 * 2D-график.
 */
public class Report_06_0_Chart2D10 extends Chart {
	
    /**
     * Builds the chart with no action listener.
     */
    public Report_06_0_Chart2D10() {
        this(null);
    }
    
    public Report_06_0_Chart2D10(ActionListener actionListener) {
        super(new SeriesDataModel(), actionListener);
        setTextXLabel(UIManager.getStrings().get(271));
        setTextYLabel(UIManager.getStrings().get(272));
    }
    
    /**
     * Puts the report-specific plotter in place of the default X-axis panel; both plotters get
     * this chart and its model.
     */
    @Override
    protected AxisPanel instanceChartXRule() {
		return new Report06Chart10Plotter(this, chartModel);
	}

	@Override
	protected AxisRulerY instanceChartYRule() {
	    return new Report06Chart30Plotter(this, chartModel);
	}

	/**
	 * Data that is not a Point2D.Double[] goes to the model as a null series; color, step and
	 * isLast are passed through unchanged.
	 */
	public void addChart(Object data, Color color, float step, boolean isLast) {
        // данные - это массив точек 
	    Point2D.Double[] d = (data != null && data instanceof Point2D.Double[]) ? (Point2D.Double[]) data : null;
		chartModel.addSeries(d, color, step, isLast);
	}

    /**
     * Adds nothing to the parent's cleanup.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

}
