/*
 * Supplies table cells for a fuel station report whose BReport26_1 rows are grouped by date. order
 * rebuilds the ordered list so each group starts with an Integer date header, lists its reports
 * and, when it has more than one, ends with a double[] subtotal. It also fills rowNumbers with
 * numbering that restarts in each group. initializeTableCellSpanAttribute and
 * getCellBackgroundType set header and subtotal layout, and getValueAt renders all three row
 * kinds.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.devices.BDevice;
import gts.broker.reports.BReport26_1;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_26_1_TM
        extends ReportTM {

    /**
     * Row number for each row of the list built by order, null for header and subtotal rows.
     * getValueAt reads it by the same row index as the filtered list, so the two must stay in
     * step.
     */
    protected List rowNumbers = new ArrayList();

    public Report_26_1_TM() {
        super(UIManager.getStrings().get(1635).split("::"));
    }

    public Report_26_1_TM(String[] columnNames) {
        super(columnNames);
    }

    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        if (getTableCellSpanAttribute() != null) {
            int[] rowIndeces;
            int[] columnIndeces = new int[getColumnCount()];
            for (int i = 0; i < getColumnCount(); i++) {
                columnIndeces[i] = i;
            }
            for (int i = 0; i < getFilteredDataList().size(); i++) {
                try {
                    Object data = getFilteredDataList().get(i);
                    if (data != null) {
                        // Header rows span every column and subtotal rows span columns 1 and 2 so
                        // their label has room; a read past the end of the list stops the loop.
                        if (data instanceof Integer) {
                            rowIndeces = new int[]{i};
                            getTableCellSpanAttribute().combine(rowIndeces, columnIndeces);
                        } else if (data instanceof double[]) {
                            rowIndeces = new int[]{i};
                            getTableCellSpanAttribute().combine(rowIndeces, new int[]{1, 2});
                        }
                    }
                } catch (IndexOutOfBoundsException ex) {
                    break;
                }
            }
        }
    }

    public Comparator instanceTableComparator(int column) {
        return new Report26_1Comparator(this, this, column);
    }

    /**
     * A new group starts each time the date differs from the previous report, so reports of one
     * date share a group only when super.order leaves them adjacent. Example: reports dated A, A,
     * B give [A, r1, r2, sum, B, r3] with row numbers [null, 1, 2, null, null, 1]. When the input
     * is empty or containsLoadingRecord is true, the list is returned as super.order left it and
     * rowNumbers stays empty.
     */
    public List order(List dataList) {
        List data = super.order(dataList);
        rowNumbers.clear();
        if (data != null && !data.isEmpty() && !containsLoadingRecord(dataList)) {
            List result = new ArrayList();
            double[] sum = null;
            int sumSize = 0;
            int date = 0;
            for (int i = 0; i < data.size(); i++) {
                Object value = data.get(i);
                if (value != null && value instanceof BReport26_1) {
                    BReport26_1 report = (BReport26_1) value;
                    // date starts at 0, so a report dated 0 before any other date gets neither a
                    // header nor a subtotal, because sum is still null.
                    if(date!=report.date){
                        if(sum!=null && sumSize>1){
                            result.add(sum);
                        }
                        sumSize=0;
                        // The subtotal takes the length of the group's first report. A group whose
                        // first report has no values gets no subtotal, and later reports of other
                        // lengths are not added.
                        sum = report.values != null ? new double[report.values.length] : null;
                        date=report.date;
                        result.add(date);
                    }
                    if (sum != null && report.values != null && sum.length == report.values.length) {
                        for (int j = 0; j < sum.length; j++) {
                            sum[j] += report.values[j];
                        }
                    }
                    result.add(value);
                    sumSize++;
                }

            }
            // Closes the last group, which never meets a date change inside the loop.
            if(date>0){
                if(sum!=null && sumSize>1){
                    result.add(sum);
                }
            }
            data = result;

            // Numbering restarts at 1 after every header or subtotal row.
            int number=0;
            for(int i=0;i<data.size();i++) {
                try {
                    if (data.get(i) instanceof BReport26_1) {
                        rowNumbers.add(++number);
                    }else{
                        number=0;
                        rowNumbers.add(null);
                    }
                } catch (IndexOutOfBoundsException ex) {
                    break;
                }
            }
        }
        return data;
    }

    /**
     * Besides reports and subtotal arrays, an Integer header row returns its date for any column.
     */
    public Object getValue(Object dataValue, int columnNumber) {
        if (dataValue == null) {
            return null;
        }
        if (dataValue instanceof SummaryRow) {
            return dataValue;
        }
        Object value = null;
        if (dataValue instanceof BReport26_1) {
            BReport26_1 report = (BReport26_1) dataValue;
            BCatalogFuelStation d = getReportAdapter() != null ? getReportAdapter().getCatalogFuelStationById(report.catalogFuelStationId) : null;
            switch (columnNumber) {
                case 0: {
                    value = 0;
                    break;
                }
                case 1: {
                    // Column 1 picks one of two localized labels by whether the station's device
                    // is found.
                    BDevice cf = d != null && getReportAdapter() != null ? getReportAdapter().getDeviceById(d.deviceId) : null;
                    value = (cf != null ? UIManager.getStrings().get(1378)
                            : UIManager.getStrings().get(1624));
                    break;
                }
                case 2: {
                    value = (d != null ? d.name : null);
                    break;
                }
            }
            if (columnNumber > 2 && report.values != null && columnNumber - 3 < report.values.length) {
                value = report.values[columnNumber - 3];
            }
        } else if (dataValue instanceof double[] && columnNumber > 2 &&
                columnNumber - 3 < ((double[]) dataValue).length) {
            value = ((double[]) dataValue)[columnNumber - 3];
        } else if (dataValue instanceof Integer) {
            value = dataValue;
        }
        return value;
    }

    /**
     * Row numbers come from rowNumbers rather than rowIndex, so numbering restarts in each date
     * group; a missing entry shows as an empty cell.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        Object num = null;
        try {
            num=rowNumbers.get(rowIndex);
        } catch (IndexOutOfBoundsException ex) {
        }
        try {
            value = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException ex) {
        }
        if (value != null && !(value instanceof SummaryRow)) {
            if (value instanceof BReport26_1) {
                value = getValue(value, columnIndex);
                switch (columnIndex) {
                    case 0: {
                        value = num;
                        break;
                    }
                }
                if(columnIndex>2 && value!=null){
                    // Value cells must be Double here; they show with two decimals, and zero is
                    // left blank.
                    value = (((Double)value)!=0?UIManager.twoDecimalFormat.format((Double)value):null);
                }
            }else if (value instanceof double[]) {
                if (columnIndex == 0) {
                    value = null;
                } else if (columnIndex == 1) {
                    value = UIManager.getStrings().get(255);
                } else if (columnIndex > 2 && columnIndex - 3 < ((double[]) value).length) {
                    value = (((double[]) value)[columnIndex - 3] != 0 ? UIManager.twoDecimalFormat.format(((double[]) value)[columnIndex - 3]) : null);
                }
            }else if(value instanceof Integer){
                // Header rows show their encoded date, decoded and formatted with the date format.
                value=UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer) value).intValue()));
            }
        }
        return value != null ? value : "";
    }

    /**
     * Returns 1 for date header rows and 0 for every other row, including rows past the end of the
     * list.
     */
    public int getCellBackgroundType(int rowIndex, int columnIndex){
        try {
            Object value = getFilteredDataList().get(rowIndex);
            if(value!=null && value instanceof Integer){
                return 1;
            }
        } catch (IndexOutOfBoundsException ex) {
        }
        return 0;
    }
}
