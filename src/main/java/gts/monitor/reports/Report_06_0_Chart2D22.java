/*
 * A synced-zoom 2D chart over a SeriesDataModel that hides every X element: rule, label, bar, the
 * plus and minus buttons and the XY centre button. Captions come from UI strings 273 and 272, and
 * the minimum size is 200 by 120.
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
public class Report_06_0_Chart2D22 extends SyncedZoomPanel {
	
    /**
     * Builds the chart with no action listener.
     */
    public Report_06_0_Chart2D22() {
        this(null);
    }
    public Report_06_0_Chart2D22(ActionListener actionListener) {
        super(new SeriesDataModel(), actionListener);
        // All of the X controls and captions are hidden, so this chart shows only its Y side.
        getXRule().setVisible(false);
        getXLabel().setVisible(false);
        getXBar().setVisible(false);
        getXPlusBtn().setVisible(false);
        getXMinusBtn().setVisible(false);
        getXYCenterBtn().setVisible(false);    
        setTextXLabel(UIManager.getStrings().get(273));
        setTextYLabel(UIManager.getStrings().get(272));
        setMinimumSize(new Dimension(200, 120));
    }

	/**
	 * Anything other than a Point2D.Double[] is handed to the model as a null series, with color,
	 * step and isLast unchanged.
	 */
	public void addChart(Object data, Color color, float step, boolean isLast) {
        Point2D.Double[] d =   (data != null && data instanceof Point2D.Double[]) 
		                     ?  (Point2D.Double[]) data 
		                     :  null;
		chartModel.addSeries(d, color, step, isLast);
	}

    /**
     * Delegates cleanup to the parent and adds nothing of its own.
     */
    @Override
    public void destroy() {
        super.destroy();
    }
}
