/*
 * Shared time renderer for the history table's two time header cells that hides the inherited
 * signCBox control after building its components.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeRenderer;

class HistoryTimeHeaderRenderer
  extends GTableHeaderCellTimeRenderer
{
  final HistoryReportTable owner;
  
  HistoryTimeHeaderRenderer(HistoryReportTable owner)
  {
    this.owner = owner;
    super();
  }
  
  @Override
  protected void createComponents()
  {
    super.createComponents();
    this.signCBox.setVisible(false);
  }
}
