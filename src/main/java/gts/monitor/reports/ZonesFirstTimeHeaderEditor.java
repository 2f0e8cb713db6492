/*
 * Time editor for the first time column of the zones table that hides the inherited signCBox
 * control after building its components.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

class ZonesFirstTimeHeaderEditor
  extends GTableHeaderCellTimeEditor
{
  final ZonesReportTable owner;
  
  ZonesFirstTimeHeaderEditor(ZonesReportTable owner)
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
