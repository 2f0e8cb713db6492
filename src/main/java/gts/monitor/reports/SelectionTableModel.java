/*
 * Presents Route rows as a checkbox column tied to membership in the panel's selectedItems and a
 * text column from Route.toString, and writes checkbox edits back to that list. Reads go through
 * getValue, and getValueAt turns a missing row or a null value into an empty string.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableModel;
import gts.common.routes.Route;

import javax.swing.UIManager;

/**
 * Модель таблицы настроек отчёта
 */
class SelectionTableModel extends GTableModel {

  final ReportSettingsPanel panel;
  
  /**
   * Конструктор
   * @param panel панель настроек отчёта
   * @param columnNames заголовки столбцов
   */
  public SelectionTableModel(ReportSettingsPanel panel, String[] columnNames) {
    this.panel = panel;
    super(columnNames);
  } // SelectionTableModel()


  public Object getValue(Object row, int column) {
    Object value = null;
    if (row != null && row instanceof Route) {
      switch (column) {
        case 0: {
          // Membership is tested with indexOf, so Route's equals decides which rows show as
          // checked.
          value = Boolean.valueOf(panel.selectedItems.indexOf(row) >= 0);
          break;
        }
        case 1: {
          value = ((Route)row).toString();
          break;
        }
      }
    }
    return value;
  } // getValue()


  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;
    try {
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
    } catch (IndexOutOfBoundsException e) {}
    return value != null ? value : "";
  } // getValueAt()


  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return columnIndex == 0;
  } // isCellEditable()


  public void setValueAt(Object value, int row, int column) {
    Object o = null;
    try {
      o = getFilteredDataList().get(row);
    } catch (IndexOutOfBoundsException e) {}

    // An index outside the filtered list leaves o null, so the edit is ignored.
    if (o == null || !(o instanceof Route)) return;

    Route r = (Route)o;

    switch (column) {
      case 0: {
        if (value instanceof Boolean) {
          int indexSelectedRowPrev = getIndexSelectedRowPrev();
          // A shift-click, read as the Swing UIManager value PRESSED_STATE_VK_SHIFT equal to 1,
          // applies the new value to every row from the previous index to this one inclusive,
          // capped at the list length; for example, previous 2 and clicked 5 sets rows 2 through
          // 5.
          if (UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && indexSelectedRowPrev >= 0) {
            Object[] rows = getFilteredDataList().toArray();
            for (int i = Math.min(indexSelectedRowPrev, row);
                 i <= Math.max(indexSelectedRowPrev, row) && i < rows.length;
                 i++) {
              if (rows[i] == null || !(rows[i] instanceof Route)) continue;
              Route r1 = (Route)rows[i];
              if (((Boolean)value).booleanValue()) {
                // Each add is guarded by indexOf, so a route is never listed twice.
                if (panel.selectedItems.indexOf(r1) == -1) {
                  panel.selectedItems.add(r1);
                }
              } else {
                panel.selectedItems.remove(r1);
              }
            }
          } else {
            if (((Boolean)value).booleanValue()) {
              if (panel.selectedItems.indexOf(r) == -1) {
                panel.selectedItems.add(r);
              }
            } else {
              panel.selectedItems.remove(r);
            }
          }
          if (getTable() != null) getTable().repaint();
        }
        break;
      }
    }
  } // setValueAt()

} // SelectionTableModel
