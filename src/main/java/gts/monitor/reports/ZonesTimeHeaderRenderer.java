/*
 * Shared time renderer for the zones table's two time header cells that hides the inherited
 * signCBox control after building its components.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeRenderer;

class ZonesTimeHeaderRenderer
  extends GTableHeaderCellTimeRenderer
{
  final ZonesReportTable owner;
  
  ZonesTimeHeaderRenderer(ZonesReportTable owner)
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
