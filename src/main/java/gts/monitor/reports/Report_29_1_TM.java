/*
 * Table model for a report of BReport29_1 records that groups the sorted records by date. order
 * emits a date header row (an Integer) before each run of records with the same date and a totals
 * row (an Object[]) after any run of more than one record. It also rebuilds rowSequence
 * index-for-index with the result. getValueAt tells rows apart by their type: headers become
 * formatted dates, totals rows show only columns 12 and 13, and records are resolved by getValue
 * with a running number in column 0. initializeTableCellSpanAttribute merges header rows across
 * all columns and totals rows across columns 0 to 11.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport29_1;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Report_29_1_TM extends ReportTM {

    // running number of each record within its date group, null for header and totals rows
    protected List rowSequence = new ArrayList();

    public Report_29_1_TM() {
        // Headers come from the same localized string, split on "::", that Report_29_0_TM uses, so
        // both models share the 0 to 13 column layout.
        super(UIManager.getStrings().get(Integer.valueOf(1983)).split("::"));
    }

    public Report_29_1_TM(String[] columns) {
        super(columns);
    }

    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        // Header rows span every column, so this array lists them all, whatever the column count.
        int[] allColumns = new int[getColumnCount()];
        for (int i = 0; i < getColumnCount(); i++) {
            allColumns[i] = i;
        }
        int[] columns = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        Object v;
        for (int i = 0; i < getFilteredDataList().size(); i++) {
            try {
                v = getFilteredDataList().get(i);
                if (v != null) {
                    // An Integer row is a date header and is merged across the full width; an
                    // Object[] row is a totals row and only its first twelve cells are merged.
                    if (v instanceof Integer) {
                        getTableCellSpanAttribute().combine(new int[]{i}, allColumns);
                    } else if (v instanceof Object[]) {
                        getTableCellSpanAttribute().combine(new int[]{i}, columns);
                    }
                }
            } catch (IndexOutOfBoundsException ignore) {
                // If the list shrinks during the walk, the remaining rows are left unmerged.
                return;
            }
        }
    }

    @Override
    public Comparator instanceTableComparator(int columnIndex) {
        // Sorting goes through Report29_1DateComparator, built with this model in both of its
        // first two arguments plus the clicked column.
        return new Report29_1DateComparator(this, this, columnIndex);
    }

    @Override
    public List order(List _rows) {
        List rows = super.order(_rows);
        rowSequence.clear();
        // When containsLoadingRecord returns true for the unsorted input, grouping is skipped: the
        // sorted rows are returned as is and rowSequence stays empty.
        if (rows != null && !rows.isEmpty() && !containsLoadingRecord(_rows)) {
            // group records by date: a date header row, the records, then a totals row if more than one record
            List result = new ArrayList();
            // lastDate starts at 0, so a header is emitted for the first record unless its date is
            // also 0.
            int lastDate = 0;
            int lastCount = 0;
            int countUpload = 0;
            double valueUpload = 0;
            Object v;
            BReport29_1 r;
            for (int i = 0; i < rows.size(); i++) {
                v = rows.get(i);
                if (v != null) {
                    if (v instanceof BReport29_1) {
                        r = (BReport29_1) v;
                        // A header is added each time the date differs from the previous record's,
                        // so a date appears once only if its records sit next to each other after
                        // sorting.
                        if (lastDate != r.date) {
                            // Before a new group starts, the previous group gets a totals row only
                            // if it had more than one record; a lone record's values are already
                            // its total.
                            if (lastCount > 1) {
                                result.add(new Object[]{
                                    null, null, null, null, null, null, null, null, null, null, null,
                                    null, countUpload, valueUpload
                                });
                            }
                            lastCount = 0;
                            countUpload = 0;
                            valueUpload = 0;
                            lastDate = r.date;
                            result.add(Integer.valueOf(lastDate));
                        }
                        try {
                            // Casts that fail, or null values, are swallowed, so such a record
                            // adds nothing to the group totals.
                            countUpload += ((Integer) getValue(v, 12)).intValue();
                        } catch (Exception ignore) {
                        }
                        try {
                            valueUpload += ((Double) getValue(v, 13)).doubleValue();
                        } catch (Exception ignore) {
                        }
                        result.add(v);
                        lastCount++;
                    }
                }
            }
            // Closes the final group, which the loop never reaches a date change for. For example,
            // dates D1, D1, D2 yield D1, r1, r2, totals, D2, r3.
            if (lastDate > 0 && lastCount > 1) {
                result.add(new Object[]{
                    null, null, null, null, null, null, null, null, null, null, null,
                    null, countUpload, valueUpload
                });
            }
            rows = result;
            int count = 0;
            for (int i = 0; i < rows.size(); i++) {
                try {
                    if (rows.get(i) instanceof BReport29_1) {
                        // The count restarts after every header or totals row; for D1, r1, r2,
                        // totals, D2, r3 the sequence is null, 1, 2, null, null, 1.
                        rowSequence.add(Integer.valueOf(++count));
                    } else {
                        count = 0;
                        rowSequence.add(null);
                    }
                } catch (IndexOutOfBoundsException ignore) {
                    break;
                }
            }
        }
        return rows;
    }

    @Override
    public Object getValue(Object o, int columnIndex) {
        if (o == null) {
            return null;
        }
        if (o instanceof SummaryRow) {
            return o;
        }
        Object value = null;
        if (o instanceof BReport29_1) {
            BReport29_1 r = (BReport29_1) o;
            BDevice d;
            BDeviceGroup dg;
            BDeviceInfo di;
            BCatalogCompany cc;
            BCatalogCompanyDepartment ccd;
            BCatalogVehicleGroup cvg;
            BCatalogVehicle cv;
            BAgroEquipment ae;
            switch (columnIndex) {
                case 0:
                    // The 0 is a non-null placeholder; getValueAt replaces it with the running
                    // number from rowSequence.
                    value = 0;
                    break;
                case 1:
                    dg = getReportAdapter() == null ? null : getReportAdapter().getDeviceGroupByDeviceId(r.deviceId);
                    value = dg == null ? "" : dg.name;
                    break;
                case 2:
                    d = getReportAdapter() == null ? null : getReportAdapter().getDeviceById(r.deviceId);
                    value = d == null ? "" : d.name;
                    break;
                case 3:
                    // Device info is fetched for the record's own date, so the company, vehicle
                    // and equipment columns reflect that date.
                    di =
                            getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId,
                            r.date);
                    cc =
                            di == null || !di.company || di.deviceCompanyInfo == null || getReportAdapter() == null ?
                                    null
                                    : getReportAdapter().getCatalogCompanyById(
                                    di.deviceCompanyInfo.catalogCompanyId);
                    value = cc == null ? "" : cc.name;
                    break;
                case 4:
                    di =
                            getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId,
                            r.date);
                    ccd =
                            di == null || !di.company || di.deviceCompanyInfo == null || getReportAdapter() == null ?
                                    null
                                    : getReportAdapter().getCatalogCompanyDepartmentById(
                                    di.deviceCompanyInfo.catalogCompanyDepartmentId);
                    value = ccd == null ? "" : ccd.name;
                    break;
                case 5:
                    di =
                            getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId,
                            r.date);
                    cvg =
                            di == null || !di.auto || di.deviceAutoInfo == null || getReportAdapter() == null ?
                                    null
                                    : getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(
                                    di.deviceAutoInfo.catalogVehicleId);
                    value = cvg == null ? "" : cvg.name;
                    break;
                case 6:
                    di =
                            getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId,
                            r.date);
                    cv =
                            di == null || !di.auto || di.deviceAutoInfo == null || getReportAdapter() == null ?
                                    null
                                    : getReportAdapter().getCatalogVehicleById(di.deviceAutoInfo.catalogVehicleId);
                    value = cv == null ? "" : cv.name;
                    break;
                case 7:
                    di =
                            getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId,
                            r.date);
                    value = di == null || !di.auto || di.deviceAutoInfo == null ? "" : di.deviceAutoInfo.autoGovNumber;
                    break;
                case 8:
                    di =
                            getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId,
                            r.date);
                    value = di == null || !di.auto || di.deviceAutoInfo == null ? "" :
                            di.deviceAutoInfo.autoSerialNumber;
                    break;
                case 9:
                    di =
                            getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId,
                            r.date);
                    // An agroEquipmentId of zero or less counts as no equipment, and the lookup is
                    // skipped.
                    ae = di == null || !di.agro || di.deviceAgroInfo == null ||
                            di.deviceAgroInfo.agroEquipmentId <= 0 || getReportAdapter() == null ? null :
                            getReportAdapter().getAgroEquipmentById(di.deviceAgroInfo.agroEquipmentId);
                    // This column yields null rather than "" when nothing is found; getValueAt
                    // shows it as an empty cell.
                    value = ae == null || getReportAdapter() == null ? null :
                            getReportAdapter().getAgroEquipmentGroupFullName(ae.agroEquipmentGroupId);
                    break;
                case 10:
                    di =
                            getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId,
                            r.date);
                    ae = di == null || !di.agro || di.deviceAgroInfo == null ||
                            di.deviceAgroInfo.agroEquipmentId <= 0 || getReportAdapter() == null ? null :
                            getReportAdapter().getAgroEquipmentById(di.deviceAgroInfo.agroEquipmentId);
                    value = ae == null ? "" : ae.name;
                    break;
                case 11:
                    di =
                            getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId,
                            r.date);
                    ae = di == null || !di.agro || di.deviceAgroInfo == null ||
                            di.deviceAgroInfo.agroEquipmentId <= 0 || getReportAdapter() == null ? null :
                            getReportAdapter().getAgroEquipmentById(di.deviceAgroInfo.agroEquipmentId);
                    value = ae == null ? "" : ae.serialNumb;
                    break;
                case 12:
                    value = r.countUpload;
                    break;
                case 13:
                    value = r.valueUpload;
                    break;
            }
        }
        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object seq = null;
        Object value = null;
        try {
            // When rowSequence is shorter than the data, as after a skipped grouping, seq stays
            // null and column 0 is blank.
            seq = rowSequence.get(rowIndex);
        } catch (IndexOutOfBoundsException ignore) {
        }
        try {
            value = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException ignore) {
        }
        if (value == null) {
            return "";
        }
        if (value instanceof SummaryRow) {
            return value;
        }
        if (value instanceof BReport29_1) {
            value = getValue(value, columnIndex);
            if (value != null) {
                switch (columnIndex) {
                    case 0:
                        // Column 0 shows the record's running number within its date group, not
                        // its absolute row index.
                        value = seq;
                        break;
                }
            }
        } else if (value instanceof Integer) {
            // The header's int is decoded to a date by CommonUtils.decodeDate and shown with
            // UIManager.dateFormat; being merged across all columns, it shows as one wide cell.
            value = UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer) value).intValue()));
        } else if (value instanceof Object[]) {
            Object v = ((Object[]) value)[columnIndex];
            switch (columnIndex) {
                case 12:
                    // Zero totals show blank. The count is shown as is, and the value total is
                    // formatted to two decimals.
                    value = ((Integer) v).intValue() == 0 ? null : v;
                    break;
                case 13:
                    value = ((Double) v).doubleValue() == 0 ? null : UIManager.twoDecimalFormat.format((Double) v);
                    break;
                default:
                    // Columns 0 to 11 of a totals row are blank; they are merged into one cell.
                    value = null;
            }
        }
        return value == null ? "" : value;
    }

}
