/*
 * Lists one row per BReport32_08 record with a catalog company name, followed by one totals row
 * for the count and amount columns over all records. order appends the Object[] totals at the end
 * of the list when there are two or more items. Because the total is always last, getValueAt and
 * initializeTableCellSpanAttribute both treat the last item as the totals row. getValue supplies
 * the raw column values to both the summing in order and the formatting in getValueAt. Rows are
 * numbered by table index, with no headings.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.reports.BReport32_08;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_32_08_TM extends ReportTM {

    public Report_32_08_TM() {
        // Column titles come from one resource string split on "::".
        this(UIManager.getStrings().get(2209).split("::"));
    }

    public Report_32_08_TM(String[] columnNames) {
        super(columnNames);
    }

    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        int[] columns = new int[]{0, 1};
        // объединение ячеек
        if (getRowCount() > 1) {
            try {
                // An IndexOutOfBoundsException from a list that shrank ends the method without
                // merging.
                Object data = getFilteredDataList().get(getFilteredDataList().size() - 1);
                if (data != null && data instanceof Object[]) {
                    getTableCellSpanAttribute().combine(new int[]{getFilteredDataList().size() - 1}, columns);
                }
            } catch (IndexOutOfBoundsException e) {
                return;
            }
        }
    }

    public List order(List dataList) {
        // строки и итоговая запись
        List list = new java.util.ArrayList();
        // Copying into a new list lets the totals row be appended without adding to the list
        // super.order returned.
        list.addAll(super.order(dataList));
        // Example: three records give four items, the last being totals. A single record gets no
        // total, since it would only repeat that record. In the totals array, positions match
        // table columns: int sums at 2 and 5, double sums at 6 to 11, and null at 0, 1, 3 and 4.
        if (list.size() > 1) {
            // суммы по колонкам
            // колонка 2
            int events_count = 0;
            // колонка 5
            int pc_cnt = 0;
            // колонка 6
            double gr_cnt = 0;
            // колонка 7
            double kg_cnt = 0;
            // колонка 8
            double tn_cnt = 0;
            // колонка 9
            double sm_cub_cnt = 0;
            // колонка 10
            double dm_cub_cnt = 0;
            // колонка 11
            double mt_cub_cnt = 0;
            // построение
            for (Object object : list) {
                // суммирование значений колонок
                try {
                    // Each column is summed in its own try. A null or differently typed value
                    // throws at the cast and is left out of that one sum only.
                    int val = ((Integer) getValue(object, 2)).intValue();
                    events_count += val;
                } catch (Exception e) {
                }
                try {
                    int val = ((Integer) getValue(object, 5)).intValue();
                    pc_cnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(object, 6)).doubleValue();
                    gr_cnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(object, 7)).doubleValue();
                    kg_cnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(object, 8)).doubleValue();
                    tn_cnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(object, 9)).doubleValue();
                    sm_cub_cnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(object, 10)).doubleValue();
                    dm_cub_cnt += val;
                } catch (Exception e) {
                }
                try {
                    double val = ((Double) getValue(object, 11)).doubleValue();
                    mt_cub_cnt += val;
                } catch (Exception e) {
                }

            }
            // вставка суммарной записи
            list.add(new Object[]{
                        null,
                        null,
                        events_count,
                        null,
                        null,
                        pc_cnt,
                        gr_cnt,
                        kg_cnt,
                        tn_cnt,
                        sm_cub_cnt,
                        dm_cub_cnt,
                        mt_cub_cnt
                    });
        }
        return list;
    }

    /**
     * Gives one raw column value for a record: columns 2 to 11 are record fields, 0 is a
     * placeholder and 1 is the company name. order and getValueAt cast columns 2 and 5 to Integer
     * and 6 to 11 to Double. A SummaryRow is returned whole; other types or columns give null.
     */
    public Object getValue(Object data, int columnIndex) {
        if (data == null) {
            return null;
        }
        if (data instanceof SummaryRow) {
            return data;
        }
        Object object = null;
        if (data instanceof BReport32_08) {
            BReport32_08 report = (BReport32_08) data;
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
        try {
            // A row outside the list leaves the value null, and the cell becomes "".
            object = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException e) {
        }
        if (object == null || object instanceof SummaryRow) {
            return object != null ? object : "";
        }
        // Every item but the last is formatted as a record, and so is the only item of a one-item
        // list, which has no totals row. The last of several items is read as the Object[] totals.
        if (row < getFilteredDataList().size() - 1 || getFilteredDataList().size() == 1) {
            object = getValue(object, col);
            if (object != null) {
                switch (col) {
                    case 0:
                        // Records are numbered from 1 by table row, replacing getValue's
                        // placeholder 0.
                        object = row + 1;
                        break;
                    case 2:
                    case 5:
                        int value = ((Integer) object).intValue();
                        if(value == 0){
                            // Zero counts are shown as blank cells.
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
                            // Non-zero amounts are shown with two decimals through
                            // UIManager.twoDecimalFormat, and zero amounts as blanks.
                            object = UIManager.twoDecimalFormat.format((Double) object);
                        }else{
                            object = null;
                        }
                        break;
                    case 3:
                    case 4:
                        int intValue = ((Integer) object).intValue();
                        // Durations in columns 3 and 4 are formatted even when zero, with the
                        // report time format.
                        object = CommonUtils.formatDuration(intValue, UIManager.getReportFormatTime());
                }
            }
        } else if (object instanceof Object[]) {
            object = ((Object[]) object)[col];
            switch (col) {
                case 0:
                    // Column 0 of the totals row shows a fixed label from the resource strings;
                    // initializeTableCellSpanAttribute merges it over column 1.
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
                    // Columns 1, 3 and 4 of the totals row are null in the array and show blank.
                    object = null;
            }
        }
        return object != null ? object : "";
    }
}
