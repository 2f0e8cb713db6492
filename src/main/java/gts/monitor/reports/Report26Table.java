/*
 * Report table that gives column 1 a combo-box header and shows the owning panel's popup menu when
 * the base class accepts a mouse event as a popup trigger.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class Report26Table extends ReportTable4 {

  final Report26_2Panel owner;

  Report26Table(Report26_2Panel owner, String name, GTableConfig tableConfig, GTableModel tableModel) {
    this.owner = owner;
    super(name, tableConfig, tableModel);
  }

  protected void initializeColumns() {
    super.initializeColumns();

    setHeaderCellRenderer(new GTableHeaderCellComboBoxRenderer(), 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
  }

  public boolean popupTrigger(MouseEvent e) {
    if (super.popupTrigger(e)) {
      // The menu opens 2 pixels right of and below the click point, so a click at (100, 40) opens
      // it at (102, 42).
      owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    } else {
      return false;
    }
  }
}
