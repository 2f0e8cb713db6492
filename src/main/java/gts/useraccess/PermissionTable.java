/*
 * Table showing one user's controller links, with one checkbox column per permission. It sizes the
 * columns, gives each permission column its own checkbox editor and groups related headers.
 * Clicking a permission header starts a SettingToggleTask that flips that permission across the
 * rows in one broker call. It also places cell tooltips for the permission columns: getToolTipText
 * records the hovered cell, and getToolTipLocation uses it. The column-to-setting mapping in
 * mouseClickedHeader must match the one in PermissionTableModel.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellTextFieldEditor;
import gts.client.swing.gtable.GTableHeaderCellTextFieldRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

class PermissionTable extends DefaultTable {

  /**
   * The cell whose tooltip is showing. A value of -1 in either field means there is no tooltip
   * cell, and getToolTipLocation then returns null.
   */
  private int toolTipRow = 0, toolTipColumn = 0;

  final WorkGroupsPanel owner;

  PermissionTable(
    WorkGroupsPanel owner,
    String headerText,
    GTableConfig tableConfig, GTableModel tableModel
  ) {
    this.owner = owner;
    super(headerText, tableConfig, tableModel);
  }

  @Override
  protected void initializeColumns() {
    super.initializeColumns();

    // Column 0 holds the row number and column 1 the controller id, so both are pinned to 40
    // pixels.
    columnModel.getColumn(0).setMinWidth(40);
    columnModel.getColumn(0).setMaxWidth(40);

    columnModel.getColumn(1).setMinWidth(40);
    columnModel.getColumn(1).setMaxWidth(40);

    // Column 2, the controller name, gets a text-field header renderer and editor in place of the
    // plain header.
    setHeaderCellRenderer(new GTableHeaderCellTextFieldRenderer(), 2);
    setHeaderCellEditor(new GTableHeaderCellTextFieldEditor(), 2);

    // Each permission column gets its own GCheckBox styled like the table, so no two columns share
    // an editor component.
    GCheckBox checkbox = new GCheckBox();
    checkbox.setFont(getFont());
    checkbox.setForeground(getForeground());
    checkbox.setBackground(getBackground());
    columnModel.getColumn(3).setCellEditor(new GTableCellEditorDefault(checkbox));

    checkbox = new GCheckBox();
    checkbox.setFont(getFont());
    checkbox.setForeground(getForeground());
    checkbox.setBackground(getBackground());
    columnModel.getColumn(4).setCellEditor(new GTableCellEditorDefault(checkbox));

    checkbox = new GCheckBox();
    checkbox.setFont(getFont());
    checkbox.setForeground(getForeground());
    checkbox.setBackground(getBackground());
    // Columns 5 to 12 are pinned to 20 pixels, while columns 3 and 4 keep their default width.
    columnModel.getColumn(5).setMinWidth(20);
    columnModel.getColumn(5).setMaxWidth(20);
    columnModel.getColumn(5).setCellEditor(new GTableCellEditorDefault(checkbox));

    checkbox = new GCheckBox();
    checkbox.setFont(getFont());
    checkbox.setForeground(getForeground());
    checkbox.setBackground(getBackground());
    columnModel.getColumn(6).setMinWidth(20);
    columnModel.getColumn(6).setMaxWidth(20);
    columnModel.getColumn(6).setCellEditor(new GTableCellEditorDefault(checkbox));

    checkbox = new GCheckBox();
    checkbox.setFont(getFont());
    checkbox.setForeground(getForeground());
    checkbox.setBackground(getBackground());
    columnModel.getColumn(7).setMinWidth(20);
    columnModel.getColumn(7).setMaxWidth(20);
    columnModel.getColumn(7).setCellEditor(new GTableCellEditorDefault(checkbox));

    checkbox = new GCheckBox();
    checkbox.setFont(getFont());
    checkbox.setForeground(getForeground());
    checkbox.setBackground(getBackground());
    columnModel.getColumn(8).setMinWidth(20);
    columnModel.getColumn(8).setMaxWidth(20);
    columnModel.getColumn(8).setCellEditor(new GTableCellEditorDefault(checkbox));

    checkbox = new GCheckBox();
    checkbox.setFont(getFont());
    checkbox.setForeground(getForeground());
    checkbox.setBackground(getBackground());
    columnModel.getColumn(9).setMinWidth(20);
    columnModel.getColumn(9).setMaxWidth(20);
    columnModel.getColumn(9).setCellEditor(new GTableCellEditorDefault(checkbox));

    checkbox = new GCheckBox();
    checkbox.setFont(getFont());
    checkbox.setForeground(getForeground());
    checkbox.setBackground(getBackground());
    columnModel.getColumn(10).setMinWidth(20);
    columnModel.getColumn(10).setMaxWidth(20);
    columnModel.getColumn(10).setCellEditor(new GTableCellEditorDefault(checkbox));

    checkbox = new GCheckBox();
    checkbox.setFont(getFont());
    checkbox.setForeground(getForeground());
    checkbox.setBackground(getBackground());
    columnModel.getColumn(11).setMinWidth(20);
    columnModel.getColumn(11).setMaxWidth(20);
    columnModel.getColumn(11).setCellEditor(new GTableCellEditorDefault(checkbox));

    checkbox = new GCheckBox();
    checkbox.setFont(getFont());
    checkbox.setForeground(getForeground());
    checkbox.setBackground(getBackground());
    columnModel.getColumn(12).setMinWidth(20);
    columnModel.getColumn(12).setMaxWidth(20);
    columnModel.getColumn(12).setCellEditor(new GTableCellEditorDefault(checkbox));

    // Columns 5 and 6, the files and files_edit flags, sit under one grouped header.
    GTableColumnGroup columnGroup = new GTableColumnGroup(1940);
    columnGroup.add(columnModel.getColumn(5));
    columnGroup.add(columnModel.getColumn(6));
    tableHeaderGroupable.addGroup(columnGroup);

    // Columns 7 to 12, the designer permission and its five panel flags, sit under a second
    // grouped header.
    columnGroup = new GTableColumnGroup(986);
    columnGroup.add(columnModel.getColumn(7));
    columnGroup.add(columnModel.getColumn(8));
    columnGroup.add(columnModel.getColumn(9));
    columnGroup.add(columnModel.getColumn(10));
    columnGroup.add(columnModel.getColumn(11));
    columnGroup.add(columnModel.getColumn(12));
    tableHeaderGroupable.addGroup(columnGroup);
  }

  /**
   * Places the tooltip three quarters of the way across and down the cell recorded by the last
   * getToolTipText call. For a cell at x 100 with width 20, that gives x 100 + 10 + 5 = 115.
   */
  @Override
  public Point getToolTipLocation(MouseEvent e) {
    if (toolTipRow == -1 || toolTipColumn == -1) return null;

    Rectangle cellRectangle = getCellRect(toolTipRow, toolTipColumn, false);
    return new Point(
      cellRectangle.x + (cellRectangle.width / 2) + (cellRectangle.width / 4),
      cellRectangle.y + (cellRectangle.height / 2) + (cellRectangle.height / 4)
    );
  }

  /**
   * Only model columns 3 and up can have a tooltip, and its text comes from the table config. The
   * hovered row and column are stored for getToolTipLocation, or reset to -1 when there is no tip.
   */
  @Override
  public String getToolTipText(MouseEvent e) {
    String tip = null;
    Point point = e.getPoint();
    int row = rowAtPoint(point);
    // The view column is converted to its model index, so the tooltip text follows the permission
    // column.
    int col = convertColumnIndexToModel(columnAtPoint(point));
    if (col >= 3) tip = tableConfig.getCellTooltip(col);
    if (tip == null) {
      toolTipRow = -1;
      toolTipColumn = -1;
    } else {
      toolTipRow = row;
      toolTipColumn = col;
    }
    return tip;
  }

  /**
   * The caller only constructs the task and keeps no reference to it.
   */
  private void openEditor(String settingName) {
    new SettingToggleTask(this, settingName);
  }

  /**
   * Maps the clicked header column to a setting name: column 3 toggles "edit", column 6 toggles
   * "files_edit", and so on up to column 12. Clicks on columns 0 to 2 go only to the parent
   * handler.
   */
  @Override
  public void mouseClickedHeader(MouseEvent e) {
    super.mouseClickedHeader(e);
    // getColumnIndexAtX gives a view index, so these cases assume the columns keep their model
    // order.
    int column = columnModel.getColumnIndexAtX(e.getPoint().x);
    switch (column) {
      case 3:
        openEditor("edit");
        break;
      case 4:
        openEditor("select_zones");
        break;
      case 5:
        openEditor("files");
        break;
      case 6:
        openEditor("files_edit");
        break;
      case 7:
        openEditor("designer");
        break;
      case 8:
        openEditor("designer_panel_1_edit");
        break;
      case 9:
        openEditor("designer_panel_2_edit");
        break;
      case 10:
        openEditor("designer_panel_3_edit");
        break;
      case 11:
        openEditor("designer_panel_4_edit");
        break;
      case 12:
        openEditor("designer_panel_back_edit");
        break;
      default:
        // just ignore
    }
  }

}
