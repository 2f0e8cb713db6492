/*
 * Supplies the cell values for an event report table whose rows are EventTrackPoint objects, with
 * summary rows passed through untouched. getValue turns a row object and a column index into
 * display text, resolving devices, sensors, zones, routes and catalog entries through
 * getReportAdapter() and localized strings from UIManager. getValueAt reads the filtered data
 * list, puts a 1-based row number into column 0 and turns any null into an empty string. getDevice
 * writes the device and sensor it finds back onto the track point, so later columns of the same
 * row can reuse them. getCellBackgroundType marks rows of alert events with background type 3.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogCauseEvent;
import gts.broker.catalogs.BCatalogCompany;
import gts.broker.catalogs.BCatalogCompanyDepartment;
import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogVehicle;
import gts.broker.catalogs.BCatalogVehicleGroup;
import gts.broker.devices.BDevice;
import gts.broker.devices.BDeviceGroup;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceSensor;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteZone;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.DeviceSensor;
import gts.common.event.Event;
import gts.common.event.EventTrackPoint;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

import java.util.Comparator;

/**
 * Таблица событий для отчета.
 */
public class Report_05_1_TM extends ReportTM {
    
    /**
     * Two localized labels for type-1 events in column 11: index 0 is shown when the sensor's
     * internalNumber is zero or negative, index 1 when it is positive.
     */
    private final String[] boolLabels = new String[] { 
        UIManager.getStrings().get(584), 
        UIManager.getStrings().get(57)
    };

    /**
     * The column headers come from one localized string split on "::", one header per segment;
     * getValue handles column indexes 0 to 27.
     */
    public Report_05_1_TM() {
        super(UIManager.getStrings().get(614/*column*/).split("::"));
    }

    /**
     * Sorting by column i is handed to ReportRowComparator, which gets this model as both of its
     * first two arguments.
     */
    @Override
    public Comparator instanceTableComparator(int i) {
        return new ReportRowComparator(this, this, i);
    }
    
    /**
     * Finds the device in this order: the one already on the track point, then an adapter lookup
     * by device id, and for a device id of 0 only, the device that owns the event's sensor. The
     * result, even null, is written back with setDevice so that a later trackPoint.getDevice() can
     * return it.
     */
    private BDevice getDevice(EventTrackPoint trackPoint) {
        BDevice device = trackPoint.getDevice();
        if (device == null) {
            device = getReportAdapter() != null ? getReportAdapter().getDeviceById(trackPoint.getDeviceId()) : null;
        }
        // A nonzero device id that the adapter cannot find ends as null here and skips the sensor
        // route.
        if (device == null && trackPoint.getDeviceId() == 0) {
            BDeviceSensor deviceSensor = trackPoint.getDeviceSensor();
            if (deviceSensor == null) {
                deviceSensor = trackPoint.getEvent() != null && getReportAdapter() != null 
                    ? getReportAdapter().getDeviceSensorById(trackPoint.getEvent().getDeviceSensorId()) : null;
                // The sensor found, or null, is kept on the track point so that a later call can
                // skip this lookup.
                trackPoint.setDeviceSensor(deviceSensor);
            }
            device = deviceSensor != null ? getReportAdapter().getDeviceById(deviceSensor.deviceId) : null;
        }
        trackPoint.setDevice(device);
        return device;
    }
    
    /**
     * Unlike getDevice, this looks the sensor up by the event's device sensor id on every call and
     * stores nothing; it returns null when the row has no event or no adapter is set.
     */
    private BDeviceSensor getDeviceSensor(EventTrackPoint trackPoint) {
        return trackPoint.getEvent() != null && getReportAdapter() != null 
            ? getReportAdapter().getDeviceSensorById(trackPoint.getEvent().getDeviceSensorId()) : null;
    }
    
    /**
     * Returns null for a null row and for any row that is neither a SummaryRow nor an
     * EventTrackPoint; a column index outside 0..27 also leaves the value null. getValueAt later
     * shows any null as an empty string.
     */
    @Override
    public Object getValue(Object obj, int columnIndex) {
        if (obj == null) {
            return null;
        }
        // A summary row is returned as itself rather than as text, and getValueAt leaves it as is.
        if (obj instanceof SummaryRow) {
            return obj;
        }
        Object value = null;
        if (obj instanceof EventTrackPoint) {
            EventTrackPoint trackPoint = ((EventTrackPoint) obj);
            switch (columnIndex) {
                case 0 : {
                    // A placeholder only; getValueAt puts the row number in its place.
                    value = 0;
                    break;
                }
                case 1 : {
                    // Column 1: the name of the group that holds the row's device, or an empty
                    // string when either the device or its group cannot be found.
                    BDeviceGroup deviceGroup = null;
                    BDevice device = getDevice(trackPoint);
                    if (device != null && getReportAdapter() != null) {
                        deviceGroup = getReportAdapter().getDeviceGroupByDeviceId(device.id);
                    }
                    value = deviceGroup != null ? deviceGroup.name : "";
                    break;
                }
                case 2: { // devices
                    BDevice device = getDevice(trackPoint);
                    value = device != null ? device.name : "";
                    break;
                }
                case 3: { // company 
                    // Columns 3 to 8 each fetch the device info for the row's device id and for
                    // its track date encoded with CommonUtils.encodeDate. The lookup is repeated
                    // for every column because no result is cached.
                    BDeviceInfo deviceInfo = getReportAdapter() != null
                            ? getReportAdapter().getDeviceInfo(trackPoint.getDeviceId(),
                            CommonUtils.encodeDate(trackPoint.getDateTimeTrack())) : null;
                    BCatalogCompany company = null;
                    // The company name is filled only when the company flag is set and company
                    // details are present; otherwise the cell is empty.
                    if (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null && getReportAdapter() != null) {
                        company = getReportAdapter().getCatalogCompanyById(deviceInfo.deviceCompanyInfo.catalogCompanyId);
                    }
                    value = company != null ? company.name : "";
                    break;
                }
                case 4: {// depmnts
                    BDeviceInfo deviceInfo = getReportAdapter() != null
                            ? getReportAdapter().getDeviceInfo(trackPoint.getDeviceId(),
                            CommonUtils.encodeDate(trackPoint.getDateTimeTrack())) : null;
                    BCatalogCompanyDepartment department = null;
                    // The department comes from the same company details as column 3 and needs the
                    // same company flag.
                    if (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null 
                            && getReportAdapter() != null) {
                        department = getReportAdapter().getCatalogCompanyDepartmentById(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId);
                    }
                    value = department != null ? department.name : "";
                    break;
                }
                case 5: {// type
                    BDeviceInfo deviceInfo = getReportAdapter() != null
                            ? getReportAdapter().getDeviceInfo(trackPoint.getDeviceId(),
                            CommonUtils.encodeDate(trackPoint.getDateTimeTrack())) : null;
                    BCatalogVehicleGroup vehicleGroup = null;
                    // The vehicle columns 5 to 8 need the auto flag and auto details; without them
                    // the cell is empty.
                    if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) {
                        vehicleGroup = getReportAdapter().getCatalogVehicleGroupByCatalogVehicleId(deviceInfo.deviceAutoInfo.catalogVehicleId);
                    }
                    value = vehicleGroup != null ? vehicleGroup.name : "";
                    break;
                }
                case 6: {// model
                    BDeviceInfo deviceInfo = getReportAdapter() != null
                            ? getReportAdapter().getDeviceInfo(trackPoint.getDeviceId(),
                            CommonUtils.encodeDate(trackPoint.getDateTimeTrack())) : null;
                    BCatalogVehicle vehicle = null;
                    if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null && getReportAdapter() != null) {
                        vehicle = getReportAdapter().getCatalogVehicleById(deviceInfo.deviceAutoInfo.catalogVehicleId);
                    }
                    value = vehicle != null ? vehicle.name : "";
                    break;
                }                
                case 7: {// auto number
                    BDeviceInfo deviceInfo = getReportAdapter() != null
                            ? getReportAdapter().getDeviceInfo(trackPoint.getDeviceId(),
                            CommonUtils.encodeDate(trackPoint.getDateTimeTrack())) : null;
                    value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoGovNumber : "";
                    break;
                }    
                case 8: {// auto vin
                    BDeviceInfo deviceInfo = getReportAdapter() != null
                            ? getReportAdapter().getDeviceInfo(trackPoint.getDeviceId(),
                            CommonUtils.encodeDate(trackPoint.getDateTimeTrack())) : null;
                    value = deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null ? deviceInfo.deviceAutoInfo.autoSerialNumber : "";
                    break;
                }    
                case 9: {
                    // If the track point has no formatted track time, null or empty, the event's
                    // track time is shown in its place.
                    value = trackPoint.getDateTimeTrackFormatted();
                    if (value == null || ((String) value).isEmpty()) {
                        value = trackPoint.getEvent().getDateTimeTrackFormatted();
                    }
                    break;
                }
                case 10: {
                    // The same fallback as column 9, applied to the server time.
                    value = trackPoint.getDateTimeServerFormatted();
                    if (value == null || ((String) value).isEmpty()) {
                        value = trackPoint.getEvent().getDateTimeServerFormatted();
                    }
                    break;
                }
                case 11 : { // status names
                    // Column 11 depends on the event type: type 1 shows a boolLabels entry chosen
                    // by the sensor's internalNumber, type 2 shows string 134, and types 3 and 4
                    // show string 135. Any other type, or a row with no event, leaves the cell
                    // empty.
                    if (trackPoint.getEvent() != null) {
                        switch (trackPoint.getEvent().getType()) {
                            case 1 : {
                                BDeviceSensor deviceSensor = getDeviceSensor(trackPoint);
                                value = (deviceSensor != null ? (deviceSensor.internalNumber <= 0 ? boolLabels[0] : boolLabels[1]) : "");
                                break;
                            }
                            case 2 : {
                                value = UIManager.getStrings().get(134);
                                break;
                            }
                            case 3 :
                            case 4 : {
                                value = UIManager.getStrings().get(135);
                                break;
                            }
                        }
                    }
                    break;
                }
                case 12 : { // objects 
                    // Column 12 names the object the event refers to: the sensor for type 1, the
                    // zones profile and zone for type 2, the route and route zone for type 3, and
                    // the route for type 4.
                    if (trackPoint.getEvent() != null) {
                        switch (trackPoint.getEvent().getType()) {
                            case 1 : {
                                BDeviceSensor deviceSensor = getDeviceSensor(trackPoint);
                                value = deviceSensor != null ? deviceSensor.name : ""; // датчик событие контроллера
                                break;
                            }
                            case 2 : {
                                BZone zone = getReportAdapter() != null 
                                        ? getReportAdapter().getZoneById(trackPoint.getEvent().getZoneId()) : null;
                                BZonesProfile zonesProfile = zone != null ? getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null; // зоны
                                if (zone != null && zonesProfile != null) {
                                    // Builds the profile name, then the string-134 label and the
                                    // zone name in brackets: a profile "P" and a zone "Z" give "P
                                    // (label: Z)". If either the profile or the zone is missing,
                                    // the cell is empty.
                                    value = zonesProfile.name 
                                            + " (" + UIManager.getStrings().get(134) + ": " + zone.name + ")"; // зона
                                } else {
                                    value = "";
                                }
                                break;
                            }
                            case 3 : {
                                BRouteZone routeZone = getReportAdapter() != null 
                                        ? getReportAdapter().getRouteZoneById(trackPoint.getEvent().getRouteZoneId()) : null;
                                // The route comes from the route zone's routeId, so a route zone
                                // that cannot be found also leaves the route unresolved and the
                                // cell empty.
                                BRoute route = routeZone != null ? getReportAdapter().getRouteById(routeZone.routeId) : null;
                                if (routeZone != null && route != null) {
                                    value = Route.getDisplayName(route)
                                            + " (" + UIManager.getStrings().get(134) + ": " + RouteZone.getDisplayName(routeZone) + ")";
                                } else {
                                    value = "";
                                }
                                break;
                            }
                            case 4 : {
                                BRoute route = getReportAdapter() != null 
                                        ? getReportAdapter().getRouteById(trackPoint.getEvent().getRouteId()) : null;
                                value = route != null ? Route.getDisplayName(route) : "";
                                break;
                            }
                        }
                    }
                    break;
                }
                case 13 : {
                    // Column 13 shows the owning object only: the sensor name, the zones profile
                    // name, the route that holds the route zone, or the route.
                    if (trackPoint.getEvent() != null) {
                        switch (trackPoint.getEvent().getType()) {
                            case 1 : {
                                BDeviceSensor deviceSensor = getDeviceSensor(trackPoint);
                                value = deviceSensor != null ? deviceSensor.name : ""; // датчик
                                break;
                            }
                            case 2 : {
                                BZone zone = getReportAdapter() != null 
                                        ? getReportAdapter().getZoneById(trackPoint.getEvent().getZoneId()) : null;
                                BZonesProfile zonesProfile = zone != null ? getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null; // зоны
                                value = zonesProfile != null ? zonesProfile.name : "";
                                break;
                            }
                            case 3 : {
                                BRouteZone routeZone = getReportAdapter() != null 
                                        ? getReportAdapter().getRouteZoneById(trackPoint.getEvent().getRouteZoneId()) : null;
                                BRoute route = routeZone != null ? getReportAdapter().getRouteById(routeZone.routeId) : null;
                                value = route != null ? Route.getDisplayName(route) : "";
                                break;
                            }
                            case 4 : {
                                BRoute route = getReportAdapter() != null 
                                        ? getReportAdapter().getRouteById(trackPoint.getEvent().getRouteId()) : null;
                                value = route != null ? Route.getDisplayName(route) : "";
                                break;
                            }
                        }
                    }
                    break;
                }
                case 14 : {
                    // Column 14 is filled only for zone events (type 2) and route zone events
                    // (type 3); other types stay empty.
                    if (trackPoint.getEvent() != null) {
                        switch (trackPoint.getEvent().getType()) {
                            case 2 : { // зона
                                BZone zone = getReportAdapter() != null 
                                        ? getReportAdapter().getZoneById(trackPoint.getEvent().getZoneId()) : null;
                                value = zone != null ? zone.name : "";
                                break;
                            }
                            case 3 : { // маршрут
                                BRouteZone routeZone = getReportAdapter() != null 
                                        ? getReportAdapter().getRouteZoneById(trackPoint.getEvent().getRouteZoneId()) : null;
                                value = routeZone != null ? RouteZone.getDisplayName(routeZone) : "";
                                break;
                            }
                        }
                    }
                    break;
                }
                case 15 : { // события 
                    // Column 15 shows the event state; type 1 builds the text from the sensor and
                    // gives an empty cell when the sensor is missing. Every other type uses the
                    // text that needs no sensor.
                    if (trackPoint.getEvent() != null) {
                        switch (trackPoint.getEvent().getType()) {
                            case 1 : {
                                BDeviceSensor deviceSensor = getDeviceSensor(trackPoint);
                                value = deviceSensor != null 
                                        ? trackPoint.getEvent().getStateText(deviceSensor) // датчик
                                        : "";
                                break;
                            }
                            default : {
                                value = trackPoint.getEvent().getStateText();
                                break;
                            }
                        }
                    } else {
                        value = "";
                    }
                    break;
                }
                case 16 : { // данные
                    if (trackPoint.getEvent() != null) {
                        switch (trackPoint.getEvent().getType()) {
                            case 1 : {
                                BDeviceSensor deviceSensor = getDeviceSensor(trackPoint);
                                if (deviceSensor != null) {
                                    // For a sensor that is not boolean, the cell is its reading
                                    // followed by an interval text.
                                    if (!deviceSensor.isBool) {
                                        double valueUfm = trackPoint.getAnalogValue(deviceSensor.internalNumber);
                                        
                                        StringBuilder sb = new StringBuilder();
                                        
                                        // A reading equal to Double.MIN_VALUE counts here as
                                        // having no analog value. Then a positive internalNumber
                                        // shows "?", and any other number shows the raw sensor
                                        // value.
                                        if (valueUfm != Double.MIN_VALUE) {
                                            sb.append(valueUfm);                                            
                                        } else if (deviceSensor.internalNumber > 0) {
                                            sb.append("?");
                                        } else {
                                            sb.append(trackPoint.getSensorValue(deviceSensor.internalNumber));   
                                        }
                                        
                                        // The comma is added only when something came before it: a
                                        // reading of 12.5 gives "12.5, " followed by the interval
                                        // text.
                                        if (sb.length() > 0) sb.append(",").append(" ");
                                        // The interval text stored on the event wins; the sensor's
                                        // own interval text is used only when the event has none.
                                        sb.append(trackPoint.getEvent().getDeviceSensorIntervalText() != null 
                                                        ? trackPoint.getEvent().getDeviceSensorIntervalText()
                                                        : DeviceSensor.getIntervalText(deviceSensor));
                                        
                                        value = sb.toString();
                                    } else {
                                        // A boolean sensor whose internal name begins with "rfid"
                                        // holds a tag string. The tag is matched against drivers,
                                        // then agro equipment, then vehicle devices, and the first
                                        // match gives the cell its name. With no match the raw tag
                                        // stays, and a boolean sensor of any other name leaves the
                                        // cell empty.
                                        if (deviceSensor.internalName.indexOf("rfid") == 0) {
                                            value = trackPoint.getSensorValue(deviceSensor.internalNumber);
                                            // A tag made only of zeros, the empty string included,
                                            // gives an empty cell. Each break here leaves the
                                            // event-type switch and skips the lookups that follow.
                                            if (((String) value).matches("^0*$")) {
                                                value = null;
                                                break;
                                            }
                                            
                                            BCatalogDriver driver = getReportAdapter() != null 
                                                    ? getReportAdapter().getCatalogDriverByRFID((String) value) : null;
                                            if (driver != null) {
                                                value = driver.fio;
                                                break;
                                            }
                                            BAgroEquipment agroEquipment = getReportAdapter() != null 
                                                    ? getReportAdapter().getAgroEquipmentByRFID((String) value) : null;
                                            if (agroEquipment != null) {
                                                value = agroEquipment.name;
                                                break;
                                            }
                                            BDevice autoDevice = getReportAdapter() != null 
                                                    ? getReportAdapter().getDeviceByAutoRFID((String) value) : null;
                                            if (autoDevice != null) {
                                                value = autoDevice.name;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            case 2 : {
                                // For zone events the event value is read as an integer and
                                // formatted as a duration in the report time format. A value that
                                // is not numeric is left unformatted and the cell stays empty.
                                try {
                                    value = CommonUtils.formatDuration(
                                            Integer.parseInt(trackPoint.getEvent().getEventValue()),
                                            UIManager.getReportFormatTime()
                                    );
                                } catch (NumberFormatException ex) {
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                case 17 : { // Приоритет события
                    // The priority is cast to int to key the names map; a priority with no name
                    // shows as an empty string.
                    value = Event.getEventPriorityNamesMap().get((int)trackPoint.getEvent().getPriority());
                    value = value == null ? "" : value;
                    break;
                }
                case 18 : { // тревога
                    // Columns 18, 20 and 21 show string 32 when their flag is set on the event and
                    // an empty string otherwise, including when there is no event.
                    value = (trackPoint.getEvent() != null && trackPoint.getEvent().isAlert())
                            ? UIManager.getStrings().get(32) : "";
                    break;
                }
                case 19 : { // режим
                    BDevice device = getDevice(trackPoint);
                    // The mode name needs the device, its protocol and the protocol's code; if any
                    // is missing, the cell is empty.
                    if (device != null && device.deviceProtocol != null && device.deviceProtocol.code != null) {
                        value = trackPoint.getSystemModeName(device.deviceProtocol.code);
                    }
                    break;
                }
                case 20 : { // всплытие
                    value = (trackPoint.getEvent() != null && trackPoint.getEvent().isPopup())
                            ? UIManager.getStrings().get(32) : "";
                    break;
                }
                case 21 : { // подтверждение
                    value = (trackPoint.getEvent() != null && trackPoint.getEvent().isConfirmed())
                            ? UIManager.getStrings().get(32) : "";
                    break;
                }
                case 22 : { // время подтверждения
                    value = (trackPoint.getEvent() != null) ? trackPoint.getEvent().getConfirmDateTimeFormatted() : "";
                    break;
                }
                case 23 : { // оператор
                    value = (trackPoint.getEvent() != null && trackPoint.getEvent().getConfirmUserFIO() != null)
                            ? trackPoint.getEvent().getConfirmUserFIO() : "";
                    break;
                }
                case 24 : { // причина
                    // The cause is found by the confirmation's catalog id; if there is no adapter
                    // or no match, the cell is empty.
                    BCatalogCauseEvent catalogCauseEvent = getReportAdapter() != null 
                            ? getReportAdapter().getCatalogCauseEventById(trackPoint.getEvent().getConfirmCatalogCauseEventId()) : null;
                    value = catalogCauseEvent != null ? catalogCauseEvent.name : "";
                    break;
                }
                case 25 : { // комментарий
                    value = (trackPoint.getEvent() != null) ? trackPoint.getEvent().getConfirmText() : "";
                    break;
                }
                case 26 : { // адрес
                    // The address is tried from three sources in turn: Yandex, then Google, then
                    // the plain place. A null or blank string moves on to the next source.
                    value = trackPoint.getPlaceYandex();
                    if (value == null || (value instanceof String && ((String) value).trim().isEmpty())) {
                        value = trackPoint.getPlaceGoogle();
                    }
                    if (value == null || (value instanceof String && ((String) value).trim().isEmpty())) {
                        value = trackPoint.getPlace();
                    }
                    break;
                }
                case 27 : { // координаты
                    value = trackPoint.getCoordString();
                    break;
                }
            }
        }
        return value;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        try {
            // A row index past the end of the filtered list is caught, and the cell then shows an
            // empty string.
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException ex) {
        }

        // Column 0 gets the 1-based position in the filtered list, so row index 0 shows 1. Summary
        // rows and null values keep their own value.
        if (value != null && !(value instanceof SummaryRow)) {
            switch (columnIndex) {
                case 0 : value = rowIndex + 1; break; // №
            }
        }

        // Null is never returned; an empty string takes its place.
        return value != null ? value : "";
    }
    
    @Override
    public int getCellBackgroundType(int rowIndex, int columnIndex) {
        // Rows whose event has the alert flag set return background 3 for every column; all other
        // rows, summary rows included, use the parent's choice.
        Object object = getFilteredDataList().get(rowIndex);
        if (     object != null 
                && object instanceof EventTrackPoint
                && ((EventTrackPoint)object).getEvent() != null
                && ((EventTrackPoint)object).getEvent().isAlert()
        ) {
            return 3; // alert background
        }
        return super.getCellBackgroundType(rowIndex, columnIndex);
    }
    
}
