/*
 * Report 26.6 table model: one row per fuel terminal record, with a totals row at the bottom.
 * order() sorts through the superclass, then sums every record's values array into a double[] and
 * appends it as the last row. initializeTableCellSpanAttribute() merges columns 1 to 3 of that
 * totals row. getValue() resolves each record's terminal, then its station, then the station's
 * device through the report adapter. Columns 0 to 3 hold the row number, device indicator, station
 * name and terminal name, and column 4 onward maps to values[column - 4]. getValueAt() then
 * formats each cell for display.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.devices.BDevice;
import gts.broker.reports.BReport26_6;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Таблица отчета 26.6
 *
 */
public class Report_26_6_TM extends ReportTM {

    // конструктор по умолчанию
    public Report_26_6_TM() {
        // Column titles come from one localized string, split at "::" into one header per part.
        super(UIManager.getStrings().get(1669).split("::")); // колонки
    }

    // конструктор
    public Report_26_6_TM(String[] columns) {
        super(columns); // колонки
    }

    // переинициализация атрибутов объединения ячеек
    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        // The row-count check matches order(), which appends a totals row only when there is more
        // than one entry. An IndexOutOfBoundsException from an empty or shrunken list is
        // swallowed, so no span is set.
        if (getRowCount() > 1) try {
            Object record = getFilteredDataList().get(getFilteredDataList().size() - 1);
            // Only the appended double[] totals row gets a span, so its label in column 1 covers
            // the station and terminal columns.
            if (record != null && (record instanceof double[]))
                getTableCellSpanAttribute().combine(new int[]{getFilteredDataList().size() - 1}, new int[]{1, 2, 3});
        } catch (IndexOutOfBoundsException ioob) {
        }
    }

    // сортировка данных
    @Override
    public List order(List data) {
        List orderedData = new ArrayList();
        // Copying into a new list means appending the total never touches the list returned by the
        // superclass.
        orderedData.addAll(super.order(data));
        if (orderedData.size() > 1) {
            double[] total = null;
            Object item;
            for (int i = 0; i < orderedData.size(); i++)
                if ((item = orderedData.get(i)) != null && (item instanceof BReport26_6)) {
                    BReport26_6 curr = (BReport26_6) item;
                    if (curr.values == null) continue;
                    // The total takes its size from the first record that has values, and records
                    // whose values length differs are skipped. Example: {1.5, 2} and {3, 4} give
                    // {4.5, 6}.
                    if (total == null) total = new double[curr.values.length];
                    if (total.length != curr.values.length) continue;
                    for (int k = 0; k < total.length; k++)
                        total[k] += curr.values[k];
                }
            // When no BReport26_6 has values, total stays null and is appended as is.
            orderedData.add(total);
        }
        return orderedData;
    }

    // получить данные таблицы по строке data и номеру колонки column
    @Override
    public Object getValue(Object data, int column) {
        // Summary rows pass through unchanged, so getValueAt can recognise them.
        if (data == null) return null;
        if (data instanceof SummaryRow) return data;
        Object result = null;
        if (data instanceof BReport26_6) {
            BReport26_6 item = (BReport26_6) data;
            // Each lookup yields null when the adapter is absent or the id is not found, and the
            // station lookup also needs the terminal.
            BCatalogFuelTerminal fuelTerminal = getReportAdapter() != null ? getReportAdapter().getCatalogFuelTerminalById(item.catalogFuelTerminalId) : null; // топл.терминал
            BCatalogFuelStation fuelStation = fuelTerminal != null && getReportAdapter() != null ? getReportAdapter().getCatalogFuelStationById(fuelTerminal.catalogFuelStationId) : null; // заправка
            switch (column) {
                case 0:
                    // Column 0 returns a non-null placeholder because getValueAt replaces it with
                    // the row number only when the result is non-null.
                    result = 0;
                    break;
                case 1: {
                    BDevice fuelStationDevice = fuelStation != null && getReportAdapter() != null ? getReportAdapter().getDeviceById(fuelStation.deviceId) : null; // устройство заправки
                    // The indicator is one of two localized strings, chosen by whether the
                    // station's device can be found.
                    result = fuelStationDevice != null ? UIManager.getStrings().get(1378) : UIManager.getStrings().get(1624);
                    break;
                }
                case 2:
                    result = fuelStation != null ? fuelStation.name : null;
                    break;
                case 3:
                    result = fuelTerminal != null ? fuelTerminal.name : null;
                    break;
            }
            // Column 4 reads values[0], column 5 reads values[1], and so on. An index past the
            // array leaves null, which later shows as an empty cell.
            if (column > 3) {
                if (item.values != null && (column - 4) < item.values.length)
                    result = item.values[column - 4];
            }
        } else if ((data instanceof double[]) && column > 3) {
            if ((column - 4) < ((double[]) data).length)
                result = ((double[]) data)[column - 4];
        }
        return result;
    }

    // получить значение ячейки строка/колонка
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object data = null;
        // получаем строку данных таблицы
        try {
            data = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException ioob) {
        }

        Object result = data;

        if (data != null && !(data instanceof SummaryRow)) {
            // A row counts as terminal data unless it is the last row of a list with more than one
            // entry. That last row is the total appended by order(); a single-row list has no
            // total.
            if (rowIndex < getFilteredDataList().size() - 1 || getFilteredDataList().size() == 1) { // данные по терминалу
                result = getValue(data, columnIndex);
                if (result != null)
                    switch (columnIndex) {
                        case 0: // номер строки в таблице
                            result = rowIndex + 1;
                            break;
                    }
                // Zero values are shown blank, and other values go through the shared two-decimal
                // format.
                if (columnIndex > 3 && result != null)
                    result = (double) result != 0 ? UIManager.twoDecimalFormat.format((Double) result) : null;
            } else if (data instanceof double[]) { // итоговая строка
                // On the totals row, columns 2 and 3 fall under the span set for columns 1 to 3.
                if (columnIndex == 0) // нет номера строки
                    result = null;
                else if (columnIndex == 1) // индикатор устройства
                    result = UIManager.getStrings().get(255);
                else if (columnIndex > 3) {
                    if (columnIndex - 4 < ((double[]) data).length)
                        result = ((double[]) data)[columnIndex - 4] != 0 ? UIManager.twoDecimalFormat.format(((double[]) data)[columnIndex - 4]) : null;
                }
            }
        }
        // Null is turned into an empty string so renderers never receive null.
        return result != null ? result : "";
    }
}
