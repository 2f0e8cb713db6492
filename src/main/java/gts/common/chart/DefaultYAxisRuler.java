/*
 * Y-axis ruler for a SyncedZoomPanel whose tick component is a YTickPanel built with the shared
 * model and 30.
 */
package gts.common.chart;

class DefaultYAxisRuler extends AxisRulerY {
  
  final SyncedZoomPanel viewable;
  
  DefaultYAxisRuler(SyncedZoomPanel view, ChartModel model) {
    this.viewable = view;
    super(model);
  }
  
  protected AxisComponent createTicks() {
    return new YTickPanel(super.model, 30d);
  }
  
}
