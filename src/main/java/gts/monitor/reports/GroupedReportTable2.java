package gts.monitor.reports;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;

import java.awt.event.MouseEvent;

/**
 * Grouped table of Report07_32Panel; it has twenty six columns and offers no double click action.
 */
class GroupedReportTable2 extends ReportTable4 {

  final Report07_32Panel panel;

  GroupedReportTable2(Report07_32Panel paramReportPanel1, String paramString, GTableConfig paramGTableConfig,
      GTableModel paramGTableModel) {
    this.panel = paramReportPanel1;
    super(paramString, paramGTableConfig, paramGTableModel);
  }

  @Override
  protected void initializeColumns()
  {
    super.initializeColumns();
    // Columns 3 to 5 share the first header group; columns 6 and 7 stay outside any group.
    GTableColumnGroup localGTableColumnGroup1 = new GTableColumnGroup(186);

    localGTableColumnGroup1.add(this.columnModel.getColumn(3));
    localGTableColumnGroup1.add(this.columnModel.getColumn(4));
    localGTableColumnGroup1.add(this.columnModel.getColumn(5));

    this.tableHeaderGroupable.addGroup(localGTableColumnGroup1);

    // Columns 8 to 23, sixteen in all, share the second header group.
    GTableColumnGroup localGTableColumnGroup2 = new GTableColumnGroup(285);
    localGTableColumnGroup2.add(this.columnModel.getColumn(8));
    localGTableColumnGroup2.add(this.columnModel.getColumn(9));
    localGTableColumnGroup2.add(this.columnModel.getColumn(10));
    localGTableColumnGroup2.add(this.columnModel.getColumn(11));
    localGTableColumnGroup2.add(this.columnModel.getColumn(12));
    localGTableColumnGroup2.add(this.columnModel.getColumn(13));
    localGTableColumnGroup2.add(this.columnModel.getColumn(14));
    localGTableColumnGroup2.add(this.columnModel.getColumn(15));
    localGTableColumnGroup2.add(this.columnModel.getColumn(16));
    localGTableColumnGroup2.add(this.columnModel.getColumn(17));
    localGTableColumnGroup2.add(this.columnModel.getColumn(18));
    localGTableColumnGroup2.add(this.columnModel.getColumn(19));
    localGTableColumnGroup2.add(this.columnModel.getColumn(20));
    localGTableColumnGroup2.add(this.columnModel.getColumn(21));
    localGTableColumnGroup2.add(this.columnModel.getColumn(22));
    localGTableColumnGroup2.add(this.columnModel.getColumn(23));

    this.tableHeaderGroupable.addGroup(localGTableColumnGroup2);

    // The last two columns, 24 and 25, form the third group; these indices must match the column
    // count of the panel.
    GTableColumnGroup localGTableColumnGroup3 = new GTableColumnGroup(286);
    localGTableColumnGroup3.add(this.columnModel.getColumn(24));
    localGTableColumnGroup3.add(this.columnModel.getColumn(25));

    this.tableHeaderGroupable.addGroup(localGTableColumnGroup3);

    // Only header columns 1 and 2 get combo box headers here; the renderer is shared and each gets
    // its own editor.
    GTableHeaderCellComboBoxRenderer localGTableHeaderCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();

    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

  }

  @Override
  public boolean popupTrigger(MouseEvent paramMouseEvent) {
    if (super.popupTrigger(paramMouseEvent)) {
      // The menu is shown two pixels off the pointer, toward the lower right.
      this.panel.popupMenu.show(this, paramMouseEvent.getX() + 2, paramMouseEvent.getY() + 2);
      return true;
    }
    return false;
  }

  @Override
  public void mouseClicked(MouseEvent paramMouseEvent) {
    super.mouseClicked(paramMouseEvent);
  }
}
