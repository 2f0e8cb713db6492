/*
 * Turns a list of per-device-group report records into a table grouped by date. Each run of
 * adjacent same-date records gets a date heading, runs of two or more also get a totals row, and
 * each record is numbered within its run. order builds this mixed list of Integer date headings,
 * BReport32_07 records and Object[] totals, and fills groupRowNumbers in step with it. getValueAt
 * tells the three row kinds apart by type and formats each cell, using getValue for raw record
 * fields. initializeTableCellSpanAttribute reads the same list to merge heading and totals cells.
 * Row numbers come only from order, so column 0 shows them only after order has run on the data
 * being shown.
 */
package gts.monitor.reports;

import gts.broker.devices.BDeviceGroup;
import gts.broker.reports.BReport32_07;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_32_07_TM extends ReportTM {

    public Report_32_07_TM() {
        // The default column titles come from one resource string split on "::", one title per
        // column.
        this(UIManager.getStrings().get(2208).split("::"));
    }

    public Report_32_07_TM(String[] columnNames) {
        super(columnNames);
    }
    
    /**
     * Row-in-run number for each item of the list order returns, kept at the same index. Records
     * get 1, 2, and so on, and headings and totals rows hold null, with counting starting again
     * after each of them. getValueAt reads it by table row index.
     */
    protected List groupRowNumbers = new ArrayList();

    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        // объединение ячеек
        int[] allColumns = new int[getColumnCount()];
        // Holds 0 to n-1 so that a date heading can be merged over every column.
        for (int i = 0; i < getColumnCount(); i++) {
            allColumns[i] = i;
        }
        int[] columns = new int[]{0, 1};
        // Integer items are date headings and Object[] items are totals rows; records are left
        // unmerged.
        for (int i = 0; i < getFilteredDataList().size(); i++) {
            try {
                Object data = getFilteredDataList().get(i);
                if (data != null) {
                    if (data instanceof Integer) {
                        // заголовок даты на всю ширину
                        getTableCellSpanAttribute().combine(new int[]{i}, allColumns);
                    } else if (data instanceof Object[]) {
                        // итоговая строка
                        getTableCellSpanAttribute().combine(new int[]{i}, columns);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // An IndexOutOfBoundsException means the list got shorter during the walk, and
                // merging stops there.
                return;
            }
        }
    }

    public Comparator instanceTableComparator(int columnIndex) {
        return new Report32_07Comparator(this, this, columnIndex);
    }

    public List order(List dataList) {
        // Everything below keys on the order super.order gives: only adjacent records with the
        // same date share a heading and a total, so equal dates split by another date form two
        // separate runs.
        List rows = super.order(dataList);
        groupRowNumbers.clear();
        // An empty result, or one holding the loading record, is returned as is with no headings
        // or totals; groupRowNumbers stays empty, so column 0 of every record shows blank.
        if ((rows == null || rows.isEmpty()) || containsLoadingRecord(dataList)) {
            return rows;
        }
        // строки с заголовками дат и итогами
        java.util.List list = new java.util.ArrayList();
        // суммы по текущей дате
        int rowCount = 0;
        // rowDate starts at 0, so the first record with a nonzero date always opens a heading. A
        // record dated 0 at the start joins without a heading, and a rowDate of 0 also keeps the
        // closing totals row off.
        int rowDate = 0;
        // колонка 2
        int eventsCount = 0;
        // колонка 5
        int pcCnt = 0;
        // колонка 6
        double grCnt = 0;
        // колонка 7
        double kgCnt = 0;
        // колонка 8
        double tnCnt = 0;
        // колонка 9
        double sm_cub_Cnt = 0;
        // колонка 10
        double dm_cub_Cnt = 0;
        // колонка 11
        double mt_cub_Cnt = 0;
        // построение
        for (int i = 0; i < rows.size(); i++) {
            Object data = rows.get(i);
            if (data != null && data instanceof BReport32_07) {
                BReport32_07 report = (BReport32_07) data;
                // A change of date closes the current run; a run of a single record gets no totals
                // row, since its total would only repeat it. Example: dates 5, 5, 7 give [5, r1,
                // r2, totals(r1+r2), 7, r3].
                if (rowDate != report.date) {
                    // обработка записи
                    if (rowCount > 1) {
                        // вставка суммарной записи
                        list.add(new Object[]{null, null, eventsCount, null, null, pcCnt, grCnt, kgCnt, tnCnt, sm_cub_Cnt, dm_cub_Cnt, mt_cub_Cnt});
                    }
                    // сброс значений
                    rowCount = 0;
                    // All sums and the record count restart at zero for the new run.
                    eventsCount = 0;
                    pcCnt = 0;
                    grCnt = 0;
                    kgCnt = 0;
                    tnCnt = 0;
                    sm_cub_Cnt = 0;
                    dm_cub_Cnt = 0;
                    mt_cub_Cnt = 0;
                    // вставка заголовка
                    rowDate = report.date;
                    // The heading row is the date itself as an Integer; getValueAt turns it into
                    // text through CommonUtils.decodeDate and UIManager.dateFormat.
                    list.add(rowDate);
                }
                // суммирование значений колонок
                try {
                    // Each column is summed in its own try. A null value, or one of another type,
                    // throws at the cast, and only that column's sum skips this record.
                    int val = ((Integer) getValue(data, 2)).intValue();
                    eventsCount += val;
                } catch (Exception e) {
                }
                try {
                    int val = ((Integer) getValue(data, 5)).intValue();
                    pcCnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(data, 6)).doubleValue();
                    grCnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(data, 7)).doubleValue();
                    kgCnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(data, 8)).doubleValue();
                    tnCnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(data, 9)).doubleValue();
                    sm_cub_Cnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(data, 10)).doubleValue();
                    dm_cub_Cnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(data, 11)).doubleValue();
                    mt_cub_Cnt += val;
                } catch (Exception e) {
                }
                // инкремент кол-ва записей
                rowCount++;
                // обычная запись
                list.add(data);
            }
        }
        // вставка суммарной записи
        if (rowDate > 0 && rowCount > 1) {
            // Closes the last run the same way. Array positions match table columns: int sums sit
            // at 2 and 5, double sums at 6 to 11, and null at 0, 1, 3 and 4.
            list.add(new Object[]{null, null, eventsCount, null, null, pcCnt, grCnt, kgCnt, tnCnt, sm_cub_Cnt, dm_cub_Cnt, mt_cub_Cnt});
        }
        rows = list;
        int rowNumber = 0;
        
        // Example: [5, r1, r2, totals, 7, r3] yields groupRowNumbers [null, 1, 2, null, null, 1].
        for (int i = 0; i < rows.size(); i++) {
            try {
                if (rows.get(i) instanceof BReport32_07) {
                    groupRowNumbers.add(++rowNumber);
                } else {
                    rowNumber = 0;
                    groupRowNumbers.add(null);
                }
            } catch (IndexOutOfBoundsException e) {
                return rows;
            }
        }
        return rows;
    }

    /**
     * Gives the raw value of one column for a record. order sums these values and getValueAt
     * formats them, and both cast columns 2 and 5 to Integer and 6 to 11 to Double. A SummaryRow
     * is returned whole for any column; other types, or columns outside 0 to 11, give null.
     */
    public Object getValue(Object data, int columnIndex) {
        if (data == null) {
            return null;
        }
        if (data instanceof SummaryRow) {
            return data;
        }
        Object object = null;
        if (data instanceof BReport32_07) {
            BReport32_07 report = (BReport32_07) data;
            switch (columnIndex) {
                case 0: {
                    // Column 0 gets a non-null placeholder only so that getValueAt reaches its
                    // switch, which puts the run number there.
                    object = 0;
                    break;
                }
                case 1: {
                    // Without a report adapter, or for an unknown group id, the name cell is empty
                    // rather than null.
                    BDeviceGroup deviceGroup =
                            getReportAdapter() != null ? getReportAdapter().getDeviceGroupById(report.deviceGroupId) : null;
                    object = deviceGroup != null ? deviceGroup.name : "";
                    break;
                }
                case 2: {
                    object = report.eventsCount;
                    break;
                }
                case 3: {
                    object = report.durationAvg;
                    break;
                }
                case 4: {
                    object = report.durationMax;
                    break;
                }
                case 5: {
                    object = report.calcValue_pc;
                    break;
                }
                case 6: {
                    object = report.calcValue_gr;
                    break;
                }
                case 7: {
                    object = report.calcValue_kg;
                    break;
                }
                case 8: {
                    object = report.calcValue_tn;
                    break;
                }
                case 9: {
                    object = report.calcValue_sm_cub;
                    break;
                }
                case 10: {
                    object = report.calcValue_dm_cub;
                    break;
                }
                case 11: {
                    object = report.calcValue_mt_cub;
                    break;
                }
            }
        }
        return object;
    }

    /**
     * Picks formatting by the type of the list item at this row. A record gets formatted fields,
     * and an Integer heading gets its date string in every column. An Object[] totals row gets a
     * label and formatted sums.
     */
    public Object getValueAt(int row, int col) {
        Object object = null;
        Object rnum = null;
        try {
            // A row beyond either list leaves the value null instead of failing, and the cell
            // comes out as "".
            rnum = groupRowNumbers.get(row);
        } catch (IndexOutOfBoundsException e) {
        }
        try {
            object = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException e) {
        }
        if (object == null || object instanceof SummaryRow) {
            return object != null ? object : "";
        }
        if (object instanceof BReport32_07) {
            object = getValue(object, col);
            if (object != null) {
                switch (col) {
                    case 0:
                        object = rnum;
                        break;
                    case 2:
                    case 5: {
                        int value = ((Integer) object).intValue();
                        // Zero counts show as blank cells, both here and in totals rows.
                        object = value != 0 ? object : null;
                        break;
                    }
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11: {
                        double value = ((Double) object).doubleValue();
                        // Amounts are shown with two decimals through UIManager.twoDecimalFormat,
                        // and zero amounts as blanks.
                        object = value != 0 ? UIManager.twoDecimalFormat.format((Double) object) : null;
                        break;
                    }
                    case 3:
                    case 4: {
                        int intValue = ((Integer) object).intValue();
                        // Durations are formatted even when zero, using the report time format
                        // from UIManager.
                        object = CommonUtils.formatDuration(intValue, UIManager.getReportFormatTime());
                    }
                }
            }
        } else if (object instanceof Integer) {
            int groupId = ((Integer) object).intValue();
            object = UIManager.dateFormat.format(CommonUtils.decodeDate(groupId));
        } else if (object instanceof Object[]) {
            object = ((Object[]) object)[col];
            switch (col) {
                case 0: {
                    // Column 0 of a totals row shows a fixed label from the resource strings;
                    // initializeTableCellSpanAttribute merges it over column 1.
                    object = UIManager.getStrings().get(255);
                    break;
                }
                case 2:
                case 5: {
                    int value = ((Integer) object).intValue();
                    if(value == 0){
                        object = null;
                    }
                    break;
                }
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11: {
                    double value = ((Double) object).doubleValue();
                    if(value != 0){
                        object = UIManager.twoDecimalFormat.format((Double) object);
                    }else{
                        object = null;
                    }
                    break;
                }
                default: {
                    // Columns 1, 3 and 4 of a totals row are null in the array and stay blank.
                    object = null;
                }
            }
        }
        return object != null ? object : "";
    }
}
