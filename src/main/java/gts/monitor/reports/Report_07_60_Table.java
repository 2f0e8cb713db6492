/*
 * Shows the report rows with grouped headers and combo-box headers on columns 1 to 4, and turns a
 * double-click into a drill-down. On a double-click inside a Report07_31Context, the selected
 * BReport07_60 row's schedule id, its device, the panel's date range and the three option flags go
 * to that context's first extra panel. The tab at index 1 is then selected. Column indices up to
 * 29 are fixed, so the table needs 30 columns.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_60;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.Device;

import java.awt.event.MouseEvent;

class Report_07_60_Table extends ReportTable4 {

  final Report_07_60_Panel panel;

  Report_07_60_Table(Report_07_60_Panel panel, String name, GTableConfig config,
      GTableModel model) {
    this.panel = panel;
    // Assigned before super(...) so the field is already set if the superclass constructor calls
    // an overridden method that reads it.
    super(name, config, model);
  }

  @Override
  protected void initializeColumns()
  {
    // Columns must exist before they can be grouped by index.
    super.initializeColumns();
    GTableColumnGroup firstGroup = new GTableColumnGroup(284);

    // Columns 5 and 6 form the first group; columns 0 through 4 stay as single headers.
    firstGroup.add(this.columnModel.getColumn(5));
    firstGroup.add(this.columnModel.getColumn(6));

    this.tableHeaderGroupable.addGroup(firstGroup);

    // Columns 7 through 27, twenty-one in all, share the second group.
    GTableColumnGroup secondGroup = new GTableColumnGroup(285);
    secondGroup.add(this.columnModel.getColumn(7));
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
    secondGroup.add(this.columnModel.getColumn(24));
    secondGroup.add(this.columnModel.getColumn(25));
    secondGroup.add(this.columnModel.getColumn(26));
    secondGroup.add(this.columnModel.getColumn(27));

    this.tableHeaderGroupable.addGroup(secondGroup);

    // Columns 28 and 29 close the header.
    GTableColumnGroup thirdGroup = new GTableColumnGroup(286);
    thirdGroup.add(this.columnModel.getColumn(28));
    thirdGroup.add(this.columnModel.getColumn(29));

    this.tableHeaderGroupable.addGroup(thirdGroup);

    // One renderer instance draws all four header cells, while each of columns 1 to 4 gets its own
    // editor.
    GTableHeaderCellComboBoxRenderer comboBoxRenderer = new GTableHeaderCellComboBoxRenderer();

    setHeaderCellRenderer(comboBoxRenderer, 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

    setHeaderCellRenderer(comboBoxRenderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

    setHeaderCellRenderer(comboBoxRenderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

    setHeaderCellRenderer(comboBoxRenderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);

  }

  @Override
  public boolean popupTrigger(MouseEvent e) {
    if (super.popupTrigger(e)) {
      // Shows the panel's menu 2 pixels right of and below the click and returns true; otherwise
      // nothing is shown and false is returned.
      this.panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    return false;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // Superclass handling runs first, so the selection already reflects this click when the row is
    // read below.
    super.mouseClicked(e);

    // Only a double-click drills down, and only when the parent report is a Report07_31Context.
    if (e.getClickCount() == 2 && this.panel.getParentReport() != null
        && (this.panel.getParentReport() instanceof Report07_31Context)) {
      try {
        // getDataSelectedRow can throw IndexOutOfBoundsException when the selection points past
        // the current data; the catch below turns that into a no-op.
        Object selectedRow = ((Report_07_60_TM) getModel()).getDataSelectedRow();
        // Selected objects that are not BReport07_60 are ignored.
        if ((selectedRow != null) && ((selectedRow instanceof BReport07_60))) {
          final BReport07_60 row = (BReport07_60) selectedRow;
          // If the device lookup yields null, that null is passed on in the array as it is. The
          // array order is schedule id, device, then the three flags, and the receiving load
          // method must read it in that order. The date range is the panel's own, not the row's.
          Device device = this.panel.getMonitor().getDevices().getDevice(row.deviceId);

          ((Report07_31Context) this.panel.getParentReport()).getExtraPanelOne()
          .load(this.panel.dateFrom, this.panel.dateTo, 
          new Object[]{Integer.valueOf(row.routeScheduleId), device,
              Boolean.valueOf(panel.optionOne), Boolean.valueOf(panel.optionTwo), Boolean.valueOf(panel.optionThree)});

          ((Report07_31Context) this.panel.getParentReport()).getTabbedPane().setSelectedIndex(1);
        }
      } catch (IndexOutOfBoundsException ignored) {
        // selected row no longer exists
      }
    }
  }
}
