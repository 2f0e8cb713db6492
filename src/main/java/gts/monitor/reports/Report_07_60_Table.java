package gts.monitor.reports;

import gts.broker.reports.BReport07_60;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.device.Device;

import java.awt.event.MouseEvent;

/**
 * Table of Report_07_60_Panel; a double click opens the detail report of the selected row.
 */
class Report_07_60_Table extends ReportTable4 {

  final Report_07_60_Panel panel;

  Report_07_60_Table(Report_07_60_Panel paramReportPanel1, String paramString, GTableConfig paramGTableConfig,
      GTableModel paramGTableModel) {
    this.panel = paramReportPanel1;
    super(paramString, paramGTableConfig, paramGTableModel);
  }

  @Override
  protected void initializeColumns()
  {
    super.initializeColumns();
    // Columns 5 and 6 share one header group; the indices assume the thirty column layout set up
    // in Report_07_60_Panel.
    GTableColumnGroup localGTableColumnGroup1 = new GTableColumnGroup(284);

    localGTableColumnGroup1.add(this.columnModel.getColumn(5));
    localGTableColumnGroup1.add(this.columnModel.getColumn(6));

    this.tableHeaderGroupable.addGroup(localGTableColumnGroup1);

    // Columns 7 to 27, twenty one in all, share the second header group.
    GTableColumnGroup localGTableColumnGroup2 = new GTableColumnGroup(285);
    localGTableColumnGroup2.add(this.columnModel.getColumn(7));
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
    localGTableColumnGroup2.add(this.columnModel.getColumn(24));
    localGTableColumnGroup2.add(this.columnModel.getColumn(25));
    localGTableColumnGroup2.add(this.columnModel.getColumn(26));
    localGTableColumnGroup2.add(this.columnModel.getColumn(27));

    this.tableHeaderGroupable.addGroup(localGTableColumnGroup2);

    // The last two columns, 28 and 29, form the third group.
    GTableColumnGroup localGTableColumnGroup3 = new GTableColumnGroup(286);
    localGTableColumnGroup3.add(this.columnModel.getColumn(28));
    localGTableColumnGroup3.add(this.columnModel.getColumn(29));

    this.tableHeaderGroupable.addGroup(localGTableColumnGroup3);

    // Header columns 1 to 4 get combo box headers; the renderer is shared, while each column gets
    // its own editor.
    GTableHeaderCellComboBoxRenderer localGTableHeaderCellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();

    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);

    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);

    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);

    setHeaderCellRenderer(localGTableHeaderCellComboBoxRenderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);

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

    // Only a double click acts, and only when the parent report is a Report07_31Context, which
    // holds the detail report and its tabs.
    if (paramMouseEvent.getClickCount() == 2 && this.panel.getParentReport() != null
        && (this.panel.getParentReport() instanceof Report07_31Context)) {
      try {
        Object localObject1 = ((Report_07_60_TM) getModel()).getDataSelectedRow();
        if ((localObject1 != null) && ((localObject1 instanceof BReport07_60))) {
          final BReport07_60 localBReport07_60 = (BReport07_60) localObject1;
          // The device may be null when the id is no longer known to the monitor; it is passed on
          // as is.
          Device localObject2 = this.panel.getMonitor().getDevices().getDevice(localBReport07_60.deviceId);

          ((Report07_31Context) this.panel.getParentReport()).getExtraPanelOne()
          .load(this.panel.dateFrom, this.panel.dateTo, 
          new Object[]{Integer.valueOf(localBReport07_60.routeScheduleId), localObject2,
              Boolean.valueOf(panel.optionOne), Boolean.valueOf(panel.optionTwo), Boolean.valueOf(panel.optionThree)});

          ((Report07_31Context) this.panel.getParentReport()).getTabbedPane().setSelectedIndex(1);
        }
      } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
        // selected row no longer exists
      }
    }
  }
}
