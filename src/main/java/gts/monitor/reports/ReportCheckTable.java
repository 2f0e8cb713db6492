/*
 * Sensor summary table of a Report17To19Panel. Each row is an Object[] whose element 0 is a
 * DeviceSensor and whose element 1 holds the Boolean check flag. The table sets up a checkbox
 * column and a color column under grouped headers. It shows a tooltip only on the check column of
 * non-boolean sensors, and toggles every flag from the header. Hovering starts color editing, and
 * a double click opens a detail tab. That tab's data comes from the panel's three charts and its
 * three parallel report lists.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport18;
import gts.client.swing.GCheckBox;
import gts.client.swing.gtable.GTableCellEditorDefault;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog2.DefaultTable;
import gts.common.device.DeviceSensor;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * Таблица отчета.
 */
class ReportCheckTable extends DefaultTable {

    final Report17To19Panel panel;

    /**
     * Конструктор таблицы.
     *
     * @param tag Код таблицы
     * @param config Конфигурация таблицы
     * @param model Модель данных
     *
     */
    ReportCheckTable(Report17To19Panel panel, String tag, GTableConfig config, GTableModel model) {
        this.panel = panel;
        super(tag, config, model);
    }

    /**
     * super.initializeColumns() must run first so the columns exist. Column 0 is fixed at 20
     * pixels and uses a checkbox editor styled like the table. Column 1 is fixed at 22 pixels and
     * uses the color renderer and editor. The groups span columns 0–3 and 4–5, so the model needs
     * at least six columns.
     */
    protected void initializeColumns() {
        super.initializeColumns();
        GCheckBox checkBox = new GCheckBox();
        checkBox.setFont(getFont());
        checkBox.setForeground(getForeground());
        checkBox.setBackground(getBackground());
        columnModel.getColumn(0).setMinWidth(20);
        columnModel.getColumn(0).setMaxWidth(20);
        columnModel.getColumn(0).setCellEditor(new GTableCellEditorDefault(checkBox));

        columnModel.getColumn(1).setMinWidth(22);
        columnModel.getColumn(1).setMaxWidth(22);
        columnModel.getColumn(1).setCellRenderer(new ColorCellRenderer(panel));
        columnModel.getColumn(1).setCellEditor(new ColorCellEditor(panel));

        GTableColumnGroup group = new GTableColumnGroup(710);
        group.add(columnModel.getColumn(0));
        group.add(columnModel.getColumn(1));
        group.add(columnModel.getColumn(2));
        group.add(columnModel.getColumn(3));
        tableHeaderGroupable.addGroup(group);

        group = new GTableColumnGroup(215);
        group.add(columnModel.getColumn(4));
        group.add(columnModel.getColumn(5));
        tableHeaderGroupable.addGroup(group);
    }

    /**
     * cellRow and cellColumn hold the cell that last produced a tooltip, or -1 when none did.
     * getToolTipText writes them and getToolTipLocation reads them.
     */
    private int cellRow = 0;
    private int cellColumn = 0;

    /**
     * The tooltip is placed three quarters across and down the remembered cell. For example, a
     * cell at x 40 with width 80 gives 40 + 40 + 20 = 100. Returning null lets Swing choose its
     * default position.
     */
    public Point getToolTipLocation(MouseEvent e) {
        if(cellRow != -1 && cellColumn != -1) {
            Rectangle rect = getCellRect(cellRow, cellColumn, false);
            return new Point((rect.x+rect.width/2)+(rect.width/4), (rect.y+rect.height/2)+(rect.height/4));
        }
        return null;
    }

    /**
     * Text comes from the table config only for model column 0 of a row whose sensor is not
     * boolean. Every other cell gets null, which also clears the remembered cell.
     */
    public String getToolTipText(MouseEvent e) {
        String tiptext = null;
        Point p = e.getPoint();
        int row = rowAtPoint(p);
        int column = convertColumnIndexToModel(columnAtPoint(p));

        Object obj = null;
        // rowAtPoint returns -1 when the pointer is below the last row, so no row data is read in
        // that case.
        if(row >= 0){
            obj = getModel().getFilteredDataList().get(row);
        }
        if(obj != null && obj instanceof Object[]) {
            Object[] array = (Object[]) obj;
            if (array[0] instanceof DeviceSensor) {
                DeviceSensor sensor = (DeviceSensor) array[0];
                if(!sensor.isBool) {
                    if (column == 0) {
                        tiptext = tableConfig.getCellTooltip(column);
                    }
                }
            }
        }
        if(tiptext == null){
            cellRow = -1;
            cellColumn = -1;
        }else {
            cellRow = row;
            cellColumn = column;
        }
        return tiptext;
    };

    /**
     * Реакция на нажатие на заголовок.
     * Предусмотрено изменение столбца 0 - чек бокс.
     * При нажатии меняется состояние всей модели.
     * <br> {@inheritDoc}.
     *
     * @see gts.common.catalog2.DefaultTable
     */
    public void mouseClickedHeader(MouseEvent e) {
        super.mouseClickedHeader(e);
        // The x position is mapped to a view column index, so only a click over the first visible
        // column toggles the flags.
        int idx = columnModel.getColumnIndexAtX(e.getPoint().x);
        if(idx == 0){
            // Counts the Boolean flags in element 1 of every filtered row; rows without a Boolean
            // are ignored.
            int trueCnt = 0;
            int falseCnt = 0;
            Object[] list = getModel().getFilteredDataList().toArray();
            for(Object obj : list) {
                if(obj != null && obj instanceof Object[]) {
                    Object[] array = (Object[]) obj;
                    if (array[1] != null && array[1] instanceof Boolean) {
                        if ((Boolean) array[1]) trueCnt++;
                        else falseCnt++;
                    }
                }
            }
            // Flags are cleared only when at least one is set and none is clear; otherwise all
            // become true. For example, 3 true and 0 false gives false, 2 true and 1 false gives
            // true, and no Boolean rows gives true, which then changes nothing.
            boolean isCheck = trueCnt > 0 && falseCnt == 0 ? false : true;
            for(Object obj : list) {
                if(obj != null && obj instanceof Object[]) {
                    Object[] array = (Object[]) obj;
                    if (array[1] != null && array[1] instanceof Boolean) {
                        array[1] = isCheck;
                    }
                }
            }
            // After the flags change, the panel saves the selections, the table refreshes from the
            // changed rows, and the charts are rebuilt, in that order.
            panel.saveSelections();
            getModel().fireTableDataChanged();
            panel.refreshCharts();
        }
    }

    /***********************************************************************************************
     * События указателя мыши.
     **********************************************************************************************/

    /**
     * Реакция на перемещение курсора в пределах таблицы.
     * Над столбцом 1 включает редактирование ячейки.
     * <br> {@inheritDoc}.
     *
     * @see gts.common.catalog2.DefaultTable
     */
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);

        /** Информация о местоположении */
        Point point = e.getPoint();
        int row = rowAtPoint(point);
        int columnModel = convertColumnIndexToModel(columnAtPoint(point));
        // Hovering over model column 1 starts editing that cell, so the color button becomes
        // active under the pointer without a click. JTable.editCellAt refuses a row of -1 when the
        // pointer is outside the rows.
        if(columnModel == 1){
            editCellAt(row, columnModel);
        }
    }

    /**
     * Реакция на двойное нажатие кнопкой мыши.
     * Открывает вкладку с подробностями по выбранному датчику.
     */
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        if (e.getClickCount() == 2) {
            // The sensor comes from the selected row of the panel's summary table; without a
            // selection the click does nothing.
            java.lang.Object selectedObject = panel.summaryTable.getModel().getDataSelectedRow();
            if(selectedObject == null) return;
            DeviceSensor sensor = (DeviceSensor) ((Object[]) selectedObject)[0];
            DeviceDetailPanel chartPanel = new DeviceDetailPanel(panel.getMonitor(), panel.reportListener, panel.device, sensor);

            Color sensorColor = null;
            Point2D.Double[] gridPoints = null;
            Point2D.Double[] valuePoints = null;
            Point2D.Double[] offsetPoints = null;
            BReport18[] gridReports = null;
            BReport18[] valueReports = null;
            BReport18[] offsetReports = null;
            // Raw details are looked up by the sensor's internal number, cast to int and boxed as
            // an Integer key.
            List detailsRaw = (List) panel.detailsByNumber.get((int) sensor.internalNumber);

            // The first chart's selected series supplies the color, and each of the three charts
            // supplies its point array at the same index. With no selected series, these values
            // and the report arrays stay null when passed to setReportData.
            int currentIndex = panel.firstChart.getChartModel().getSelectedIndex();
            if(currentIndex >= 0) {
                sensorColor = panel.firstChart.getChartModel().getColor(currentIndex);
                gridPoints = panel.firstChart.getChartModel().getPoints(currentIndex);
                valuePoints = panel.secondChart.getChartModel().getPoints(currentIndex);
                offsetPoints = panel.thirdChart.getChartModel().getPoints(currentIndex);

                // The report lists are kept per non-boolean sensor, shown or not, so their index
                // counts the non-boolean rows up to the selected one, not the chart series.
                int reportIndex = -1;
                List rows = panel.summaryTable.getModel().getFilteredDataList();
                // For example, rows boolean, numeric, numeric with the third row selected give
                // reportIndex -1, then 0, then 1.
                for (int i = 0; i <= panel.summaryTable.getSelectedRow() && i < rows.size(); i++) {
                    if (!((DeviceSensor) ((Object[]) rows.get(i))[0]).isBool) {
                        reportIndex++;
                    }
                }
                // The same index selects from all three report lists, so they must stay parallel.
                gridReports = (BReport18[])panel.firstReports.get(reportIndex);
                valueReports = (BReport18[])panel.secondReports.get(reportIndex);
                offsetReports = (BReport18[])panel.thirdReports.get(reportIndex);
            }

            chartPanel.setReportData(sensorColor, gridPoints, valuePoints, offsetPoints, gridReports, valueReports, offsetReports, panel.extraList, detailsRaw);
            // The tab title is HTML: a normal-weight label from UIManager strings at key 710, a
            // non-breaking dash, then the sensor name. The new tab is added last, so selecting
            // getTabCount()-1 shows it.
            panel.tabbedPane.add("<html><nobr><font style=\"font-weight: normal;\">"+UIManager.getStrings().get(Integer.valueOf(710))+"&nbsp;-&nbsp;</font>"+sensor.name+"</nobr></html>", chartPanel, true, null);
            panel.tabbedPane.setSelectedIndex(panel.tabbedPane.getTabCount()-1);
        }
    }

}
