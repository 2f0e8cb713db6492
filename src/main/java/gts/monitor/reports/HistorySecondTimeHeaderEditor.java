/*
 * Time editor for the second time column of the history table that hides the inherited signCBox
 * control once its components are built.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableHeaderCellTimeEditor;

class HistorySecondTimeHeaderEditor
  extends GTableHeaderCellTimeEditor
{
  final HistoryReportTable owner;
  
  HistorySecondTimeHeaderEditor(HistoryReportTable owner)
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
