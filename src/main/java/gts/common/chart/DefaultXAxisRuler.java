/*
 * X-axis ruler for a SyncedZoomPanel whose axis component is a DateAxis built with the shared
 * model and 100.
 */
package gts.common.chart;

class DefaultXAxisRuler extends AxisPanel  {
  final SyncedZoomPanel viewable;
  
  DefaultXAxisRuler(SyncedZoomPanel view, ChartModel model) {
    this.viewable = view;
    super(model);
  }
  
  protected AxisComponent createAxis() {
    return new DateAxis(super.model, 100d);
  } 

}
