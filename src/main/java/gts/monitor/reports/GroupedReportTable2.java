/*
 * Groups the report table's header columns into three labelled groups and turns the headers of
 * columns 1 and 2 into combo boxes. It shares one thing with the owning Report07_32Panel, that
 * panel's popup menu, which it shows whenever the superclass reports a popup trigger. Column
 * indices are fixed, so the table must have at least 26 columns, 0 through 25.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

class GroupedReportTable2 extends ReportTable4 {

  final Report07_32Panel panel;

  GroupedReportTable2(Report07_32Panel panel, String name, GTableConfig config,
      GTableModel model) {
    // Assigned before super(...) so the field is already set if the superclass constructor calls
    // an overridden method of this class, such as popupTrigger.
    this.panel = panel;
    super(name, config, model);
  }

  @Override
  protected void initializeColumns()
  {
    // The superclass must build the columns first; every group below looks them up by index in the
    // column model.
    super.initializeColumns();
    GTableColumnGroup firstGroup = new GTableColumnGroup(186);

    // Columns 3 to 5 form the first group; columns 0 to 2, 6 and 7 stay as single headers.
    firstGroup.add(this.columnModel.getColumn(3));
    firstGroup.add(this.columnModel.getColumn(4));
    firstGroup.add(this.columnModel.getColumn(5));

    this.tableHeaderGroupable.addGroup(firstGroup);

    // Columns 8 through 23, sixteen in all, share the second group.
    GTableColumnGroup secondGroup = new GTableColumnGroup(285);
    secondGroup.add(this.columnModel.getColumn(8));
    secondGroup.add(this.columnModel.getColumn(9));
    secondGroup.add(this.columnModel.getColumn(10));
    secondGroup.add(this.columnModel.getColumn(11));
    secondGroup.add(this.columnModel.getColumn(12));
    secondGroup.add(this.columnModel.getColumn(13));
    secondGroup.add(this.columnModel.getColumn(14));
    secondGroup.add(this.columnModel.getColumn(15));
    secondGroup.add(this.columnModel.getColumn(16));
    secondGroup.add(this.columnModel.getColumn(17));
    secondGroup.add(this.columnModel.getColumn(18));
    secondGroup.add(this.columnModel.getColumn(19));
    secondGroup.add(this.columnModel.getColumn(20));
    secondGroup.add(this.columnModel.getColumn(21));
    secondGroup.add(this.columnModel.getColumn(22));
    secondGroup.add(this.columnModel.getColumn(23));

    this.tableHeaderGroupable.addGroup(secondGroup);

    GTableColumnGroup thirdGroup = new GTableColumnGroup(286);
    thirdGroup.add(this.columnModel.getColumn(24));
    thirdGroup.add(this.columnModel.getColumn(25));

    this.tableHeaderGroupable.addGroup(thirdGroup);

    // One renderer instance draws both header cells, while each column gets its own editor
    // instance.
    GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();

    setHeaderCellRenderer(comboBoxRenderer, 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

    setHeaderCellRenderer(comboBoxRenderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

  }

  @Override
  public boolean popupTrigger(MouseEvent e) {
    // Shows the panel's menu 2 pixels right of and below the click point and returns true; when
    // the superclass does not see a trigger, nothing is shown and false is returned.
    if (super.popupTrigger(e)) {
      this.panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    return false;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // Adds nothing to the superclass handling.
    super.mouseClicked(e);
  }
}
