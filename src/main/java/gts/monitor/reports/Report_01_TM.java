/*
 * Renders HistoryTrackPoint rows as table cells. Columns 0 to 8 are fixed track fields, and each
 * column from 9 on shows one device sensor, looked up by its position. RFID sensors are resolved
 * to a driver, agro equipment or device name, and other boolean sensors become localized yes/no
 * strings. getValueAt formats speed, distance and numeric sensor values, while
 * getCellBackgroundType picks a row shade from the point's events.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceSensor;
import gts.common.UIManager;
import gts.common.history.HistoryTrackPoint;

public class Report_01_TM extends ReportTM {

    /**
     * Uses the given headers instead of string 239; the column logic below still treats columns 0
     * to 8 as fixed and every later column as a sensor.
     */
    public Report_01_TM(String[] headers) {
        super(headers);
    }

    public Report_01_TM() {
        super(UIManager.getStrings().get(239).split("::"));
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

        // Only HistoryTrackPoint rows produce cells; any other row type gives null and shows as
        // "".
        if(data instanceof HistoryTrackPoint) {
            HistoryTrackPoint trackPoint = (HistoryTrackPoint) data;
            switch (columnIndex) {
                case 0:
                    value = trackPoint.getDateTimeTrackFormatted();
                    break;
                case 1:
                    value = trackPoint.getDateTimeServerFormatted();
                    break;
                case 2:
                    value = trackPoint.getStatus();
                    break;
                case 3:
                    value = trackPoint.getPlace();
                    break;
                case 4:
                    value = trackPoint.getSpeed();
                    break;
                case 5:
                    value = trackPoint.getDistancePlus();
                    break;
                case 6:
                    value = trackPoint.getSatellites();
                    break;
                case 7:
                    // The system mode name needs the protocol code of the adapter's current
                    // device. If the device, its protocol or the code is missing, value stays null
                    // and the cell is empty.
                    BDevice device = getReportAdapter() != null ? getReportAdapter().getDevice() : null;
                    if(device != null && device.deviceProtocol != null && device.deviceProtocol.code != null) {
                        value = trackPoint.getSystemModeName(device.deviceProtocol.code);
                    }
                    break;
                case 8:
                    value = trackPoint.getCoordString();
                    break;
            }
            // Все колонки после coord соответствуют сенсорам
            if (columnIndex > 8) {
                // Sensor columns are offset by 9, so column 9 maps to sensor 0 and column 12 to
                // sensor 3.
                int sensorIndex = columnIndex - 9;
                BDeviceSensor deviceSensor = getReportAdapter() != null ? getReportAdapter().getDeviceSensorByDeviceIdAndIndex(
                        trackPoint.getDeviceId(),
                        sensorIndex) : null;
                if (deviceSensor != null) {
                    if(!deviceSensor.isBool) {
                        double analogValue = trackPoint.getAnalogValue(deviceSensor.internalNumber);
                        // Double.MIN_VALUE, the smallest positive double, serves as the marker for
                        // "no analog reading" and triggers the fallback branch.
                        if(analogValue != Double.MIN_VALUE) {
                            value = analogValue;
                        } else {
                            // Without a reading, a sensor whose internalNumber is above 0 shows
                            // "?", and otherwise the raw sensor value is used.
                            value = deviceSensor.internalNumber > 0 ? "?" : trackPoint.getSensorValue(deviceSensor.internalNumber);
                        }
                    } else {
                        value = trackPoint.getSensorValue(deviceSensor.internalNumber);
                        // Если сенсор это метка
                        if(deviceSensor.internalName.indexOf("rfid") == 0) {
                            // A tag made only of zeros, or an empty string, since the regex also
                            // matches that, becomes null and shows as an empty cell.
                            if(((String)value).matches("^0*$")) {
                                value = null;
                            } else {
                                // The tag is resolved first as a driver, then as agro equipment,
                                // then as a device by its vehicle RFID. If none matches, the raw
                                // tag string is shown.
                                BCatalogDriver catalogDriver = getReportAdapter() != null ? getReportAdapter().getCatalogDriverByRFID((String) value) : null;
                                if(catalogDriver != null) {
                                    value = catalogDriver.fio;
                                } else {
                                    BAgroEquipment agroEquipment = getReportAdapter() != null ? getReportAdapter().getAgroEquipmentByRFID((String) value) : null;
                                    if(agroEquipment != null) {
                                        value = agroEquipment.name;
                                    } else {
                                        BDevice equipment = getReportAdapter() != null ? getReportAdapter().getDeviceByAutoRFID((String) value) : null;
                                        if(equipment != null) {
                                            value = equipment.name;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Other boolean sensors show string 95 when true and string 400 when
                            // false.
                            value = trackPoint.getBooleanValue(deviceSensor.internalNumber) ?
                                    UIManager.getStrings().get(95) :
                                    UIManager.getStrings().get(400);
                        }
                    }
                }
            }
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
                    case 4:
                    case 6:
                        // A speed or satellite count of 0 or less becomes null, which shows as "".
                        value = ((int)value) > 0 ? value : null;
                        break;
                    case 5:
                        // Distance is divided by 1000 before formatting, so 1534.0 is passed on as
                        // 1.534. A distance of 0 or less is blanked.
                        value = ((Double)value) > 0 ? UIManager.twoDecimalFormat.format(((Double)value) / 1000) : null;
                        break;
                }

                // Числовые значения сенсоров
                if(columnIndex > 8 && value instanceof Double) {
                    // Numeric sensor values above 0 use the decimal format chosen by the report
                    // accuracy setting. Non-positive values are blanked, and strings such as "?"
                    // pass through untouched.
                    value = ((Double)value) > 0 ? UIManager.decimalFormats[UIManager.getPropReport17AccuracyNumber()].format(value) : null;
                }
            }
        }

        return value != null ? value : "";
    }

    @Override
    public int getCellBackgroundType(int rowIndex, int columnIndex) {
        // Alert events take precedence, so a row with an alert returns 3 even if it has other
        // events. Any other event gives 4, and all remaining rows defer to the base class.
        Object value = getFilteredDataList().get(rowIndex);

        if (value != null && value instanceof HistoryTrackPoint && ((HistoryTrackPoint) value).containsEventAlert()) {
            return 3;
        }

        if (value != null && value instanceof HistoryTrackPoint && !((HistoryTrackPoint) value).getEvents().isEmpty()) {
            return 4;
        }

        return super.getCellBackgroundType(rowIndex, columnIndex);
    }

}
