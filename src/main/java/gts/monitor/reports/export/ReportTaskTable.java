/*
 * Report task table that fixes the numbering column at 40 pixels and shows the owning panel's
 * popup menu when the base table reports a popup trigger.
 */
package gts.monitor.reports.export;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

class ReportTaskTable extends DefaultTable {
  final ReportTaskPanel panel;

  ReportTaskTable(ReportTaskPanel panel, String s, GTableConfig tableConfig, GTableModel tableModel) {
    this.panel = panel;
    super(s, tableConfig, tableModel);
  }

  @Override
  protected void initializeColumns() {
    super.initializeColumns();
    columnModel.getColumn(0).setMinWidth(40);
    columnModel.getColumn(0).setMaxWidth(40);
  }
  @Override
  public boolean popupTrigger(MouseEvent e) {
    if (super.popupTrigger(e)) {
      // The menu opens 2 pixels right of and below the click point.
      panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    return false;
  }
}
