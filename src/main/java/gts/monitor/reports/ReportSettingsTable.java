/*
 * Shows the route selection list for ReportSettingsPanel, with a narrow checkbox column whose
 * header click toggles every row in the panel's shared selectedItems list.
 */
package gts.monitor.reports;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.routes.Route;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

/**
 * Таблица списка выбираемых объектов
 */
class ReportSettingsTable extends DefaultTable {
  final ReportSettingsPanel panel;
  
  ReportSettingsTable(ReportSettingsPanel panel, String tableId, GTableConfig config,
      GTableModel model) {
    this.panel = panel;
    super(tableId, config, model);
  } // ReportSettingsTable()


  protected void initializeColumns() {
    super.initializeColumns();
    // Column 0 is pinned to 20 pixels and edited with a checkbox styled like the table, so clicks
    // reach SelectionTableModel.setValueAt as Boolean values.
    columnModel.getColumn(0).setMinWidth(20);
    columnModel.getColumn(0).setMaxWidth(20);
    GCheckBox jCheckBox = new GCheckBox();
    jCheckBox.setFont(getFont());
    jCheckBox.setForeground(getForeground());
    jCheckBox.setBackground(getBackground());
    columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(jCheckBox));
  } // initializeColumns()


  public void mouseClickedHeader(MouseEvent e) {
    super.mouseClickedHeader(e);
    int column = columnModel.getColumnIndexAtX(e.getPoint().x);
    if (column == 0) {
      // If fewer items are selected than there are rows, the click adds each filtered Route not
      // yet present; otherwise it clears the whole selection, which makes the header a select-all
      // or select-none toggle.
      boolean isSelectAllRows = panel.selectedItems.size() < getModel().getRowCount();
      if (isSelectAllRows) {
        Object[] rows = getModel().getFilteredDataList().toArray();
        for (Object row : rows) {
          if (row == null || !(row instanceof Route)) continue;
          if (panel.selectedItems.indexOf((Route) row) == -1) {
            panel.selectedItems.add((Route) row);
          }
        }
      } else {
        panel.selectedItems.clear();
      }
      this.repaint();
    }
  } // mouseClickedHeader()

} // ReportSettingsTable
