/*
 * Builds a date-grouped table of BReport32_09 records, each naming a catalog company. order puts
 * an Integer date heading where the date changes between adjacent records. It adds an Object[]
 * totals row after each run of more than one record, and stores each record's place within its run
 * in groupRowNumbers. getValueAt formats each row by item type, using getValue for raw fields and
 * groupRowNumbers for column 0. initializeTableCellSpanAttribute stretches headings over all
 * columns and totals labels over columns 0 and 1. groupRowNumbers is rebuilt only in order, so
 * numbers appear once order has run on the data shown.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.reports.BReport32_09;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_32_09_TM extends ReportTM {

    public Report_32_09_TM() {
        // Column titles come from resource string 2209 split on "::", the same string
        // Report_32_08_TM uses.
        this(UIManager.getStrings().get(2209).split("::"));
    }

    public Report_32_09_TM(String[] columnNames) {
        super(columnNames);
    }
    
    /**
     * Same-index companion of the list order returns. Records get 1, 2, and so on within their
     * run, headings and totals get null, and counting begins again after each of these.
     */
    protected List groupRowNumbers = new ArrayList();

    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        // объединение ячеек
        int[] allColumns = new int[getColumnCount()];
        // 0 to n-1, used to merge a heading over the whole row width.
        for (int i = 0; i < getColumnCount(); i++) {
            allColumns[i] = i;
        }
        int[] columns = new int[]{0, 1};
        // Heading items (Integer) merge across the full row, and totals items (Object[]) across
        // columns 0 and 1 only.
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
                // If the list shrinks during the walk, the IndexOutOfBoundsException ends the
                // merging.
                return;
            }
        }
    }

    public Comparator instanceTableComparator(int columnIndex) {
        return new Report32_09Comparator(this, this, columnIndex);
    }

    public List order(List dataList) {
        // Records come in the order super.order gives; only adjacent records with equal dates
        // share a heading and total.
        List rows = super.order(dataList);
        groupRowNumbers.clear();
        // Empty input, or input holding the loading record, is returned unchanged with no headings
        // or totals. groupRowNumbers stays empty, so column 0 stays blank.
        if ((rows == null || rows.isEmpty()) || containsLoadingRecord(dataList)) {
            return rows;
        }
        // строки с заголовками дат и итогами
        java.util.List list = new java.util.ArrayList();
        // суммы по текущей дате
        int rowCount = 0;
        // Starting at 0 means the first nonzero date opens a heading. Records dated 0 before any
        // other date get no heading, and the closing totals row is skipped while rowDate is 0.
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
            if (data != null && data instanceof BReport32_09) {
                BReport32_09 report = (BReport32_09) data;
                // Example: dates 3, 4, 4 give [3, r1, 4, r2, r3, totals(r2+r3)]. The run dated 3
                // has one record and so gets no totals row.
                if (rowDate != report.date) {
                    // обработка записи
                    if (rowCount > 1) {
                        // вставка суммарной записи
                        list.add(new Object[]{null, null, eventsCount, null, null, pcCnt, grCnt, kgCnt, tnCnt, sm_cub_Cnt, dm_cub_Cnt, mt_cub_Cnt});
                    }
                    // сброс значений
                    rowCount = 0;
                    // Sums and the count restart at zero for the new run.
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
                    // The heading row is the bare date Integer; it becomes text only in
                    // getValueAt.
                    list.add(rowDate);
                }
                // суммирование значений колонок
                try {
                    // Per-column try: a null or mistyped value throws at the cast and is left out
                    // of that one sum.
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
            // Totals of the last run. The array index equals the table column: ints at 2 and 5,
            // doubles at 6 to 11, and null at 0, 1, 3 and 4.
            list.add(new Object[]{null, null, eventsCount, null, null, pcCnt, grCnt, kgCnt, tnCnt, sm_cub_Cnt, dm_cub_Cnt, mt_cub_Cnt});
        }
        rows = list;
        int rowNumber = 0;
        
        // For [3, r1, 4, r2, r3, totals] this yields [null, 1, null, 1, 2, null].
        for (int i = 0; i < rows.size(); i++) {
            try {
                if (rows.get(i) instanceof BReport32_09) {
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
     * Gives one raw column value for a record; order sums these values and getValueAt formats
     * them. Both cast columns 2 and 5 to Integer and 6 to 11 to Double. Column 0 is a placeholder,
     * and a SummaryRow is returned whole. Other types or columns give null.
     */
    public Object getValue(Object data, int columnIndex) {
        if (data == null) {
            return null;
        }
        if (data instanceof SummaryRow) {
            return data;
        }
        Object object = null;
        if (data instanceof BReport32_09) {
            BReport32_09 report = (BReport32_09) data;
            switch (columnIndex) {
                case 0: {
                    object = 0;
                    break;
                }
                case 1: {
                    BCatalogCompany catalogCompany =
                            getReportAdapter() != null ? getReportAdapter().getCatalogCompanyById(report.catalogCompanyId) : null;
                    object = catalogCompany != null ? catalogCompany.name : "";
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

    public Object getValueAt(int row, int col) {
        Object object = null;
        Object rnum = null;
        try {
            // Out-of-range rows leave the values null and the cell becomes "".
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
        if (object instanceof BReport32_09) {
            object = getValue(object, col);
            if (object != null) {
                switch (col) {
                    case 0:
                        // Replaces getValue's placeholder 0 with the run number. Before order has
                        // run, this is null and shows blank.
                        object = rnum;
                        break;
                    case 2:
                    case 5: {
                        int value = ((Integer) object).intValue();
                        // Zero counts show as blank cells.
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
                        // Non-zero amounts get two decimals through UIManager.twoDecimalFormat;
                        // zero amounts stay blank.
                        object = value != 0 ? UIManager.twoDecimalFormat.format((Double) object) : null;
                        break;
                    }
                    case 3:
                    case 4: {
                        int value = ((Integer) object).intValue();
                        // Durations are formatted even when zero, with the report time format from
                        // UIManager.
                        object = CommonUtils.formatDuration(value, UIManager.getReportFormatTime());
                    }
                }
            }
        } else if (object instanceof Integer) {
            int groupId = ((Integer) object).intValue();
            // The heading's date text is returned for every column, and the span merges those
            // cells into one.
            object = UIManager.dateFormat.format(CommonUtils.decodeDate(groupId));
        } else if (object instanceof Object[]) {
            object = ((Object[]) object)[col];
            switch (col) {
                case 0:
                    // The totals row shows a fixed label from the resource strings in column 0,
                    // merged over column 1.
                    object = UIManager.getStrings().get(255);
                    break;
                case 2:
                case 5:
                    int value = ((Integer) object).intValue();
                    if(value == 0){
                        object = null;
                    }
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    double value1 = ((Double) object).doubleValue();
                    if(value1 != 0){
                        object = UIManager.twoDecimalFormat.format((Double) object);
                    }else{
                        object = null;
                    }
                    break;
                default:
                    // Columns 1, 3 and 4 of a totals row are null in the array and show blank.
                    object = null;
            }
        }
        return object != null ? object : "";
    }
}
