/*
 * Shows route schedule records on the schedule-device link panel. Column 0 holds an editable
 * checkbox; clicking its header toggles the marks on all rows through ToggleRowsThread, and
 * RouteScheduleCellRenderer paints marked rows as selected. Header cells carry combo-box filters,
 * and columns 4–9 start hidden when there is no saved layout. Tooltips on column 15 warn when a
 * record's schedule is not part of the owner's route. getToolTipText remembers the cell it
 * answered for, and getToolTipLocation centres the tooltip on that cell.
 */
package gts.monitor.routes;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog2.DefaultTable;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteRecord;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class RouteScheduleTable extends DefaultTable {
  /**
   * These hold the cell, by row and model column, of the last non-null tooltip; -1 in both means
   * there is no tooltip.
   */
  private int toolTipRow = 0;
  private int toolTipColumn = 0;
  final RouteScheduleDeviceLinkPanel owner;

  RouteScheduleTable(RouteScheduleDeviceLinkPanel owner, String tableName, GTableConfig tableConfig, GTableModel model) {
    // Assigned before super() so overridden methods reached from that constructor can already use
    // it.
    this.owner = owner;
    super(tableName, tableConfig, model);
  }

  protected TableCellRenderer instanceTableCellRenderer(int[] numberColencoding) {
    return new RouteScheduleCellRenderer(this, numberColencoding);
  }

  @Override
  protected void initializeColumns() {
    super.initializeColumns();

    // The checkbox editor copies the table's font and foreground and uses the selection
    // background, so an edited cell looks like a selected row.
    GCheckBox checkBox = new GCheckBox();
    checkBox.setFont(getFont());
    checkBox.setForeground(getForeground());
    checkBox.setBackground(getSelectionBackground());

    // Equal minimum and maximum widths fix the checkbox column at 20 pixels and column 1 at 40.
    columnModel.getColumn(0).setMinWidth(20);
    columnModel.getColumn(0).setMaxWidth(20);
    columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkBox));
    columnModel.getColumn(1).setMinWidth(40);
    columnModel.getColumn(1).setMaxWidth(40);
    // Создаём группы заголовков таблицы
    GTableColumnGroup gtcg;
    // Columns 11–12 and 13–14 are paired under group headers; the constructor numbers are used as
    // given.
    gtcg = new GTableColumnGroup(940);
    gtcg.add(columnModel.getColumn(11));
    gtcg.add(columnModel.getColumn(12));
    tableHeaderGroupable.addGroup(gtcg);
    gtcg = new GTableColumnGroup(1851);
    gtcg.add(columnModel.getColumn(13));
    gtcg.add(columnModel.getColumn(14));
    tableHeaderGroupable.addGroup(gtcg);

    // заголовки колонок
    GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
    setHeaderCellRenderer(renderer, 2);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
    setHeaderCellRenderer(renderer, 3);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
    setHeaderCellRenderer(renderer, 4);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
    setHeaderCellRenderer(renderer, 5);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
    setHeaderCellRenderer(renderer, 6);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
    setHeaderCellRenderer(renderer, 7);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
    setHeaderCellRenderer(renderer, 8);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);
    setHeaderCellRenderer(renderer, 9);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 9);
    setHeaderCellRenderer(renderer, 10);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 10);
    setHeaderCellRenderer(renderer, 11);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 11);
    setHeaderCellRenderer(renderer, 12);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);
    setHeaderCellRenderer(renderer, 13);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);
    setHeaderCellRenderer(renderer, 14);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 14);
    setHeaderCellRenderer(renderer, 15);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 15);
    setHeaderCellRenderer(renderer, 19);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 19);
  }

  @Override
  protected void initializeWidthColumns() {
    // The saved widths are read before the superclass pass. When no saved width list parses,
    // columns 4 to 9 start hidden; otherwise the saved layout decides.
    int[] widthCols = CommonUtils.parseIntArray(UIManager.settings.getProperty(getName() + "_WidthCols"), ",");
    super.initializeWidthColumns();
    if (widthCols == null) {
      setVisibleColumn(false, 4);
      setVisibleColumn(false, 5);
      setVisibleColumn(false, 6);
      setVisibleColumn(false, 7);
      setVisibleColumn(false, 8);
      setVisibleColumn(false, 9);
    }
  }

  @Override
  public Point getToolTipLocation(MouseEvent e) {
    // Returning null lets Swing place the tooltip at its default position.
    if ((toolTipRow != -1) && (toolTipColumn != -1)) {
      Rectangle rectangle = getCellRect(toolTipRow, toolTipColumn, false);
      return new Point((int) rectangle.getCenterX(), (int) rectangle.getCenterY());
    }
    return null;
  }

  @Override
  public String getToolTipText(MouseEvent e) {
    Point Hp = e.getPoint();
    int row = rowAtPoint(Hp);
    int column = columnAtPoint(Hp);
    column = convertColumnIndexToModel(column);
    // The column's configured tooltip is the default. row is -1 when the pointer is below the last
    // row.
    String toolTipText = tableConfig.getCellTooltip(column);
    // Example: a record whose routeScheduleId maps to an event type that the owner's route does
    // not contain gets string 2191 instead of the column tooltip. A null route, a row of -1 or an
    // unknown schedule id keeps the default.
    if (column == 15) {       // если маршрут не допускает расписание этой записи
      Route route = owner.getRoute();
      if (route != null && row != -1) {
        Object data = getModel().getFilteredDataList().get(row);
        if (data != null && data instanceof RouteRecord) {
          RouteEventType ret = owner.navigator.getRouteChecker().getRouteSchedule(((RouteRecord) data).routeScheduleId);
          if (ret != null && !route.contains(ret)) {
            toolTipText = UIManager.getStrings().get(2191);
          }
        }
      }
    }
    // The cell is remembered only when text exists, so getToolTipLocation falls back to the
    // default position otherwise.
    if (toolTipText == null) {
      toolTipRow = -1;
      toolTipColumn = -1;
    } else {
      toolTipRow = row;
      toolTipColumn = column;
    }
    return toolTipText;
  }

  @Override
  public void mouseClickedHeader(MouseEvent e) {
    super.mouseClickedHeader(e);
    // The header x position maps to a view column, so the toggle fires for whichever column is
    // shown first. Only the thread object is constructed here; no start call is made.
    if (columnModel.getColumnIndexAtX(e.getPoint().x) == 0) {
      new ToggleRowsThread(this);
    }
  }

  @Override
  public boolean popupTrigger(MouseEvent e) {
    if (super.popupTrigger(e)) {
      // The export entries are rebuilt before the menu shows, and sub-element 10 is enabled only
      // while the owner holds copied links.
      owner.tableExporter.rebuildMenu();
      owner.popupMenu.getSubElements()[10].getComponent().setEnabled(!owner.copiedLinks.isEmpty());
      owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    return false;
  }
}
