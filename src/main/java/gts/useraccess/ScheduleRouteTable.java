/*
 * Column 0 is fixed at 40 pixels, and every column from 9 to the last gets a check box editor
 * styled with the table's font and colours. A header click on columns 10 to 13 hands that column
 * to panel.applyScheduleLinkChange, but only while the panel's add route button is enabled. Clicks
 * on other columns get only the inherited header handling.
 */
package gts.useraccess;

import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.catalog2.DefaultTable;

import java.awt.event.MouseEvent;

/**
 * Таблица расписаний выбранных назначенных маршрутов с флагами доступа в колонках 9 - 13.
 */
class ScheduleRouteTable extends DefaultTable {
    /** Владелец таблицы */
    final UserAccessRoutesPanel panel;

    ScheduleRouteTable(UserAccessRoutesPanel panel, String id, GTableConfig config, GTableModel model) {
        this.panel = panel;
        super(id, config, model);
    }

    @Override
    protected void initializeColumns() {
        super.initializeColumns();
        columnModel.getColumn(0).setMinWidth(40);
        columnModel.getColumn(0).setMaxWidth(40);
        // With fewer than 10 columns, this loop adds no editors.
        for (int column = 9; column < getColumnCount(); column++) {
            GCheckBox checkBox = new GCheckBox();
            checkBox.setFont(getFont());
            checkBox.setForeground(getForeground());
            checkBox.setBackground(getBackground());
            columnModel.getColumn(column).setCellEditor(new GTableCellEditorDefault(checkBox));
        }
    }

    @Override
    public void mouseClickedHeader(MouseEvent event) {
        super.mouseClickedHeader(event);
        if (!panel.addRouteButton.isEnabled()) {
            return;
        }
        // Column 9, the schedule link itself, is set row by row only.
        int column = columnModel.getColumnIndexAtX(event.getPoint().x);
        // getColumnIndexAtX returns -1 outside every column, which falls outside this range.
        if (column >= 10 && column <= 13) {
            panel.applyScheduleLinkChange(column);
        }
    }
}
