/*
 * Feeds a table with the events of the monitor's selected device rather than the list it is
 * handed. filter gathers the events of every history track point and sorts them, and getValue
 * turns each EventTrackPoint into one of eight column values according to the event's type code.
 * Sensor, zone, route, driver and equipment details are looked up through the holder's monitor on
 * every cell request. getValueAt maps missing rows and null values to an empty string, and
 * getCellBackgroundType picks a row colour code from the alert flags.
 */
package gts.monitor.history;

import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroEquipment;
import gts.common.catalog.CatalogDriver;
import gts.common.device.DeviceSensor;
import gts.common.event.Event;
import gts.common.event.EventTrackPoint;
import gts.common.event.EventTrackPointComparator;
import gts.common.history.HistoryTrackPoint;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class HistoryTableModel extends GTableModel {

    /**
     * Used only for its monitor field, which supplies the selected device and every lookup manager
     * below.
     */
    final HistoryPointsPanel holder;

    public HistoryTableModel(HistoryPointsPanel holder, String[] columnNames) {
        this.holder = holder;
        super(columnNames);
    }

    /**
     * Overriden. Is this method is override the trackable points will filtering by tracker.
     * @param list List
     * @return List
     */
    @Override
    public List filter(List list) {
        // The incoming list is ignored; an empty list is returned when no device or history track
        // is selected.
        List newList = new ArrayList();
        if (holder.monitor.getSelectedDevice() == null || holder.monitor.getSelectedDevice().getHistoryTrack() == null) {
            return newList;
        }
        newList = new ArrayList();
        // adding all events from all TrackPoint
        Object[] trackPoints = holder.monitor.getSelectedDevice().getHistoryTrack().getTrack().toArray();
        for (Object obj : trackPoints) {
            newList.addAll(((HistoryTrackPoint) obj).getEvents());
        }
        // Events from all points are merged and ordered by EventTrackPointComparator, so row order
        // comes from the comparator, not from the track.
        Collections.sort(newList, new EventTrackPointComparator());
        return newList;
    }

    /**
     * Gets the object for column index.
     * @param item Object
     * @param columnIndex int
     * @return Object
     */
    @Override
    public Object getValue(Object item, int columnIndex) {
        Object value = null;
        // Items other than EventTrackPoint, and column indexes above 7, yield null, which
        // getValueAt shows as an empty string.
        if (item != null && item instanceof EventTrackPoint) {
            EventTrackPoint p = (EventTrackPoint) item;
            switch (columnIndex) {
                case 0: // time1
                    value = p.getEvent() != null ? p.getEvent().getDateTimeTrackFormatted() : "";
                    break;
                case 1: // time2
                    value = p.getEvent() != null ? p.getEvent().getDateTimeServerFormatted() : "";
                    break;
                case 2: // type
                    if (p.getEvent() != null) {
                        // Type 1 is resolved through the event's device sensor, 2 through a zone,
                        // 3 through a route zone and 4 through a route, as the source column
                        // shows; types 3 and 4 share one label here, and any other type leaves the
                        // cell empty.
                        switch (p.getEvent().getType()) {
                            case 1:
                                DeviceSensor sensor = holder.monitor.getDevices().getSensor(p.getEvent().getDeviceSensorId());
                                if (sensor != null) {
                                    // Sensors with internalNumber 0 or below take the first type
                                    // name, the rest take the second.
                                    value = sensor.internalNumber <= 0 ? DeviceSensor.getTypeNames()[0] : DeviceSensor.getTypeNames()[1];
                                }
                                break;
                            case 2:
                                value = UIManager.getStrings().get(134);
                                break;
                            case 3:
                            case 4:
                                value = UIManager.getStrings().get(135);
                                break;
                        }
                    }
                    break;
                case 3: // source
                    if (p.getEvent() != null) {
                        switch (p.getEvent().getType()) {
                            case 1:
                                DeviceSensor sensor = holder.monitor.getDevices().getSensor(p.getEvent().getDeviceSensorId());
                                if (sensor != null) {
                                    value = sensor.name;
                                }
                                break;
                            case 2:
                                Zone zone = holder.monitor.getZonesManager().getZone(p.getEvent().getZoneId());
                                ZonesProfile zonesProfile = zone != null ? holder.monitor.getZonesManager().getProfile(zone.zonesProfileId) : null;
                                // Left null when either the zone or its profile is missing.
                                if (zone != null && zonesProfile != null) {
                                    // Formats as profile name followed by label and zone name in
                                    // parentheses, e.g. profile P and zone Z give "P (L: Z)" where
                                    // L is string 134.
                                    value = zonesProfile.name + " (" + UIManager.getStrings().get(134) + ": " + zone.name + ")";
                                }
                                break;
                            case 3:
                                RouteZone routeZone = holder.monitor.getRoutesManager().getRouteZone(p.getEvent().getRouteZoneId());
                                Route route = routeZone != null ? holder.monitor.getRoutesManager().getRoute(routeZone.routeId) : null;
                                if (routeZone != null && route != null) {
                                    value = route.toString() + " (" + UIManager.getStrings().get(134) + ": " + routeZone.toString() + ")";
                                }
                                break;
                            case 4:
                                Route r = holder.monitor.getRoutesManager().getRoute(p.getEvent().getRouteId());
                                if (r != null) {
                                    value = r.toString();
                                }
                                break;
                        }
                    }
                    break;
                case 4: // state
                    if (p.getEvent() != null) {
                        switch (p.getEvent().getType()) {
                            case 1:
                                DeviceSensor sensor = holder.monitor.getDevices().getSensor(p.getEvent().getDeviceSensorId());
                                // Sensor events need the sensor to render their state; without it
                                // the cell is empty.
                                value = sensor != null ? p.getEvent().getStateText(sensor) : "";
                                break;
                            default:
                                value = p.getEvent().getStateText();
                        }
                    } else {
                        value = "";
                    }
                    break;
                case 5: // value
                    if (p.getEvent() != null) {
                        switch (p.getEvent().getType()) {
                            case 1:
                                DeviceSensor sensor = holder.monitor.getDevices().getSensor(p.getEvent().getDeviceSensorId());
                                if (sensor != null) {
                                    if (!sensor.isBool) {
                                        // Double.MIN_VALUE marks a missing analog reading.
                                        double d = p.getAnalogValue(sensor.internalNumber);
                                        StringBuilder sb = new StringBuilder();
                                        if (d != Double.MIN_VALUE) {
                                            sb.append(d);
                                        } else {
                                            // With no analog reading, sensors numbered above 0
                                            // show ? and the others show their raw sensor value.
                                            if (sensor.internalNumber > 0) {
                                                sb.append("?");
                                            } else {
                                                sb.append(p.getSensorValue(sensor.internalNumber));
                                            }
                                        }
                                        // The interval text follows a comma, e.g. reading 12.5 and
                                        // interval text 0-100 give "12.5, 0-100"; the event's own
                                        // interval text takes precedence over the sensor's.
                                        if (sb.length() > 0) {
                                            sb.append(",").append(" ");
                                        }
                                        sb.append(p.getEvent().getDeviceSensorIntervalText() != null ?
                                            p.getEvent().getDeviceSensorIntervalText() : sensor.getIntervalText());

                                        value = sb.toString();
                                    } else {
                                        // Among boolean sensors, only those whose internal name
                                        // starts with rfid get a value; the rest leave the cell
                                        // empty.
                                        if (sensor.internalName.indexOf("rfid") == 0) {
                                            value = p.getSensorValue(sensor.internalNumber);
                                            // An empty or all-zero tag counts as no tag; this
                                            // break leaves the type switch with a null value.
                                            if (((String) value).matches("^0*$")) {
                                                value = null;
                                                break;
                                            }
                                            // The tag is matched against drivers first, then
                                            // equipment; when neither matches, the raw tag is
                                            // shown.
                                            CatalogDriver driver = holder.monitor.getCatalogData().findDriverByRfid((String) value);
                                            if (driver != null) {
                                                value = driver.fio;
                                            } else {
                                                AgroEquipment equip =
                                                    holder.monitor.getAgroData().getEquipmentByRfid((String) value);
                                                if (equip != null) {
                                                    value = equip.name;
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            case 2:
                                try {
                                    // Type 2 values are a whole number formatted as a duration; a
                                    // non-numeric value is swallowed and the cell stays empty.
                                    value = CommonUtils.formatDuration(Integer.parseInt(p.getEvent().getEventValue()));
                                } catch (NumberFormatException e) {}
                                break;
                        }
                    }
                    break;
                case 6: // priority
                    // A priority with no entry in the names map shows as an empty string.
                    value = p.getEvent() != null ? Event.getEventPriorityNamesMap().get( (int) p.getEvent().getPriority()) : null;
                    if (value == null) {
                        value = "";
                    }
                    break;
                case 7: // alert
                    value = (p.getEvent() != null && p.getEvent().isAlert()) ? UIManager.getStrings().get(32) : "";
                    break;
            }
        }
        return value;
    }

    /**
     * Gets the object at row and col indexes.
     * @param rowIndex int
     * @param columnIndex int
     * @return Object
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;
        try {
            // An out-of-range row yields an empty string instead of an exception.
            value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException e) {}
        return value != null ? value : "";
    }

    /**
     * Gets the background color type at row and col indexes.
     * @param rowIndex int
     * @param columnIndex int
     * @return int
     */
    @Override
    public int getCellBackgroundType(int rowIndex, int columnIndex) {
        Object object = getFilteredDataList().get(rowIndex);
        if (object != null) {
            // Alert rows get code 3: a HistoryTrackPoint holding an alert event, or an
            // EventTrackPoint whose event is an alert.
            if ( (object instanceof HistoryTrackPoint && ( (HistoryTrackPoint) object).containsEventAlert()) ||
                (object instanceof EventTrackPoint && ( (EventTrackPoint) object).getEvent() != null &&
                 ( (EventTrackPoint) object).getEvent().isAlert())) {
                return 3;
            } else if ( (object instanceof HistoryTrackPoint && !( (HistoryTrackPoint) object).getEvents().isEmpty()) ||
                (object instanceof EventTrackPoint && ( ( (EventTrackPoint) object).getEvent() == null ||
                !( (EventTrackPoint) object).getEvent().isAlert()))) {
                // Code 4 covers track points with any events and every non-alert EventTrackPoint,
                // including one with no event, so each EventTrackPoint row gets either 3 or 4.
                return 4;
            }
        }
        // Rows of other types, and null rows, keep the default background.
        return super.getCellBackgroundType(rowIndex, columnIndex);
    }
}
