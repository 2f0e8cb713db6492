/*
 * Serves as a report table model whose rows are BReport30 records or ReportTitle rows. getValue
 * maps each model column to a raw value, either from the record itself or from names the report
 * adapter resolves for devices, groups, companies, vehicles, agro equipment and drivers.
 * getValueAt then turns those raw values into display text such as row numbers, dates, durations
 * and two-decimal numbers. Columns 5–15 describe the device in deviceId, and columns 17–24
 * describe the device in the absolute value of deviceIdDownload. A negative deviceIdDownload also
 * changes the background of columns 17–27, and filter gives column 28 its own numeric threshold
 * rule.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceSensor;
import gts.broker.reports.BReport30;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.track.TrackPoint;

public class Report_30_TM extends ReportTM {

    public Report_30_TM() {
        // Column headers come from the localized string with index 1985, split at each "::"
        // separator, so that string must hold one name per model column.
        super(UIManager.getStrings().get(1985).split("::"));
    }

    public Report_30_TM(String[] columnsNames) {
        super(columnsNames);
    }

    @Override
    protected int filter(Object criteria, Object dataObject, int columnIndex) {
        // The criterion is matched against the model column, so the column-28 rule stays tied to
        // the distance column even when the displayed position differs.
        int modelColumnIndex = convertColumIndexToModelIndex(columnIndex);
        Object value = getValue(dataObject, modelColumnIndex);
        // For the distance column a text criterion is read as a whole number, and text that cannot
        // be parsed leaves c at 0. A criterion of 0 keeps only distances of exactly 0.0, while any
        // other number keeps distances at or above it. For example, "5" keeps 5.0 and 12.3 but
        // drops 4.9, and "abc" keeps only 0.0.
        if (modelColumnIndex == 28 && (criteria instanceof String) && (value instanceof Double)) {
            int c = 0;
            try {
                c = Integer.parseInt((String) criteria);
            } catch (NumberFormatException e) {
            }
            if (c == 0) {
                return ((Double) value).doubleValue() == c ? 1 : 0;
            } else {
                return ((Double) value).doubleValue() >= c ? 1 : 0;
            }
        }
        // Every other column, and any criterion that is not a String, goes to the base filter with
        // the raw value rather than the formatted text.
        return super.filter(criteria, value);
    }

    @Override
    public Object getValue(Object dataObject, int columnIndex) {
        if (dataObject == null) {
            return null;
        }
        // Title rows pass through unchanged so that getValueAt can recognise them and skip all
        // formatting.
        if (dataObject instanceof ReportTitle) {
            return dataObject;
        }
        // The value stays null for a column index outside 0–30 and for any data object that is not
        // a BReport30.
        Object value = null;
        if (dataObject instanceof BReport30) {
            BReport30 obj = (BReport30) dataObject;
            switch (columnIndex) {
                case 0:
                    // Placeholder only; getValueAt replaces it with the 1-based row number.
                    value = 0;
                    break;
                case 1:
                    value = obj.serverTime;
                    break;
                case 2:
                    value = obj.startTime;
                    break;
                case 3:
                    value = obj.endTime;
                    break;
                case 4:
                    // Duration is the difference of the two encoded times, and getValueAt renders
                    // it with CommonUtils.formatDuration.
                    value = obj.endTime - obj.startTime;
                    break;
                case 5: {
                    // Each lookup checks getReportAdapter() for null first, so a missing adapter
                    // or an unknown device yields an empty string instead of an exception.
                    BDeviceGroup deviceGroup = (getReportAdapter() != null) ? getReportAdapter().getDeviceGroupByDeviceId(obj.deviceId) : null;
                    value = (deviceGroup != null) ? deviceGroup.name : "";
                    break;
                }
                case 6: {
                    BDevice device = (getReportAdapter() != null) ? getReportAdapter().getDeviceById(obj.deviceId) : null;
                    value = (device != null) ? device.name : "";
                    break;
                }
                case 7: {
                    // Device info is requested for deviceId together with the interval's
                    // startTime. A company name is resolved only when the info has the company
                    // flag set and carries deviceCompanyInfo.
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(obj.deviceId, obj.startTime) : null;
                    BCatalogCompany catalogCompany = ((deviceInfo != null) && deviceInfo.company && (deviceInfo.deviceCompanyInfo != null) && (getReportAdapter() != null)) ? getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
                    value = (catalogCompany != null) ? catalogCompany.name : "";
                    break;
                }
                case 8: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(obj.deviceId, obj.startTime) : null;
                    BCatalogCompanyDepartment catalogCompanyDepartment = ((deviceInfo != null) && deviceInfo.company && (deviceInfo.deviceCompanyInfo != null) && (getReportAdapter() != null)) ? getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
                    value = (catalogCompanyDepartment != null) ? catalogCompanyDepartment.name : "";
                    break;
                }
                case 9: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(obj.deviceId, obj.startTime) : null;
                    // The vehicle group, vehicle name, government number and serial number columns
                    // all require the auto flag and a non-null deviceAutoInfo.
                    BCatalogVehicleGroup catalogVehicleGroup = ((deviceInfo != null) && deviceInfo.auto && (deviceInfo.deviceAutoInfo != null) && (getReportAdapter() != null)) ? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
                    value = (catalogVehicleGroup != null) ? catalogVehicleGroup.name : "";
                    break;
                }
                case 10: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(obj.deviceId, obj.startTime) : null;
                    BCatalogVehicle catalogVehicle = ((deviceInfo != null) && deviceInfo.auto && (deviceInfo.deviceAutoInfo != null) && (getReportAdapter() != null)) ? getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
                    value = (catalogVehicle != null) ? catalogVehicle.name : "";
                    break;
                }
                case 11: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(obj.deviceId, obj.startTime) : null;
                    value = ((deviceInfo != null) && deviceInfo.auto && (deviceInfo.deviceAutoInfo != null)) ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
                    break;
                }
                case 12: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(obj.deviceId, obj.startTime) : null;
                    value = ((deviceInfo != null) && deviceInfo.auto && (deviceInfo.deviceAutoInfo != null)) ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
                    break;
                }
                case 13: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(obj.deviceId, obj.startTime) : null;
                    // Agro equipment is looked up only when the agro flag is set, deviceAgroInfo
                    // is present and agroEquipmentId is greater than 0, so an id of 0 or less
                    // skips the adapter call.
                    BAgroEquipment agroEquipment = ((deviceInfo != null) && deviceInfo.agro && (deviceInfo.deviceAgroInfo != null) && (deviceInfo.deviceAgroInfo.agroEquipmentId > 0) && (getReportAdapter() != null)) ? getReportAdapter().getAgroEquipmentById(deviceInfo.deviceAgroInfo.agroEquipmentId) : null;
                    // Here the fallback is null instead of an empty string, and getValueAt turns
                    // null into an empty string on return.
                    value = ((agroEquipment != null) && (getReportAdapter() != null)) ? getReportAdapter().getAgroEquipmentGroupFullName(agroEquipment.agroEquipmentGroupId) : null;
                    break;
                }
                case 14: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(obj.deviceId, obj.startTime) : null;
                    BAgroEquipment agroEquipment = ((deviceInfo != null) && deviceInfo.agro && (deviceInfo.deviceAgroInfo != null) && (deviceInfo.deviceAgroInfo.agroEquipmentId > 0) && (getReportAdapter() != null)) ? getReportAdapter().getAgroEquipmentById(deviceInfo.deviceAgroInfo.agroEquipmentId) : null;
                    value = (agroEquipment != null) ? agroEquipment.name : "";
                    break;
                }
                case 15: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(obj.deviceId, obj.startTime) : null;
                    BAgroEquipment agroEquipment = ((deviceInfo != null) && deviceInfo.agro && (deviceInfo.deviceAgroInfo != null) && (deviceInfo.deviceAgroInfo.agroEquipmentId > 0) && (getReportAdapter() != null)) ? getReportAdapter().getAgroEquipmentById(deviceInfo.deviceAgroInfo.agroEquipmentId) : null;
                    value = (agroEquipment != null) ? agroEquipment.serialNumb : "";
                    break;
                }
                case 16: {
                    String strRFID = null;
                    BCatalogDriver catalogDriver = null;
                    // The driver column reads the "rfid1" sensor from the start location through a
                    // Report30TrackPoint. Nothing is looked up when locationStart is null or the
                    // device has no such sensor.
                    if (obj.locationStart != null) {
                        TrackPoint trackPoint = new Report30TrackPoint(this, obj.locationStart);
                        BDeviceSensor deviceSensor = (getReportAdapter() != null) ? getReportAdapter().getDeviceSensorByDeviceIdAndInternalName(obj.deviceId, "rfid1") : null;
                        strRFID = (deviceSensor != null) ? trackPoint.getSensorValue(deviceSensor.internalNumber) : null;
                        // A driver lookup happens only for a non-empty tag that is not made up
                        // entirely of zeros. For example, "000" skips the lookup and is shown as
                        // it is.
                        if ((strRFID != null) && !strRFID.isEmpty() && !strRFID.matches("^0*$")) {
                            // No null check is needed here, because strRFID can be non-null only
                            // when the sensor lookup above went through a non-null adapter.
                            catalogDriver = getReportAdapter().getCatalogDriverByRFID(strRFID);
                        }
                    }
                    // Display priority is the driver's fio first, then the raw non-empty tag, then
                    // an empty string.
                    value = (catalogDriver != null) ? catalogDriver.fio : (((strRFID != null) && !strRFID.isEmpty()) ? strRFID : "");
                    break;
                }
                case 17: {
                    // deviceIdDownload can be negative, as getCellBackgroundType shows, so its
                    // absolute value is used as the device id. For the marker Integer.MIN_VALUE +
                    // 1 this gives Integer.MAX_VALUE.
                    BDeviceGroup deviceGroup = (getReportAdapter() != null) ? getReportAdapter().getDeviceGroupByDeviceId(Math.abs(obj.deviceIdDownload)) : null;
                    value = (deviceGroup != null) ? deviceGroup.name : "";
                    break;
                }
                case 18: {
                    BDevice device = (getReportAdapter() != null) ? getReportAdapter().getDeviceById(Math.abs(obj.deviceIdDownload)) : null;
                    value = (device != null) ? device.name : "";
                    break;
                }
                case 19: {
                    // The download device's info is still requested at this record's startTime,
                    // not at confirmTimeDownload.
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(Math.abs(obj.deviceIdDownload), obj.startTime) : null;
                    BCatalogCompany catalogCompany = ((deviceInfo != null) && deviceInfo.company && (deviceInfo.deviceCompanyInfo != null) && (getReportAdapter() != null)) ? getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;
                    value = (catalogCompany != null) ? catalogCompany.name : "";
                    break;
                }
                case 20: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(Math.abs(obj.deviceIdDownload), obj.startTime) : null;
                    BCatalogCompanyDepartment catalogCompanyDepartment = ((deviceInfo != null) && deviceInfo.company && (deviceInfo.deviceCompanyInfo != null) && (getReportAdapter() != null)) ? getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;
                    value = (catalogCompanyDepartment != null) ? catalogCompanyDepartment.name : "";
                    break;
                }
                case 21: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(Math.abs(obj.deviceIdDownload), obj.startTime) : null;
                    BCatalogVehicleGroup catalogVehicleGroup = ((deviceInfo != null) && deviceInfo.auto && (deviceInfo.deviceAutoInfo != null) && (getReportAdapter() != null)) ? getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
                    value = (catalogVehicleGroup != null) ? catalogVehicleGroup.name : "";
                    break;
                }
                case 22: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(Math.abs(obj.deviceIdDownload), obj.startTime) : null;
                    BCatalogVehicle catalogVehicle = ((deviceInfo != null) && deviceInfo.auto && (deviceInfo.deviceAutoInfo != null) && (getReportAdapter() != null)) ? getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;
                    value = (catalogVehicle != null) ? catalogVehicle.name : "";
                    break;
                }
                case 23: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(Math.abs(obj.deviceIdDownload), obj.startTime) : null;
                    value = ((deviceInfo != null) && deviceInfo.auto && (deviceInfo.deviceAutoInfo != null)) ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
                    break;
                }
                case 24: {
                    BDeviceInfo deviceInfo = (getReportAdapter() != null) ? getReportAdapter().getDeviceInfo(Math.abs(obj.deviceIdDownload), obj.startTime) : null;
                    value = ((deviceInfo != null) && deviceInfo.auto && (deviceInfo.deviceAutoInfo != null)) ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
                    break;
                }
                case 25:
                    // The raw download tag is shown unformatted, and getCellFontStyle gives this
                    // column style 5.
                    value = obj.rfidDownload;
                    break;
                case 26:
                    // This is an encoded time that getValueAt formats like columns 1–3.
                    value = obj.confirmTimeDownload;
                    break;
                case 27:
                    value = (obj.confirmUserFIODownload != null) ? obj.confirmUserFIODownload : "";
                    break;
                case 28:
                    // A distance of -1.0 is rendered as a localized text in getValueAt rather than
                    // as a number.
                    value = obj.distance;
                    break;
                case 29:
                    value = obj.value;
                    break;
                case 30:
                    value = obj.valueWeight;
                    break;
            }
        }
        return value;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        // The row object is kept so that column 18 can test deviceIdDownload after getValue has
        // replaced value with the cell content.
        BReport30 bReportRow = null;
        try {
            // A row index out of range leaves value null, and the method then returns an empty
            // string.
            value = getFilteredDataList().get(rowIndex);
            if ((value != null) && (value instanceof BReport30)) {
                bReportRow = (BReport30) value;
            }
            value = getValue(value, columnIndex);
        } catch (IndexOutOfBoundsException e) {
        }
        // Formatting runs only for real cell values; title rows and null values skip it.
        if ((value != null) && !(value instanceof ReportTitle)) {
            switch (columnIndex) {
                case 0:
                    // The row number is 1-based and follows the filtered list, not the underlying
                    // data.
                    value = rowIndex + 1;
                    break;
                case 1:
                case 2:
                case 3:
                case 26:
                    // Times are stored as encoded integers decoded by CommonUtils.decodeDate, and
                    // a value of 0 or less is shown blank.
                    value = ((Integer) value > 0) ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) value)) : "";
                    break;
                case 4:
                    value = CommonUtils.formatDuration((Integer) value, UIManager.getReportFormatTime());
                    break;
                case 18:
                    // For the marker Integer.MIN_VALUE + 1 the device name is replaced by
                    // localized string 2242's neighbour, localized string 2243.
                    if ((bReportRow != null) && (bReportRow.deviceIdDownload == Integer.MIN_VALUE + 1)) {
                        value = UIManager.getStrings().get(2243);
                    }
                    break;
                case 28:
                    // Positive distances show two decimals. Exactly -1.0 shows localized string
                    // 2242, and 0 or any other negative value shows blank.
                    if ((Double) value > 0) {
                        value = (((Double) value) > 0) ? UIManager.twoDecimalFormat.format(((Double) value)) : null;
                    } else {
                        if ((Double) value == -1.0D) {
                            value = UIManager.getStrings().get(2242);
                        } else {
                            value = null;
                        }
                    }
                    break;
                case 29:
                case 30:
                    // The two value columns are blank when 0 or negative and otherwise show two
                    // decimals.
                    value = (((Double) value) > 0.0D) ? UIManager.twoDecimalFormat.format((Double) value) : null;
                    break;
            }
        }
        // Every null result, whether from an unknown column or from blanking, is returned as an
        // empty string.
        return (value != null) ? value : "";
    }

    @Override
    public int getCellBackgroundType(int rowIndex, int columnIndex) {
        int t;
        // Only the download-device columns 17–27 depend on the row. deviceIdDownload equal to
        // Integer.MIN_VALUE + 1 gives type 3, and any other negative value gives type 7.
        if ((columnIndex >= 17) && (columnIndex <= 27)) {
            Object value = null;
            try {
                value = getFilteredDataList().get(rowIndex);
            } catch (IndexOutOfBoundsException e) {
            }
            if ((value != null) && (value instanceof BReport30)) {
                BReport30 bReportRow = (BReport30) value; 
                if (bReportRow.deviceIdDownload < 0) {
                    if (bReportRow.deviceIdDownload == Integer.MIN_VALUE + 1) {
                        t = 3;
                    } else {
                        t = 7;
                    }
                } else {
                    // A zero or positive deviceIdDownload, a non-BReport30 row or an index out of
                    // range all fall back to the base styling.
                    return super.getCellBackgroundType(rowIndex, columnIndex);
                }
            } else {
                return super.getCellBackgroundType(rowIndex, columnIndex);
            }
        } else {
            return super.getCellBackgroundType(rowIndex, columnIndex);
        }
        return t;
    }

    @Override
    public int getCellFontStyle(int rowIndex, int columnIndex) {
        // Column 25, the download tag, always uses font style 5, and all other columns use the
        // base style.
        return (columnIndex == 25) ? 5 : super.getCellFontStyle(rowIndex, columnIndex);
    }
}
