/*
 * Table for the 22.11 report panel that groups header columns 5–10 and 12–17 into two bands after
 * the base columns are built. It also installs combo-box renderer and editor pairs in header cells
 * 1 to 3. When the base popupTrigger accepts a mouse event, it opens the panel's popupMenu next to
 * the pointer.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * Таблица отчёта 22.11.
 */
class Report2211Table extends ReportTable4 {

  final Report2211Panel owner;

  Report2211Table(Report2211Panel owner,
      String identifier, GTableConfig config, GTableModel model) {
    this.owner = owner;
    super(identifier, config, model);
  }

  @Override
  protected void initializeColumns() {
    // Must come first so columnModel is filled; the column indices below need at least 18 columns.
    super.initializeColumns();
	GTableColumnGroup g1 = new GTableColumnGroup(1763);
	g1.add(columnModel.getColumn(5));
	g1.add(columnModel.getColumn(6));
	g1.add(columnModel.getColumn(7));
	g1.add(columnModel.getColumn(8));
	g1.add(columnModel.getColumn(9));
	g1.add(columnModel.getColumn(10));
	tableHeaderGroupable.addGroup(g1);
	GTableColumnGroup g2 = new GTableColumnGroup(2100);
	g2.add(columnModel.getColumn(12));
	g2.add(columnModel.getColumn(13));
	g2.add(columnModel.getColumn(14));
	g2.add(columnModel.getColumn(15));
	g2.add(columnModel.getColumn(16));
	g2.add(columnModel.getColumn(17));
	tableHeaderGroupable.addGroup(g2);
    // колонки 1..3 получают в заголовке комбо-фильтр
    GTableHeaderCellComboBoxRenderer hr = new GTableHeaderCellComboBoxRenderer();
    this.setHeaderCellRenderer(hr, 1);
    this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
    this.setHeaderCellRenderer(hr, 2);
    this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    this.setHeaderCellRenderer(hr, 3);
    this.setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
  }

  @Override
  public boolean popupTrigger(MouseEvent e) {
    if (super.popupTrigger(e)) {
      // Shown 2 pixels off the pointer; returning true reports that the popup was opened.
      owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    return false;
  }
}
