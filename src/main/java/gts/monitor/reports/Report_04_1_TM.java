/*
 * Turns BReport04 records into table cells by column index in getValue, then formats those cells
 * in getValueAt. Device, device group, company, department, vehicle group, vehicle and zone names
 * are resolved through the report adapter, with empty strings whenever the adapter or the object
 * is null. filter adds a threshold test on three integer columns. SummaryRow elements pass through
 * unchanged, and no total row is appended.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport04;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

import java.util.Arrays;

public class Report_04_1_TM extends ReportTM {
    public Report_04_1_TM() {
        super(UIManager.getStrings().get(1747).split("::"));
    }

    @Override
    protected int filter(Object filterValue, Object row, int filterColumnIndex) {
        filterColumnIndex = convertColumIndexToModelIndex(filterColumnIndex);
        Object value = getValue(row, filterColumnIndex);
        // The array must stay sorted for Arrays.binarySearch. For columns 11, 17 and 20 with a
        // two-element int[] filter, the row passes (1) when its integer is at least the second
        // element, so timeZone 300 against {0, 600} gives 0.
        if (Arrays.binarySearch(new int[]{11, 17, 20}, filterColumnIndex) >= 0 && filterValue instanceof int[] && ((int[]) filterValue).length == 2 && value instanceof Integer)
            return (((Integer) value).intValue() >= ((int[]) filterValue)[1]) ? 1 : 0;
        else
            return filter(filterValue, value);
    }

    /**
     * Used by both the group and device-name columns. It returns null without an adapter, and
     * callers null-check the result either way.
     */
    private BDevice getDevice(BReport04 row) {
        return (getReportAdapter() != null ? getReportAdapter().getDeviceById(row.deviceId) : null);
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public Object getValue(Object row, int col) {
        if (row == null)
            return null;
        if (row instanceof SummaryRow)
            return row;
        Object val = null;
        if (row instanceof BReport04) {
            BReport04 r = (BReport04) row;
            switch (col) {
                case 0: {
                    val = 0;
                    break;
                }
                case 1: {
                    BDevice d = getDevice(r);
                    BDeviceGroup dg = d != null && getReportAdapter() != null ? getReportAdapter().getDeviceGroupByDeviceId(d.id) : null;
                    val = dg != null ? dg.name : "";
                    break;
                }
                case 2: {
                    BDevice d = getDevice(r);
                    val = d != null ? d.name : "";
                    break;
                }
                case 3: {
                    // Device info is taken at startTimeZone when that is positive and at
                    // endTimeZone otherwise, so start 0 and end 5000 looks up time 5000. Columns 3
                    // and 4 also need info.company and deviceCompanyInfo.
                    BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.deviceId, r.startTimeZone > 0 ? r.startTimeZone : r.endTimeZone) : null;
                    BCatalogCompany cc = info != null && info.company && info.deviceCompanyInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogCompanyById(info.deviceCompanyInfo.catalogCompanyId) : null;
                    val = cc != null ? cc.name : "";
                    break;
                }
                case 4: {
                    BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.deviceId, r.startTimeZone > 0 ? r.startTimeZone : r.endTimeZone) : null;
                    BCatalogCompanyDepartment ccd = info != null && info.company && info.deviceCompanyInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogCompanyDepartmentById(info.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
                    val = ccd != null ? ccd.name : "";
                    break;
                }
                case 5: {
                    BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.deviceId, r.startTimeZone > 0 ? r.startTimeZone : r.endTimeZone) : null;
                    // Columns 5 to 8 read vehicle data only when info.auto is set and
                    // deviceAutoInfo is present.
                    BCatalogVehicleGroup vg = info != null && info.auto && info.deviceAutoInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(info.deviceAutoInfo.catalogVehicleId) : null;
                    val = vg != null ? vg.name : "";
                    break;
                }
                case 6: {
                    BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.deviceId, r.startTimeZone > 0 ? r.startTimeZone : r.endTimeZone) : null;
                    BCatalogVehicle v = info != null && info.auto && info.deviceAutoInfo != null && getReportAdapter() != null ? getReportAdapter().getCatalogVehicleById(info.deviceAutoInfo.catalogVehicleId) : null;
                    val = v != null ? v.name : "";
                    break;
                }
                case 7: {
                    BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.deviceId, r.startTimeZone > 0 ? r.startTimeZone : r.endTimeZone) : null;
                    val = info != null && info.auto && info.deviceAutoInfo != null ? info.deviceAutoInfo.autoGovNumber : "";
                    break;
                }
                case 8: {
                    BDeviceInfo info = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(r.deviceId, r.startTimeZone > 0 ? r.startTimeZone : r.endTimeZone) : null;
                    val = info != null && info.auto && info.deviceAutoInfo != null ? info.deviceAutoInfo.autoSerialNumber : "";
                    break;
                }
                case 9: {
                    // Raw encoded times are returned here, and getValueAt decodes them to dates,
                    // turning non-positive values into empty cells.
                    val = r.startTimeZone;
                    break;
                }
                case 10: {
                    val = r.endTimeZone;
                    break;
                }
                case 11: {
                    val = r.timeZone;
                    break;
                }
                case 12: {
                    BZone z = getReportAdapter() != null ? getReportAdapter().getZoneById(r.zoneId) : null;
                    // The profile is fetched only when the zone was found, and a found zone means
                    // the adapter is non-null.
                    BZonesProfile zp = z != null ? getReportAdapter().getZonesProfileById(z.zonesProfileId) : null;
                    val = zp != null ? zp.name : "";
                    break;
                }
                case 13: {
                    BZone z = getReportAdapter() != null ? getReportAdapter().getZoneById(r.zoneId) : null;
                    val = z != null ? z.name : "";
                    break;
                }
                case 14: {
                    // The s field is divided by 1000 and rounded to two places, so 12340 becomes
                    // 12.34.
                    val = CommonUtils.roundTo(r.s / 1000.0, 2);
                    break;
                }
                case 15: {
                    val = r.moveTime;
                    break;
                }
                case 16: {
                    val = r.motoTimeStop;
                    break;
                }

                case 17: {
                    val = r.stopTime;
                    break;
                }
                case 18: {
                    val = r.motoTime;
                    break;
                }
                case 19: {
                    val = r.speedAvg;
                    break;
                }
                case 20: {
                    val = r.speedMax;
                    break;
                }
            }
        }
        return val;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object val = null;
        try {
            // An out-of-range row or unhandled column leaves val null, so the cell ends as an
            // empty string.
            val = getValue(getFilteredDataList().get(row), col);
        } catch (IndexOutOfBoundsException e) {
        }
        if (val != null && !(val instanceof SummaryRow))
            switch (col) {
                case 0: {
                    // This replaces getValue's placeholder 0 with the 1-based row position.
                    val = row + 1;
                    break;
                }
                case 9:
                case 10: {
                    // Positive times are decoded and shown with dateTimeFormat, and 0 or a
                    // negative value gives an empty cell.
                    val = (Integer) val > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) val)) : "";
                    break;
                }
                case 11: {
                    val = CommonUtils.formatDuration((Integer) val, UIManager.getReportFormatTime());
                    break;
                }
                case 14: {
                    // Only a positive distance is formatted with two decimals, and anything else
                    // shows as empty.
                    val = (Double) val > 0 ? UIManager.twoDecimalFormat.format((Double) val) : "";
                    break;
                }
                case 15:
                case 16:
                case 17:
                case 18: {
                    val = CommonUtils.formatDuration((Integer) val, UIManager.getReportFormatTime());
                    break;
                }
                case 19:
                case 20: {
                    // A speed of zero or less is shown as an empty cell rather than 0.
                    val = ((Integer) val) > 0 ? (Integer) val : "";
                    break;
                }
            }
        return val != null ? val : "";
    }
}
