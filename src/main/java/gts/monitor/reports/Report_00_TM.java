/*
 * Turns BReport00 rows into table cells for a per-device connection report. getValue maps a row
 * and model column to a raw value, looking up device group, device, company, department and
 * vehicle data through the report adapter. getValueAt fetches the row from the filtered list and
 * formats that raw value for display. SummaryRow objects pass through both methods unchanged, and
 * the column headers come from localized string 485.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.reports.BReport00;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_00_TM extends ReportTM {

    public Report_00_TM() {
        // Headers are the "::"-separated parts of string 485, so "A::B::C" yields three columns;
        // the column indexes below assume that order.
        super(UIManager.getStrings().get(485).split("::"));
    }

    @Override
    public Object getValue(Object data, int columnIndex) {

        // A null row gives null, which getValueAt turns into an empty cell.
        if(data == null) {
            return null;
        }

        // A SummaryRow is returned whole so that getValueAt skips all per-column formatting for
        // it.
        if(data instanceof SummaryRow) {
            return data;
        }

        Object value = null;

        // Only BReport00 rows produce column values; any other row type leaves value null and
        // shows as "".
        if(data instanceof BReport00) {

            BReport00 report = (BReport00) data;
            BDeviceGroup deviceGroup;
            BDevice device;
            BCatalogVehicleGroup catalogVehicleGroup = null;
            BCatalogVehicle catalogVehicle = null;
            BDeviceInfo deviceInfo = null;

            switch(columnIndex) {
                case 0:
                    // Placeholder only: getValueAt replaces column 0 with the 1-based row number.
                    value = 0;
                    break;
                case 1:
                    // Each lookup checks getReportAdapter() for null first; a missing adapter or
                    // an unmatched device id yields "" rather than null.
                    deviceGroup = getReportAdapter() != null ? getReportAdapter().getDeviceGroupByDeviceId(report.deviceId) : null;
                    value = deviceGroup != null ? deviceGroup.name : "";
                    break;
                case 2:
                    device = getReportAdapter() != null ? getReportAdapter().getDeviceById(report.deviceId) : null;
                    value = device != null ? device.name : "";
                    break;
                case 3:
                    deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
                    // value first holds the BCatalogCompany object and is then replaced by its
                    // name. The company is only looked up when the device info has its company
                    // flag set and company info attached.
                    if(deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) {
                        value = getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId);
                    }
                    value = value != null ? ((BCatalogCompany)value).name : "";
                    break;
                case 4:
                    deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
                    // Same two-step use of value as the company column, here holding a
                    // BCatalogCompanyDepartment before it is replaced by its name.
                    if(deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) {
                        value = getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId);
                    }
                    value = value != null ? ((BCatalogCompanyDepartment)value).name : "";
                    break;
                case 5:
                    deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
                    // Vehicle columns 5 to 8 only read vehicle data when the auto flag is set and
                    // deviceAutoInfo is present; otherwise they show "".
                    if(deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) {
                        catalogVehicleGroup = getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId);
                    }
                    value = catalogVehicleGroup != null ? catalogVehicleGroup.name : "";
                    break;
                case 6:
                    deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
                    if(deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) {
                        catalogVehicle = getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId);
                    }
                    value = catalogVehicle != null ? catalogVehicle.name : "";
                    break;
                case 7:
                    deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
                    value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
                    break;
                case 8:
                    deviceInfo = getReportAdapter() != null ? getReportAdapter().getDeviceInfo(report.deviceId, 0) : null;
                    value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
                    break;
                case 9:
                    // Columns 9 to 13 carry raw numbers; getValueAt formats 9, 10, 12 and 13 as
                    // durations and blanks column 11 when it is zero.
                    value = report.connectOnTimeSum;
                    break;
                case 10:
                    value = report.connectOffTimeSum;
                    break;
                case 11:
                    value = report.connectCount;
                    break;
                case 12:
                    value = report.connectOnTimeAvg;
                    break;
                case 13:
                    value = report.connectOnTimeMax;
                    break;
            }
        }

        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        Object value = null;

        // A rowIndex beyond the filtered list is swallowed, leaving value null so the cell shows
        // "".
        try {
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {}

        if(value != null) {
            if(!(value instanceof SummaryRow)) {
                switch (columnIndex) {
                    case 0:
                        // Row numbering is 1-based, so row 0 shows 1.
                        value = rowIndex + 1;
                        break;
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                        // The (int) cast unboxes the Integer that getValue returned for these
                        // duration columns.
                        value = CommonUtils.formatDuration(((int) value), UIManager.getReportFormatTime());
                        break;
                    case 11:
                        // A connection count of 0 shows as an empty cell, while a count of 3 stays
                        // 3.
                        value = ((int) value) > 0 ? value : "";
                        break;
                }
            }
        }

        // Null is replaced by "" so the table never receives null.
        return value != null ? value : "";
    }
}
