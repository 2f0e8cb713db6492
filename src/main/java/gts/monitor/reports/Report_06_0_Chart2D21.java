/*
 * A synced-zoom 2D chart over a SeriesDataModel that hides the X rule and the X label while
 * keeping the X zoom controls. Its Y caption is a single space, and its minimum size is 200 by
 * 170.
 */
package gts.monitor.reports;

import gts.common.UIManager;
import gts.common.chart.SeriesDataModel;
import gts.common.chart.SyncedZoomPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

/** 2D-график. <p> <b> Синхронизация </b> 
 */
public class Report_06_0_Chart2D21 extends SyncedZoomPanel {
	
    /**
     * Builds the chart with no action listener.
     */
    public Report_06_0_Chart2D21() {
        this(null);
    }
    public Report_06_0_Chart2D21(ActionListener actionListener) {
        super(new SeriesDataModel(), actionListener);
        // The X rule and label are hidden, so the X caption text set below is not shown.
        getXRule().setVisible(false);
        getXLabel().setVisible(false);
        setTextXLabel(UIManager.getStrings().get(273));
        setTextYLabel(" ");
        setMinimumSize(new Dimension(200, 170));
    }

	/**
	 * Data that is not a Point2D.Double[] becomes a null series; step and isLast pass through
	 * unchanged.
	 */
	public void addChart(Object data, Color color, float step, boolean isLast) {
        Point2D.Double[] d =   (data != null && data instanceof Point2D.Double[]) 
		                     ?  (Point2D.Double[]) data 
		                     :  null;
		chartModel.addSeries(d, color, step, isLast);
	}

    /**
     * Only calls the parent's cleanup.
     */
    @Override
    public void destroy() {
        super.destroy();
    }
}
