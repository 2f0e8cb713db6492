/*
 * Report table for the 22.12 and 22.13 panels that adds two grouped header bands and combo-box
 * filter headers to the base columns. On a popup trigger it opens the owning panel's popup menu.
 * The menu reference is copied from the panel in the constructor, so the panel must build it
 * before creating the table.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Таблица отчётов 22.12 и 22.13 (20 колонок, строка 1762) с группами колонок прибытия и убытия.
 */
class Report_22_13ColumnsTable extends ReportTable4 {

  final JPopupMenu popupMenu;

  Report_22_13ColumnsTable(Report2212Panel owner,
      String identifier, GTableConfig config, GTableModel model) {
    // Either constructor only copies the reference, so items the panel adds to that menu object
    // are shown too.
    this.popupMenu = owner.popupMenu;
    super(identifier, config, model);
  }

  Report_22_13ColumnsTable(Report_22_13Panel owner,
      String identifier, GTableConfig config, GTableModel model) {
    super(identifier, config, model);
    this.popupMenu = owner.popupMenu;
  }

  @Override
  protected void initializeColumns() {
    // The base columns must exist before grouping, since indices up to 19 are read from
    // columnModel next.
    super.initializeColumns();
	// Arrivals 7..12 and departures 14..19 each share one header group; the plan columns 6 and 13
	// stay outside, as in Report2211ColumnsTable.
	GTableColumnGroup g1 = new GTableColumnGroup(1763);
	for (int i = 7; i <= 12; i++)
	  g1.add(columnModel.getColumn(i));
	tableHeaderGroupable.addGroup(g1);
	GTableColumnGroup g2 = new GTableColumnGroup(2100);
	for (int i = 14; i <= 19; i++)
	  g2.add(columnModel.getColumn(i));
	tableHeaderGroupable.addGroup(g2);
    // колонки 1..5 получают в заголовке комбо-фильтр
    GTableHeaderCellComboBoxRenderer hr = new GTableHeaderCellComboBoxRenderer();
    for (int i = 1; i <= 5; i++) {
      this.setHeaderCellRenderer(hr, i);
      this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), i);
    }
  }

  @Override
  public boolean popupTrigger(MouseEvent e) {
    if (super.popupTrigger(e)) {
      // Offsets the menu 2 pixels right of and below the click, in the table's coordinates.
      popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    return false;
  }
}
