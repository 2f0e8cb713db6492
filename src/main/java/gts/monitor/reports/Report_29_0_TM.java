/*
 * Table model for a report of BReport29_0 records, one row per record with device, company,
 * vehicle and agricultural equipment attributes plus two upload figures in columns 12 and 13. The
 * order method sorts through the parent and then appends one Object[] totals row when there is
 * more than one record. getValueAt treats the last row as that totals row whenever the list holds
 * more than one row, and initializeTableCellSpanAttribute merges its first twelve cells. Each
 * record cell is resolved by getValue through report adapter lookups keyed by the record's
 * deviceId.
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
import gts.broker.reports.BReport29_0;
import gts.common.UIManager;

import java.util.ArrayList;
import java.util.List;

public class Report_29_0_TM extends ReportTM {

    /**
     * Column headers come from one localized string split on "::"; their order has to match the
     * column indexes 0 to 13 that getValue and getValueAt switch on.
     */
    public Report_29_0_TM() {
        super(UIManager.getStrings().get(Integer.valueOf(1983)).split("::"));
    }

    public Report_29_0_TM(String[] columns) {
        super(columns);
    }

    @Override
    protected void initializeTableCellSpanAttribute() {
        // The parent sets up the span attribute first; this override then adds the merge for the
        // totals row.
        super.initializeTableCellSpanAttribute();
        // Columns 0 to 11 are merged so the totals row shows one wide blank cell beside the two
        // totals in columns 12 and 13, which stay separate.
        int[] columns = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        // A single record gets no totals row from order, so with one row there is nothing to
        // merge.
        if (getRowCount() > 1) {
            Object v;
            try {
                // The totals row is always the last row, and only it is an Object[]; a record row
                // is a BReport29_0 and is left unmerged.
                v = getFilteredDataList().get(getFilteredDataList().size() - 1);
                // the totals row spans the descriptive columns
                if (v != null && v instanceof Object[]) {
                    getTableCellSpanAttribute().combine(new int[]{getFilteredDataList().size() - 1}, columns);
                }
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
    }

    @Override
    public List order(List _rows) {
        // Copying into a new ArrayList lets the totals row be appended without adding to the list
        // the parent returned.
        List rows = new ArrayList();
        rows.addAll(super.order(_rows));
        if (rows.size() > 1) {
            int countUpload = 0;
            double valueUpload = 0;
            Object v;
            for (Object r : rows) {
                try {
                    // For a SummaryRow getValue returns the row itself, so the cast fails; a null
                    // value fails on unboxing; either exception is swallowed and that row adds
                    // nothing to the total.
                    v = getValue(r, 12);
                    countUpload += ((Integer) v).intValue();
                } catch (Exception ignore) {
                }
                try {
                    v = getValue(r, 13);
                    valueUpload += ((Double) v).doubleValue();
                } catch (Exception ignore) {
                }
            }
            // totals row appended at the end
            rows.add(new Object[]{
                null, null, null
                , null, null, null, null, null, null, null, null, null,
                countUpload, valueUpload
            });
        }
        return rows;
    }

    @Override
    public Object getValue(Object o, int columnIndex) {
        if (o == null) {
            return null;
        }
        // Summary rows are handed back whole, whatever the column.
        if (o instanceof SummaryRow) {
            return o;
        }
        Object value = null;
        if (o instanceof BReport29_0) {
            BReport29_0 r = (BReport29_0) o;
            BDevice d;
            BDeviceGroup dg;
            BDeviceInfo di;
            BCatalogCompany cc;
            BCatalogCompanyDepartment ccd;
            BCatalogVehicleGroup cvg;
            BCatalogVehicle cv;
            BAgroEquipment ae;
            // Each lookup column yields "" when the adapter is absent or the chain of device info
            // and catalog entries breaks at any link.
            switch (columnIndex) {
                case 0:
                    // The 0 is a non-null placeholder; getValueAt replaces it with the row number.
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
                    // Device info is always fetched with 0 as its second argument here, while
                    // Report_29_1_TM passes the record's date.
                    di = getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId, 0);
                    cc = di == null || !di.company || di.deviceCompanyInfo == null || getReportAdapter() == null ?
                            null : getReportAdapter().getCatalogCompanyById(di.deviceCompanyInfo.catalogCompanyId);
                    value = cc == null ? "" : cc.name;
                    break;
                case 4:
                    di = getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId, 0);
                    ccd = di == null || !di.company || di.deviceCompanyInfo == null || getReportAdapter() == null ?
                            null : getReportAdapter()
                            .getCatalogCompanyDepartmentById(di.deviceCompanyInfo.catalogCompanyDepartmentId);
                    value = ccd == null ? "" : ccd.name;
                    break;
                case 5:
                    di = getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId, 0);
                    cvg = di == null || !di.auto || di.deviceAutoInfo == null || getReportAdapter() == null ?
                            null :
                            getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(
                                    di.deviceAutoInfo.catalogVehicleId);
                    value = cvg == null ? "" : cvg.name;
                    break;
                case 6:
                    di = getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId, 0);
                    cv = di == null || !di.auto || di.deviceAutoInfo == null || getReportAdapter() == null ?
                            null : getReportAdapter().getCatalogVehicleById(di.deviceAutoInfo.catalogVehicleId);
                    value = cv == null ? "" : cv.name;
                    break;
                case 7:
                    di = getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId, 0);
                    value = di == null || !di.auto || di.deviceAutoInfo == null ? "" : di.deviceAutoInfo.autoGovNumber;
                    break;
                case 8:
                    di = getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId, 0);
                    value = di == null || !di.auto || di.deviceAutoInfo == null ? "" :
                            di.deviceAutoInfo.autoSerialNumber;
                    break;
                case 9:
                    di = getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId, 0);
                    // An agroEquipmentId of zero or less counts as no equipment, and the equipment
                    // lookup is skipped.
                    ae = di == null || !di.agro || di.deviceAgroInfo == null ||
                            di.deviceAgroInfo.agroEquipmentId <= 0 || getReportAdapter() == null ? null :
                            getReportAdapter().getAgroEquipmentById(di.deviceAgroInfo.agroEquipmentId);
                    // Unlike the other lookup columns this one yields null instead of "";
                    // getValueAt turns it into "" for display.
                    value = ae == null || getReportAdapter() == null ? null :
                            getReportAdapter().getAgroEquipmentGroupFullName(ae.agroEquipmentGroupId);
                    break;
                case 10:
                    di = getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId, 0);
                    ae = di == null || !di.agro || di.deviceAgroInfo == null ||
                            di.deviceAgroInfo.agroEquipmentId <= 0 || getReportAdapter() == null ? null :
                            getReportAdapter().getAgroEquipmentById(di.deviceAgroInfo.agroEquipmentId);
                    value = ae == null ? "" : ae.name;
                    break;
                case 11:
                    di = getReportAdapter() == null ? null : getReportAdapter().getDeviceInfo(r.deviceId, 0);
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
        Object value = null;
        try {
            value = getFilteredDataList().get(rowIndex);
        } catch (IndexOutOfBoundsException ignore) {
        }
        // A missing row, whether out of range or null, shows as an empty cell.
        if (value == null) {
            return "";
        }
        if (value instanceof SummaryRow) {
            return value;
        }
        // With more than one row, the last one is read as the totals row appended by order, which
        // needs at least two records to exist.
        if (rowIndex >= getFilteredDataList().size() - 1 && getFilteredDataList().size() != 1) {
            if (value instanceof Object[]) {
                Object v = ((Object[]) value)[columnIndex];
                switch (columnIndex) {
                    case 12:
                        // A total of zero is shown blank. A value total such as 3.75 is formatted
                        // with UIManager.twoDecimalFormat, and the count is shown as is.
                        value = ((Integer) v).intValue() == 0 ? null : v;
                        break;
                    case 13:
                        value = ((Double) v).doubleValue() == 0 ? null : UIManager.twoDecimalFormat
                                .format((Double) v);
                        break;
                    default:
                        value = null;
                }
            }
        } else {
            value = getValue(value, columnIndex);
            if (value != null) {
                switch (columnIndex) {
                    case 0:
                        // The row number is one-based: rowIndex 0 shows as 1.
                        value = rowIndex + 1;
                        break;
                }
            }
        }
        // Null cells, including the blank cells of the totals row, are shown as empty strings.
        return value == null ? "" : value;
    }

}
