/*
 * A table model that supplies the history points of the monitor's selected device. filter builds
 * the row list, getValue maps a point and a column to a raw value, and getValueAt turns raw values
 * into display values. Blank values are replaced with empty strings. getCellBackgroundType picks a
 * background type for alert rows and rows that have events.
 */
package gts.monitor.history;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.device.Device;
import gts.common.event.EventTrackPoint;
import gts.common.history.HistoryTrackPoint;

import java.util.ArrayList;
import java.util.List;

class HistoryPointsTableModel extends GTableModel {

    /**
     * The owning panel, used to reach the monitor, its selected device and its device list.
     */
    final HistoryPointsPanel panel;


    public HistoryPointsTableModel(HistoryPointsPanel panel, String[] columnNames) {
        this.panel = panel;
        super(columnNames);
    }

    @Override
    public List filter(List dataList) {
        // The list it is given is ignored. The result is a new copy of the selected device's
        // history track, or an empty list when there is no device or no track, so changing the
        // result leaves the track untouched.
        ArrayList historyTrackList = new ArrayList();

        if (panel.monitor.getSelectedDevice() != null && panel.monitor.getSelectedDevice().getHistoryTrack() != null) {
            historyTrackList = new ArrayList(panel.monitor.getSelectedDevice().getHistoryTrack().getTrack());
        }
        return historyTrackList;
    }

    @Override
    public Object getValue(Object obj, int col) {
        Object value = null;

        if (obj != null && obj instanceof HistoryTrackPoint) {
            HistoryTrackPoint trackPoint = (HistoryTrackPoint) obj;

            Device device = null;

            // Columns 0 to 7 hold the formatted track and server times, status, place, speed,
            // distance, satellites and system mode name. Any other column, or an object that is
            // not a point, gives null.
            switch (col) {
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
                    // Column 7 looks up the device by the point's device id. An unknown id leaves
                    // the value null.
                    device = panel.monitor.getDevices().getDevice(trackPoint.getDeviceId());
                    if (device != null) {
                        value = device.systemModeName(trackPoint);
                    }
                    break;
            }
        }
        return value;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object value = null;

        try {
            // A row outside the filtered list gives an empty cell instead of an exception.
            value = getValue(getFilteredDataList().get(row), col);
        } catch (IndexOutOfBoundsException e) {}

        if (value != null) {
            // Speed and satellite counts of zero or less are blanked. Distance is divided by 1000
            // and formatted with two decimals, so 1534.0 becomes 1.534 before formatting; a
            // distance of zero or less is blanked.
            switch (col) {
                case 4:
                case 6:
                    if ((Integer) value <= 0) {
                        value = null;
                    }
                    break;
                case 5:
                    // distance is shown in kilometres
                    value = (Double) value > 0 ? UIManager.twoDecimalFormat.format((Double) value / 1000) : null;
                    break;
            }
        }

        // Null becomes an empty string, so the cell shows nothing.
        return value != null ? value : "";
    }

    @Override
    public int getCellBackgroundType(int row, int col) {
        // The row must lie within the filtered list. Alert points and alert events get type 3.
        // Points with any events, and events that are not alerts, get type 4.
        Object object = getFilteredDataList().get(row);
        if (object != null) {
            if (object instanceof HistoryTrackPoint) {
                HistoryTrackPoint trackPoint = (HistoryTrackPoint) object;
                if (trackPoint.containsEventAlert()) {
                    return 3;
                }
            } else if (object instanceof EventTrackPoint && ((EventTrackPoint) object).getEvent() != null
                    && ((EventTrackPoint) object).getEvent().isAlert()) {
                return 3;
            }

            if (object instanceof HistoryTrackPoint && !((HistoryTrackPoint) object).getEvents().isEmpty()
                    || object instanceof EventTrackPoint && (((EventTrackPoint) object).getEvent() == null
                    || !((EventTrackPoint) object).getEvent().isAlert())) {
                return 4;
            }
        }
        // Points with no events, and null rows, fall through to the default type.
        return super.getCellBackgroundType(row, col);
    }
}
