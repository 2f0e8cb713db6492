/*
 * Sets up the device information table of a route report panel: a fixed-width index column, two
 * grouped header bands, combo-box and time filters in the header, default hidden columns, and
 * column removal driven by the user's role flags. Cell painting goes to a ReportColorRenderer, and
 * the right-click popup belongs to the owning panel.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

class DeviceInfoTable extends DefaultTable {
  final RouteReportPanel owner;

  DeviceInfoTable(RouteReportPanel owner, String tableName, GTableConfig tableConfig, GTableModel model) {
    // Assigned before super() so it is already set if that constructor calls
    // initializeWidthColumns, which reads owner.context.
    this.owner = owner;
    super(tableName, tableConfig, model);
  }

  @Override
  protected void initializeColumns() {
    super.initializeColumns();

    // Equal minimum and maximum widths pin column 0 at exactly 40 pixels.
    columnModel.getColumn(0).setMinWidth(40);
    columnModel.getColumn(0).setMaxWidth(40);

    // Создаём группы заголовков таблицы
    GTableColumnGroup gtcg;
    // Columns 15–17 share one group header and 18–20 another; the numbers passed to the group
    // constructors are used as given.
    gtcg = new GTableColumnGroup(646);
    gtcg.add(columnModel.getColumn(15));
    gtcg.add(columnModel.getColumn(16));
    gtcg.add(columnModel.getColumn(17));
    tableHeaderGroupable.addGroup(gtcg);
    gtcg = new GTableColumnGroup(645);
    gtcg.add(columnModel.getColumn(18));
    gtcg.add(columnModel.getColumn(19));
    gtcg.add(columnModel.getColumn(20));
    tableHeaderGroupable.addGroup(gtcg);

    // Заголовки колонок
    GTableHeaderCellComboBoxRenderer renderer = new GTableHeaderCellComboBoxRenderer();
    // One renderer instance serves every combo-box header, while each column gets its own editor.
    // Columns 1–15 and 18 get combo-box filters, 17 and 20 get time filters bound to this table,
    // and 16 and 19 keep the default header.
    setHeaderCellRenderer(renderer, 1);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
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
    setHeaderCellRenderer(new TimeHeaderCellRenderer(this), 17);
    setHeaderCellEditor(new TimeHeaderCellEditor(this), 17);
    setHeaderCellRenderer(renderer, 18);
    setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 18);
    setHeaderCellRenderer(new TimeHeaderCellRenderer(this), 20);
    setHeaderCellEditor(new TimeHeaderCellEditor(this), 20);
  }

  @Override
  protected void initializeWidthColumns() {
    // The saved widths are read before the superclass pass, so the null test below reflects what
    // was stored beforehand.
    int[] widthCols = CommonUtils.parseIntArray(UIManager.settings.getProperty(getName() + "_WidthCols"), ",");
    super.initializeWidthColumns();
    // When no saved width list parses, columns 3 to 8 start hidden; a saved layout keeps its own
    // visibility.
    if (widthCols == null) {
      setVisibleColumn(false, 3);
      setVisibleColumn(false, 4);
      setVisibleColumn(false, 5);
      setVisibleColumn(false, 6);
      setVisibleColumn(false, 7);
      setVisibleColumn(false, 8);
    }
    
    // Скрываем колонки, которые не разрешены флагами роли пользователя
    RoleSnapshot roleSnapshot = this.owner.context.getMonitor().getBroker().getSession();
    // A null session skips the role checks and leaves every column available. Flags default to
    // true, so only an explicit false removes columns.
    if(roleSnapshot != null) {
      if(!roleSnapshot.getFlag("mon_device_info_plus_company", true)) {
        // Clearing both menu arrays takes columns 3 and 4 out of the column menu and its copy, so
        // the user cannot switch them back on. The layout is then written out, so the hidden state
        // holds even over a saved layout that showed them.
        tableConfig.getColumnsInMenu()[3] = false;
        tableConfig.getColumnsInMenu()[4] = false;
        tableConfig.getColumnsInMenuCopy()[3] = false;
        tableConfig.getColumnsInMenuCopy()[4] = false;

        setVisibleColumn(false, 3);
        setVisibleColumn(false, 4);

        writePropertiesWidthColumns();
      }
      // The same removal for columns 5 to 8, checked independently of the company flag.
      if(!roleSnapshot.getFlag("mon_device_info_plus_auto", true)) {
        tableConfig.getColumnsInMenu()[5] = false;
        tableConfig.getColumnsInMenu()[6] = false;
        tableConfig.getColumnsInMenu()[7] = false;
        tableConfig.getColumnsInMenu()[8] = false;
        tableConfig.getColumnsInMenuCopy()[5] = false;
        tableConfig.getColumnsInMenuCopy()[6] = false;
        tableConfig.getColumnsInMenuCopy()[7] = false;
        tableConfig.getColumnsInMenuCopy()[8] = false;

        setVisibleColumn(false, 5);
        setVisibleColumn(false, 6);
        setVisibleColumn(false, 7);
        setVisibleColumn(false, 8);

        writePropertiesWidthColumns();
      }
    }
  }

  /**
   * Used when cell renderers are built; the given column indexes go straight to
   * ReportColorRenderer.
   */
  protected TableCellRenderer instanceTableCellRenderer(int[] numberCol) {
    return new ReportColorRenderer(this, numberCol);
  }

  @Override
  public boolean popupTrigger(MouseEvent e) {
    // The owner's popup is shown 2 pixels below and right of the pointer, and only when the
    // superclass recognises a popup gesture; true tells the caller the event was handled.
    if (super.popupTrigger(e)) {
      owner.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
      return true;
    }
    return false;
  }
}
