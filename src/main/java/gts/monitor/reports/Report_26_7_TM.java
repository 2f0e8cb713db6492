/*
 * Report 26.7 table model: records grouped by date. order() sorts through the superclass, then
 * rebuilds the list: an Integer date header before each date, that date's records, and a double[]
 * subtotal after any date with more than one record. It also fills groupRowNumbers, which runs
 * parallel to that list with the record's position inside its date, or null for header and
 * subtotal rows. getValueAt() reads both lists by the same row index, so they stay consistent only
 * while order() has produced the current filtered list. Cell spans and background types pick out
 * the header and subtotal rows.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.devices.BDevice;
import gts.broker.reports.BReport26_7;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Таблица отчета 26.7
 *
 */
public class Report_26_7_TM extends ReportTM {

    // номера строк с данными по терминалу в пределах одной даты
    protected List groupRowNumbers = new ArrayList();

    // конструктор по умолчанию
    public Report_26_7_TM() {
        // Column titles come from one localized string, split at "::".
        super(UIManager.getStrings().get(1669).split("::")); // колонки
    }

    // конструктор
    public Report_26_7_TM(String[] columns) {
        super(columns); // колонки
    }

    // переинициализация атрибутов объединения ячеек
    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        if (getTableCellSpanAttribute() != null) {
            // Lists every column index, so a date header row can be merged across the whole width.
            int columns[] = new int[getColumnCount()];
            for (int i = 0; i < getColumnCount(); i++)
                columns[i] = i;
            // Date headers (Integer) are merged across all columns, and subtotal arrays across
            // columns 1 to 3. A list that shrinks during the loop ends it through the caught
            // exception.
            for (int i = 0; i < getFilteredDataList().size(); i++) {
                try {
                    Object record = getFilteredDataList().get(i);
                    if (record != null) {
                        if (record instanceof Integer)
                            getTableCellSpanAttribute().combine(new int[]{i}, columns);
                        else if (record instanceof double[]) // объединяем под индикатор устройства
                            getTableCellSpanAttribute().combine(new int[]{i}, new int[]{1, 2, 3});
                    }
                } catch (IndexOutOfBoundsException ioob) {
                    break;
                }
            }
        }
    }

    // инициализировать сортировщик столбца
    @SuppressWarnings("rawtypes")
    @Override
    public Comparator instanceTableComparator(int sortedColumnIndex) {
        // Column sorting is delegated to Report26_7Comparator, built from this model and the
        // chosen column.
        return new Report26_7Comparator(this, this, sortedColumnIndex);
    }

    // сортировка данных
    @Override
    public List order(List data) {
        List orderedData = super.order(data);
        // Cleared first, so the numbers never outlive a previous ordering; on the early return
        // below they stay empty and record rows show no number.
        groupRowNumbers.clear();
        // итоговые данные по терминалу не в режиме загрузки
        if (orderedData == null || orderedData.isEmpty() || containsLoadingRecord(data)) return orderedData;
        List groupedData = new ArrayList();
        // A currentDate of 0 means no group has started yet. Records dated 0 at the start
        // therefore get no header and are not summed.
        int currentDate = 0;
        int currentDateRecordsCount = 0;
        double[] total = null;
        BReport26_7 curr;
        for (int i = 0; i < orderedData.size(); i++) {
            Object item = orderedData.get(i);
            if (item != null && (item instanceof BReport26_7)) {
                curr = (BReport26_7) item;
                // A group ends whenever the date changes, so grouping relies on equal dates being
                // adjacent after sorting; a date that reappears later gets a second header.
                if (currentDate != curr.date) {
                    // The closing group's subtotal is added only when it held more than one
                    // record.
                    if (total != null && currentDateRecordsCount > 1)
                        groupedData.add(total);
                    currentDateRecordsCount = 0;
                    // Each group's subtotal takes its size from the group's first record; when
                    // that record has no values, the group gets no subtotal.
                    total = curr.values != null ? new double[curr.values.length] : null;
                    groupedData.add(currentDate = curr.date);
                }
                // A record whose values length differs is still listed and counted, but it is not
                // summed.
                if (total != null && curr.values != null && total.length == curr.values.length)
                    for (int k = 0; k < total.length; k++)
                        total[k] += curr.values[k];
                // Entries that are not BReport26_7 are never copied into the grouped list, so they
                // disappear from the table.
                groupedData.add(item);
                currentDateRecordsCount++;
            }
        }
        // The last group has no following date change, so it is closed here. Example: dates 5, 5,
        // 6 give [5, r1, r2, total, 6, r3].
        if (currentDate > 0 && total != null && currentDateRecordsCount > 1) // если у одной даты более одного терминала, добавляем строку с общими данными
            groupedData.add(total);
        orderedData = groupedData;
        // создаем номера видимых строк
        int groupNumber = 0;
        // For the example above the numbers are [null, 1, 2, null, null, 1]: a non-record row
        // resets the count, so numbering restarts in each date.
        for (int i = 0; i < orderedData.size(); i++) {
            try {
                if (orderedData.get(i) instanceof BReport26_7)
                    groupRowNumbers.add(++groupNumber);
                else {
                    groupNumber = 0;
                    groupRowNumbers.add(null);
                }
            } catch (IndexOutOfBoundsException ioob) {
                break;
            }
        }
        return orderedData;
    }

    // получить данные таблицы по строке data и номеру колонки column
    @Override
    public Object getValue(Object data, int column) {
        if (data == null) return null;
        if (data instanceof SummaryRow) return data;
        Object result = null;
        if (data instanceof BReport26_7) {
            BReport26_7 item = (BReport26_7) data;
            BCatalogFuelTerminal fuelTerminal = getReportAdapter() != null ? getReportAdapter().getCatalogFuelTerminalById(item.catalogFuelTerminalId) : null; // топл.терминал
            BCatalogFuelStation fuelStation = fuelTerminal != null && getReportAdapter() != null ? getReportAdapter().getCatalogFuelStationById(fuelTerminal.catalogFuelStationId) : null; // заправка
            switch (column) {
                case 0:
                    result = 0;
                    break;
                case 1: {
                    BDevice fuelStationDevice = fuelStation != null && getReportAdapter() != null ? getReportAdapter().getDeviceById(fuelStation.deviceId) : null; // устройство заправки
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
            // Column 4 onward maps to values[column - 4]; an index past the array leaves null.
            if (column > 3) {
                if (item.values != null && (column - 4) < item.values.length)
                    result = item.values[column - 4];
            }
        } else if ((data instanceof double[]) && column > 3) {
            if ((column - 4) < ((double[]) data).length)
                result = ((double[]) data)[column - 4];
        } else if (data instanceof Integer) // дата в данных
            result = data;
        return result;
    }

    // получить значение ячейки строка/колонка
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object data = null;
        Object rowNumber = null;
        try {
            // Stays null when the row index is outside groupRowNumbers, and that cell then shows
            // empty.
            rowNumber = groupRowNumbers.get(rowIndex);
        } catch (IndexOutOfBoundsException ioob) {
        }
        // получаем строку данных таблицы
        try {
            data = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException ioob) {
        }

        Object result = data;

        if (data != null && !(data instanceof SummaryRow)) {
            if (data instanceof BReport26_7) {
                result = getValue(data, columnIndex);
                if (result != null) {
                    switch (columnIndex) {
                        case 0: // номер строки в таблице
                            // Column 0 shows the record's position within its date, not its
                            // position in the table.
                            result = rowNumber;
                            break;
                    }
                    // Zero values show blank; other values use the two-decimal format.
                    if (columnIndex > 3)
                        result = (double) result != 0 ? UIManager.twoDecimalFormat.format((Double) result) : null;
                }
            } else if (data instanceof double[]) { // итоговая строка
                // Subtotal rows show no number, a localized label in column 1 and the formatted
                // sums from column 4 onward.
                if (columnIndex == 0) // нет номера строки
                    result = null;
                else if (columnIndex == 1) // индикатор устройства
                    result = UIManager.getStrings().get(255);
                else if (columnIndex > 3) {
                    if (columnIndex - 4 < ((double[]) data).length)
                        result = ((double[]) data)[columnIndex - 4] != 0 ? UIManager.twoDecimalFormat.format(((double[]) data)[columnIndex - 4]) : null;
                }
            } else if (data instanceof Integer) // заголовок даты
                result = UIManager.dateFormat.format(CommonUtils.decodeDate((Integer) data));
        }
        return result != null ? result : "";
    }

    // тип фона ячейки (передается рендерам)
    @Override
    public int getCellBackgroundType(int rowIndex, int columnIndex) {
        // Date header rows get background type 1; all other rows, including out-of-range indexes,
        // get 0.
        try {
            Object record = getFilteredDataList().get(rowIndex);
            if (record != null && (record instanceof Integer)) // строка с датой
                return 1;
            return 0;
        } catch (IndexOutOfBoundsException ioob) {
            return 0;
        }
    }
}
