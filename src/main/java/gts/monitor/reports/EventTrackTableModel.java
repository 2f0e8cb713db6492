/*
 * Supplies the cell values of a report table whose rows are EventTrackPoint objects, turning each
 * point and its Event into display text column by column. getValue resolves one column at a time,
 * and chooses its lookup by event type: type 1 looks up a sensor, 2 a zone, 3 a route zone and 4 a
 * route, each through the owning report's monitor. getValueAt takes the row from the filtered data
 * list, delegates to getValue, puts a one-based row number in column 0 and turns null into an
 * empty string. getCellBackgroundType gives rows whose event is an alert background type 3.
 */
package gts.monitor.reports;

import gts.broker.agro.BAgroEquipment;
import gts.broker.catalogs.BCatalogDriver;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.CatalogCauseEventEntity;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import gts.common.event.Event;
import gts.common.event.EventTrackPoint;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

class EventTrackTableModel extends GTableModel {

    /**
     * Two localized labels used only in column 3 for type 1 events: index 0 when the sensor's
     * internalNumber is zero or below, index 1 when it is positive.
     */
    private final String yesNoLabels[] = {UIManager.getStrings().get(584), UIManager.getStrings().get(57)};

    /**
     * Owning report panel; every sensor, zone, route and catalog lookup below goes through its
     * monitor, so it has to be set before any cell is read.
     */
    final Report01Panel report;

    public EventTrackTableModel(Report01Panel report) {

        this.report = report;
        // Header names come from splitting one localized string on "::", e.g. "A::B::C" gives the
        // three names A, B and C.
        super(UIManager.getStrings().get(1735).split("::"));
    }

    /**
     * Returns the display value of column col for one row object. It returns null when data is not
     * an EventTrackPoint, or when the column or event type has no case; getValueAt turns that null
     * into an empty string.
     */
    @Override
    public Object getValue(Object data, int col) {
        Object value = null;

        if (data != null && data instanceof EventTrackPoint) {
            EventTrackPoint e = (EventTrackPoint) data;

            switch (col) {
                case 0:
                    // Any non-null value works here; getValueAt replaces it with the row number,
                    // and the value only marks the row as a real EventTrackPoint.
                    value = 0;
                    break;
                case 1:
                    // The point's own track time is used first; the event's track time is the
                    // fallback when the point has none, null or empty. Column 2 does the same for
                    // server time.
                    value = e.getDateTimeTrackFormatted();

                    if (value == null || ((String) value).isEmpty()) {
                        value = e.getEvent().getDateTimeTrackFormatted();
                    }
                    break;
                case 2:
                    value = e.getDateTimeServerFormatted();

                    if (value == null || ((String) value).isEmpty()) {
                        value = e.getEvent().getDateTimeServerFormatted();
                    }
                    break;
                case 3:
                    // Types 1 to 4 each get a category label; any other type leaves the cell null.
                    switch (e.getEvent().getType()) {
                        case 1:
                            // An unknown sensor id gives an empty string rather than null, so the
                            // cell stays blank.
                            DeviceSensor ds = report.monitor.getDevices().getSensor(e.getEvent().getDeviceSensorId());

                            value = ds != null ? ds.internalNumber <= 0 ? yesNoLabels[0]
                                    : yesNoLabels[1]
                                    : "";
                            break;
                        case 2:
                            value = UIManager.getStrings().get(134);
                            break;
                        case 3:
                        case 4:
                            value = UIManager.getStrings().get(135);
                            break;
                    }
                    break;
                case 4:
                    switch (e.getEvent().getType()) {
                        case 1:
                            DeviceSensor ds = report.monitor.getDevices().getSensor(e.getEvent().getDeviceSensorId());

                            value = ds != null ? ds.name : "";
                            break;
                        case 2:
                            Zone z = report.monitor.getZonesManager().getZone(e.getEvent().getZoneId());
                            // The profile is looked up only when the zone exists, and the cell is
                            // filled only when both are found, e.g. profile P and zone Z give "P
                            // (label: Z)"; otherwise it stays null.
                            ZonesProfile pr = z != null ? report.monitor.getZonesManager().getProfile(z.zonesProfileId) : null;

                            if (z != null && pr != null) {
                                value = new StringBuilder().append(pr.name).append(" ")
                                        .append("(").append(UIManager.getStrings().get(134))
                                        .append(":").append(" ").append(z.name).append(")")
                                        .toString();
                            }
                            break;
                        case 3:
                            RouteZone rz = report.monitor.getRoutesManager().getRouteZone(e.getEvent().getRouteZoneId());
                            // The same pattern as for zones: the route is found through the route
                            // zone's routeId, and text is built only when both exist.
                            Route r = rz != null ? report.monitor.getRoutesManager().getRoute(rz.routeId) : null;

                            if (rz != null && r != null) {
                                value = new StringBuilder().append(Route.getDisplayName(r)).append(" ")
                                        .append("(").append(UIManager.getStrings().get(134))
                                        .append(":").append(" ").append(RouteZone.getDisplayName(rz)).append(")")
                                        .toString();
                            }
                            break;
                        case 4:
                            Route r2 = report.monitor.getRoutesManager().getRoute(e.getEvent().getRouteId());

                            if (r2 != null) {
                                value = Route.getDisplayName(r2);
                            }
                            break;
                    }
                    break;
                case 5:
                    // Column 5 shows the name of the parent object: the sensor name for type 1,
                    // the zone's profile name for type 2, or the route's display name for types 3
                    // and 4. A missing object gives an empty string.
                    if (e.getEvent() != null) {
                        switch (e.getEvent().getType()) {
                            case 1:
                                DeviceSensor ds = report.monitor.getDevices().getSensor(e.getEvent().getDeviceSensorId());

                                value = ds != null ? ds.name : "";
                                break;
                            case 2:
                                Zone z = report.monitor.getZonesManager().getZone(e.getEvent().getZoneId());
                                ZonesProfile pr = z != null ? report.monitor.getZonesManager().getProfile(z.zonesProfileId) : null;

                                value = pr != null ? pr.name : "";
                                break;
                            case 3:
                                RouteZone rz = report.monitor.getRoutesManager().getRouteZone(e.getEvent().getRouteZoneId());
                                Route r = rz != null ? report.monitor.getRoutesManager().getRoute(rz.routeId) : null;

                                value = r != null ? Route.getDisplayName(r) : "";
                                break;
                            case 4:
                                Route r2 = report.monitor.getRoutesManager().getRoute(e.getEvent().getRouteId());

                                value = r2 != null ? Route.getDisplayName(r2) : "";
                                break;
                        }
                    }
                    break;
                case 6:
                    // Only zone and route-zone events have a value here; every other type leaves
                    // column 6 null, which shows as empty.
                    if (e.getEvent() != null) {
                        switch (e.getEvent().getType()) {
                            case 2:
                                Zone z = report.monitor.getZonesManager().getZone(e.getEvent().getZoneId());

                                value = z != null ? z.name : "";
                                break;
                            case 3:
                                RouteZone rz = report.monitor.getRoutesManager().getRouteZone(e.getEvent().getRouteZoneId());

                                value = rz != null ? RouteZone.getDisplayName(rz) : "";
                                break;
                        }
                    }
                    break;
                case 7:
                    // Sensor events need the sensor object to render their state and show empty
                    // text when it is missing; every other type renders its state without one.
                    switch (e.getEvent().getType()) {
                        case 1:
                            DeviceSensor ds = report.monitor.getDevices().getSensor(e.getEvent().getDeviceSensorId());

                            value = ds != null ? e.getEvent().getStateText(ds) : "";
                            break;
                        default:
                            value = e.getEvent().getStateText();
                            break;
                    }
                    break;
                case 8:
                    switch (e.getEvent().getType()) {
                        case 1:
                            DeviceSensor ds = report.monitor.getDevices().getSensor(e.getEvent().getDeviceSensorId());

                            if (ds != null) {
                                // Non-boolean sensors show the analog reading followed by interval
                                // text. Boolean sensors are shown only when internalName starts
                                // with "rfid"; any other boolean sensor leaves the cell null.
                                if (!ds.isBool) {
                                    double valueAnalog = e.getAnalogValue(ds.internalNumber);
                                    StringBuilder value2 = new StringBuilder();

                                    // Double.MIN_VALUE is treated as no analog reading. In that
                                    // case a positive internalNumber shows "?", and zero or below
                                    // falls back to the raw sensor value.
                                    if (valueAnalog != Double.MIN_VALUE) {
                                        value2.append(valueAnalog);
                                    } else {
                                        if (ds.internalNumber > 0) {
                                            value2.append("?");
                                        } else {
                                            value2.append(e.getSensorValue(ds.internalNumber));
                                        }
                                    }

                                    // The separator is added only when something comes before it,
                                    // e.g. 12.5 becomes "12.5, " before the interval text.
                                    if (value2.length() > 0) {
                                        value2.append(",").append(" ");
                                    }

                                    // The interval text recorded with the event takes priority
                                    // over the sensor's own interval text.
                                    value2.append(e.getEvent().getDeviceSensorIntervalText() != null ? e.getEvent().getDeviceSensorIntervalText()
                                            : ds.getIntervalText());

                                    value = value2.toString();
                                } else if (ds.internalName.indexOf("rfid") == 0) {
                                    value = e.getSensorValue(ds.internalNumber);

                                    // A tag made only of zeros, or an empty one, matches this
                                    // pattern; it counts as no tag and leaves the cell null.
                                    if (((String) value).matches("^0*$")) {
                                        value = null;
                                    } else {
                                        // A tag is resolved to a name in a fixed order: driver,
                                        // then agro equipment, then device. If none of them
                                        // matches, the raw tag string stays in the cell.
                                        BCatalogDriver driver = report.monitor.getCatalogData().findDriverByRfid((String) value);
                                        if (driver != null) {
                                            value = driver.fio;
                                        } else {
                                            BAgroEquipment agroEquipment = report.monitor.getAgroData().getEquipmentByRfid((String) value);
                                            if (agroEquipment != null) {
                                                value = agroEquipment.name;
                                            } else {
                                                Device device = report.monitor.getDevices().findDeviceByRfid((String) value);
                                                if (device != null) {
                                                    value = device.getName();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case 2:
                            try {
                                // For type 2 the event value is parsed as a whole number, e.g.
                                // "90", and formatted as a duration with the report time format.
                                value = CommonUtils.formatDuration(Integer.parseInt(e.getEvent().getEventValue()), UIManager.getReportFormatTime());
                            } catch (NumberFormatException ex) {
                                // a non-numeric event value leaves the cell empty
                            }
                            break;
                    }
                    break;
                case 9:
                    // The priority is cast to int so it matches the map's keys; an unknown
                    // priority gives an empty string instead of null.
                    value = Event.getEventPriorityNamesMap().get((int) e.getEvent().getPriority());

                    if (value == null) {
                        value = "";
                    }
                    break;
                case 10:
                    // Columns 10 to 12 show the same localized marker when the flag is set and an
                    // empty string when it is not.
                    value = e.getEvent().isAlert() ? UIManager.getStrings().get(32) : "";
                    break;
                case 11:
                    value = e.getEvent().isPopup() ? UIManager.getStrings().get(32) : "";
                    break;
                case 12:
                    value = e.getEvent().isConfirmed() ? UIManager.getStrings().get(32) : "";
                    break;
                case 13:
                    value = e.getEvent().getConfirmDateTimeFormatted();
                    break;
                case 14:
                    value = e.getEvent().getConfirmUserFIO() != null ? e.getEvent().getConfirmUserFIO() : "";
                    break;
                case 15:
                    // The cause is looked up by the id stored with the confirmation; an unknown id
                    // gives an empty cell.
                    CatalogCauseEventEntity ccee = report.monitor.getCatalogData().findCauseEvent(e.getEvent().getConfirmCatalogCauseEventId());

                    value = ccee != null ? ccee.name : "";
                    break;
                case 16:
                    value = e.getEvent().getConfirmText();
                    break;
            }
        }

        return value;
    }

    /**
     * A row index outside the filtered list is caught and gives an empty string instead of an
     * exception.
     */
    @Override
    public Object getValueAt(int row, int col) {
        Object value = null;

        try {
            Object data = getFilteredDataList().get(row);

            value = getValue(data, col);
        } catch (IndexOutOfBoundsException e) {
        }

        // Column 0 becomes the one-based row number only when getValue returned non-null, which
        // happens only for EventTrackPoint rows, e.g. row 0 shows 1.
        if (value != null) {
            switch (col) {
                case 0:
                    value = row + 1;
                    break;
            }
        }

        // The table never receives null; an empty string stands for every missing value.
        return value != null ? value : "";
    }

    /**
     * Rows whose event is an alert get background type 3; every other row uses the superclass's
     * type.
     */
    @Override
    public int getCellBackgroundType(int row, int col) {
        Object data = getFilteredDataList().get(row);

        if (data != null && data instanceof EventTrackPoint) {
            EventTrackPoint etp = (EventTrackPoint) data;

            if (etp.getEvent().isAlert()) {
                return 3;
            }
        }

        return super.getCellBackgroundType(row, col);
    }
}
