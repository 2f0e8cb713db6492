/*
 * Chart panel that fits report-specific axes onto the generic Chart. The constructor installs a
 * fresh SeriesDataModel, the optional action listener and a localized X-axis label. The two
 * factory overrides build the primary and secondary axis panels on that same chartModel. addChart
 * adds point arrays to the model as series.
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

public class Report_17_18_19_Chart2D0 extends Chart {

  public Report_17_18_19_Chart2D0() {
    // Used when no action listener is needed; it passes null to the main constructor.
    this(null);
  }

  public Report_17_18_19_Chart2D0(ActionListener actionListener) {
    super(new SeriesDataModel(), actionListener);
    // The X-axis caption is localized string 273.
    setTextXLabel(UIManager.getStrings().get(273));
  }

  @Override
  protected AxisPanel instanceChartXRule() {
    return new Report17Chart2D0PrimaryAxis(this, chartModel);
  }

  @Override
  protected AxisRulerY instanceChartYRule() {
    return new Report17Chart2D0SecondaryAxis(this, chartModel);
  }

  public void addChart(Object chartdata, Color color, float width, boolean isSeries) {
    // Data that is not a Point2D.Double array is replaced by null before it reaches addSeries;
    // colour, width and the series flag are passed on unchanged.
    chartModel.addSeries((chartdata == null || !(chartdata instanceof Point2D.Double[]))
        ? null
        : (Point2D.Double[])chartdata, color, width, isSeries);
  }

  @Override
  public void destroy() {
    // Adds nothing to the superclass teardown.
    super.destroy();
  }
}
