/*
 * Builds cells for a per-device summary report from Object[] records. record[0] is the device id,
 * record[1] is a distance shown divided by 1000, and record[2] to record[13] map directly to
 * columns 10 to 21. Descriptive columns look up device, company and vehicle data through the
 * report adapter. Columns 22 and 23 give the vehicle's fuel norm and a fuel estimate computed from
 * the distance and that norm. getValueAt then formats each column as a row number, date, duration,
 * count or decimal.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.common.CommonUtils;
import gts.common.UIManager;

public class Report_02_TM extends ReportTM {

    public Report_02_TM() {
        super(UIManager.getStrings().get(240).split("::"));
    }

    @Override
    public Object getValue(Object data, int columnIndex) {

        if(data == null) {
            return null;
        }

        if(data instanceof SummaryRow) {
            return data;
        }

        Object value = null;
        // Every non-summary row must be an Object[] whose element 0 unboxes to an int device id.
        Object[] record = (Object[]) data;
        switch(columnIndex) {
            case 0:
                value = 0;
                break;
            case 1:
                // Each adapter lookup first checks getReportAdapter() for null; a missing adapter
                // or an unknown id gives "".
                BDeviceGroup deviceGroup = getReportAdapter() != null ? getReportAdapter().getDeviceGroupByDeviceId((int)record[0]) : null;
                value = deviceGroup != null ? deviceGroup.name : "";
                break;
            case 2:
                BDevice device = getReportAdapter() != null ? getReportAdapter().getDeviceById((int)record[0]) : null;
                // Unlike the other columns, a missing device yields null here, and getValueAt
                // still turns that into "".
                value = device != null ? device.name : null;
                break;
            case 3:
                BDeviceInfo deviceInfo= getReportAdapter() != null ? getReportAdapter().getDeviceInfo((int)record[0], 0) : null;
                BCatalogCompany catalogCompany = null;
                // The company is only looked up when the company flag is set and company info is
                // attached.
                if(deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) {
                    catalogCompany = getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId);
                }
                value = catalogCompany != null ? catalogCompany.name : "";
                break;
            case 4:
                deviceInfo= getReportAdapter() != null ? getReportAdapter().getDeviceInfo((int)record[0], 0) : null;
                BCatalogCompanyDepartment catalogCompanyDepartment = null;
                if(deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) {
                    catalogCompanyDepartment = getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId);
                }
                value = catalogCompanyDepartment != null ? catalogCompanyDepartment.name : "";
                break;
            case 5:
                deviceInfo= getReportAdapter() != null ? getReportAdapter().getDeviceInfo((int)record[0], 0) : null;
                BCatalogVehicleGroup catalogVehicleGroup = null;
                // Vehicle group, vehicle, plate and serial columns need the auto flag and
                // deviceAutoInfo; otherwise they show "".
                if(deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) {
                    catalogVehicleGroup = getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId);
                }
                value = catalogVehicleGroup != null ? catalogVehicleGroup.name : "";
                break;
            case 6:
                deviceInfo= getReportAdapter() != null ? getReportAdapter().getDeviceInfo((int)record[0], 0) : null;
                BCatalogVehicle catalogVehicle = null;
                if(deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) {
                    catalogVehicle = getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId);
                }
                value = catalogVehicle != null ? catalogVehicle.name : "";
                break;
            case 7:
                deviceInfo= getReportAdapter() != null ? getReportAdapter().getDeviceInfo((int)record[0], 0) : null;
                value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
                break;
            case 8:
                deviceInfo= getReportAdapter() != null ? getReportAdapter().getDeviceInfo((int)record[0], 0) : null;
                value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
                break;
            case 9:
                // record[1] is divided by 1000 and passed to roundTo with 2 places, so 123456.0
                // becomes roundTo(123.456, 2).
                value = CommonUtils.roundTo(((double)record[1]) / 1000.d, 2);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                // Columns are offset by 8 into the record, so column 10 reads record[2] and column
                // 21 reads record[13].
                value = record[columnIndex - 8];
                break;
            case 22: // Расход топлива по норме
                deviceInfo= getReportAdapter() != null ? getReportAdapter().getDeviceInfo((int)record[0], 0) : null;
                // Without vehicle info the norm is 0.0, which getValueAt shows as "".
                value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ?
                        deviceInfo.deviceAutoInfo.autoFuelNormMove : 0.d;
                break;
            case 23: // Расход топлива общий
                deviceInfo= getReportAdapter() != null ? getReportAdapter().getDeviceInfo((int)record[0], 0) : null;
                // The fuel estimate is distance / 1000 / 100 times the norm, treating the norm as
                // a rate per 100 units. For example, record[1] = 250000 with norm 8 gives 250 /
                // 100 * 8 = 20.0.
                value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ?
                        CommonUtils.roundTo((((double)record[1]) / 1000.d / 100.d ) * deviceInfo.deviceAutoInfo.autoFuelNormMove, 2) :
                        0.d;
                break;
        }

        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;

        try {
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {}

        if(value != null) {
            if(!(value instanceof SummaryRow)) {
                switch (columnIndex) {
                    case 0:
                        // Row numbering is 1-based, replacing the 0 placeholder from getValue.
                        value = rowIndex + 1;
                        break;
                    case 12:
                    case 13:
                        // Columns 12 and 13 hold encoded timestamps that are decoded and
                        // formatted; a value of 0 means none and shows "".
                        value = (Integer) value > 0 ?
                                UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) value)) : "";
                        break;
                    case 10:
                    case 11:
                    case 14:
                    case 15:
                    case 17:
                    case 18:
                    case 19:
                        // These columns are durations; 0 becomes null and shows as an empty cell.
                        value = (Integer) value > 0 ?
                                CommonUtils.formatDuration((Integer) value, UIManager.getReportFormatTime()) : null;
                        break;
                    case 16:
                    case 20:
                    case 21:
                        // Counts of 0 are blanked, while positive counts are shown as they are.
                        value = (Integer) value > 0 ? value : "";
                        break;
                    case 9:
                    case 22:
                    case 23:
                        // Columns 9, 22 and 23 are doubles; the (double) cast unboxes them, and 0
                        // or less is blanked.
                        value = ((double) value) > 0 ? UIManager.twoDecimalFormat.format(value) : "";
                        break;
                }
            }
        }

        return value != null ? value : "";
    }

}
