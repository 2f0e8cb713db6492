/*
 * Time editor for a header cell of the history table that hides the inherited signCBox control
 * once the inherited components are built.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

class HistoryFirstTimeHeaderEditor
  extends GTableHeaderCellTimeEditor
{
  final HistoryReportTable owner;
  
  HistoryFirstTimeHeaderEditor(HistoryReportTable owner)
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
