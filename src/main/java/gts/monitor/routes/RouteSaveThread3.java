/*
 * Saves the schedule edited in the panel, as one RouteScheduleEntry for each arrival row. Each
 * entry starts as a copy of routeEntry and takes the zone, the arrival and departure times (read
 * according to eventType.type), a stop time and event flags read from the events table. It is then
 * sent through the broker. The loop stops at the first failed reply. After the last entry, the
 * panel's entry is updated, the dialog closes and the schedules reload. Controls are disabled in
 * beforeRun and enabled again in afterRun.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GCounter;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;

import java.awt.Component;

class RouteSaveThread3 extends GThread {
    RouteSaveThread3(RouteScheduleZoneEditPanel route) {
        this.routePanel = route;
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();

        // Controls stay disabled until afterRun enables them again.
        routePanel.disableControls();
    }

    @Override
    public void run() {
        super.run();

        // Each arrival row yields one entry, sent on its own; departure and stop rows are matched
        // to it by the same index.
        for (int index = 0; index < routePanel.arrivalComponents.size(); index++) {
            BMessage message;

            Component[] arrCmp = (Component[]) routePanel.arrivalComponents.get(index);
            // A missing departure row leaves the departure fields as copied from routeEntry.
            Component[] depCmp = routePanel.departureComponents.size() > index ? (Component[]) routePanel.departureComponents.get(index) : null;

            // Fields not set below keep the values copied from routeEntry.
            gts.common.routes.RouteScheduleEntry scheduleEntry = routePanel.routeEntry.copy();

            scheduleEntry.zoneId = ((gts.common.routes.RouteZone) routePanel.zoneComboBox.getSelectedItem()).id;
            switch (routePanel.eventType.type) {
                case 0:
                case 5:
                    // Types 0 and 5 turn hours, minutes and seconds into seconds of the day: 7,
                    // 30, 15 gives 7*3600 + 30*60 + 15 = 27015.
                    scheduleEntry.arrivalDayTime = ((GCounter) arrCmp[0]).getValue() * 3600 + ((GCounter) arrCmp[1]).getValue() * 60 + ((GCounter) arrCmp[2]).getValue();
                    if (depCmp != null) {
                        scheduleEntry.departureDayTime = ((GCounter) depCmp[0]).getValue() * 3600 + ((GCounter) depCmp[1]).getValue() * 60 + ((GCounter) depCmp[2]).getValue();
                    }
                    break;
                case 1:
                    // Type 1 takes the day from a combo box's selected index, while type 2 takes
                    // it from a counter. Both then read hours, minutes and seconds from components
                    // 1 to 3.
                    scheduleEntry.arrivalDayNumber = ((GComboBox) arrCmp[0]).getSelectedIndex();
                    scheduleEntry.arrivalDayTime = ((GCounter) arrCmp[1]).getValue() * 3600 + ((GCounter) arrCmp[2]).getValue() * 60 + ((GCounter) arrCmp[3]).getValue();
                    if (depCmp != null) {
                        scheduleEntry.departureDayNumber = ((GComboBox) depCmp[0]).getSelectedIndex();
                        scheduleEntry.departureDayTime = ((GCounter) depCmp[1]).getValue() * 3600 + ((GCounter) depCmp[2]).getValue() * 60 + ((GCounter) depCmp[3]).getValue();
                    }
                    break;
                case 2:
                    scheduleEntry.arrivalDayNumber = ((GCounter) arrCmp[0]).getValue();
                    scheduleEntry.arrivalDayTime = ((GCounter) arrCmp[1]).getValue() * 3600 + ((GCounter) arrCmp[2]).getValue() * 60 + ((GCounter) arrCmp[3]).getValue();
                    if (depCmp != null) {
                        scheduleEntry.departureDayNumber = ((GCounter) depCmp[0]).getValue();
                        scheduleEntry.departureDayTime = ((GCounter) depCmp[1]).getValue() * 3600 + ((GCounter) depCmp[2]).getValue() * 60 + ((GCounter) depCmp[3]).getValue();
                    }
                    break;
                case 3:
                    // Type 3 stores absolute dates; an empty combo box passes null to encodeDate.
                    scheduleEntry.arrivalTime = gts.common.CommonUtils.encodeDate(((GDateTimeComboBox) arrCmp[0]).getSelectedItem() != null ? ((GDateTimeComboBoxItem) ((GDateTimeComboBox) arrCmp[0]).getSelectedItem()).getDate() : null);
                    if (depCmp != null) {
                        scheduleEntry.departureTime = gts.common.CommonUtils.encodeDate(((GDateTimeComboBox) depCmp[0]).getSelectedItem() != null ? ((GDateTimeComboBoxItem) ((GDateTimeComboBox) depCmp[0]).getSelectedItem()).getDate() : null);
                    }
                    break;
                case 4:
                    // Type 4 adds a day counter: 1 day, 2 h, 0 min and 30 s gives 86400 + 7200 + 0
                    // + 30 = 93630 seconds.
                    scheduleEntry.arrivalDayTime = ((GCounter) arrCmp[0]).getValue() * 24 * 3600 + ((GCounter) arrCmp[1]).getValue() * 3600 + ((GCounter) arrCmp[2]).getValue() * 60 + ((GCounter) arrCmp[3]).getValue();
                    if (depCmp != null) {
                        scheduleEntry.departureDayTime = ((GCounter) depCmp[0]).getValue() * 24 * 3600 + ((GCounter) depCmp[1]).getValue() * 3600 + ((GCounter) depCmp[2]).getValue() * 60 + ((GCounter) depCmp[3]).getValue();
                    }
                    break;
                default:
                    // Any other type leaves the arrival and departure fields as copied.
                    break;
            }

            // save stop time
            Component[] stopCmp = routePanel.stopComponents != null && routePanel.stopComponents.size() > index ? (Component[]) routePanel.stopComponents.get(index) : (Component[]) routePanel.stopComponents.get(0);
            switch (routePanel.eventType.type) {
                case 0:
                    // Type 0 reads three stop counters (hours, minutes, seconds); every other
                    // type, type 5 included, reads four (days, hours, minutes, seconds).
                    scheduleEntry.stopTime = ((GCounter) stopCmp[0]).getValue() * 3600 + ((GCounter) stopCmp[1]).getValue() * 60 + ((GCounter) stopCmp[2]).getValue();
                    break;
                default:
                    scheduleEntry.stopTime = ((GCounter) stopCmp[0]).getValue() * 24 * 3600 + ((GCounter) stopCmp[1]).getValue() * 3600 + ((GCounter) stopCmp[2]).getValue() * 60 + ((GCounter) stopCmp[3]).getValue();
                    break;
            }

            // save events
            if (routePanel.eventsTable != null) {
                // Each table row is an Object[] whose columns 1 to 3 hold Booleans, and flags are
                // taken in the order column 1, column 3, column 2. Row 0 supplies no column 1
                // flag, matching RouteTableModel, which keeps that cell read-only.
                Object[] tableRows = routePanel.eventsTable.getModel().getFilteredDataList().toArray();
                if (tableRows.length > 0) {
                    scheduleEntry.setEventFlag(0, (Boolean) ((Object[]) tableRows[0])[3]);
                    scheduleEntry.setEventFlag(1, (Boolean) ((Object[]) tableRows[0])[2]);
                }

                if (tableRows.length > 1) {
                    scheduleEntry.setEventFlag(2, (Boolean) ((Object[]) tableRows[1])[1]);
                    scheduleEntry.setEventFlag(3, (Boolean) ((Object[]) tableRows[1])[3]);
                    scheduleEntry.setEventFlag(4, (Boolean) ((Object[]) tableRows[1])[2]);
                }

                if (tableRows.length > 2) {
                    scheduleEntry.setEventFlag(5, (Boolean) ((Object[]) tableRows[2])[1]);
                    scheduleEntry.setEventFlag(6, (Boolean) ((Object[]) tableRows[2])[3]);
                    scheduleEntry.setEventFlag(7, (Boolean) ((Object[]) tableRows[2])[2]);
                }

                // For type 4, row 3 also has no column 1 flag, and rows 3 to 7 fill flags 8 to 21.
                // Other types clear flags 8 to 15 and let rows 3 and 4 fill flags 16 to 21.
                if (routePanel.eventType.type == 4) {
                    if (tableRows.length > 3) {
                        scheduleEntry.setEventFlag(8, (Boolean) ((Object[]) tableRows[3])[3]);
                        scheduleEntry.setEventFlag(9, (Boolean) ((Object[]) tableRows[3])[2]);
                    }

                    if (tableRows.length > 4) {
                        scheduleEntry.setEventFlag(10, (Boolean) ((Object[]) tableRows[4])[1]);
                        scheduleEntry.setEventFlag(11, (Boolean) ((Object[]) tableRows[4])[3]);
                        scheduleEntry.setEventFlag(12, (Boolean) ((Object[]) tableRows[4])[2]);
                    }

                    if (tableRows.length > 5) {
                        scheduleEntry.setEventFlag(13, (Boolean) ((Object[]) tableRows[5])[1]);
                        scheduleEntry.setEventFlag(14, (Boolean) ((Object[]) tableRows[5])[3]);
                        scheduleEntry.setEventFlag(15, (Boolean) ((Object[]) tableRows[5])[2]);
                    }

                    if (tableRows.length > 6) {
                        scheduleEntry.setEventFlag(16, (Boolean) ((Object[]) tableRows[6])[1]);
                        scheduleEntry.setEventFlag(17, (Boolean) ((Object[]) tableRows[6])[3]);
                        scheduleEntry.setEventFlag(18, (Boolean) ((Object[]) tableRows[6])[2]);
                    }

                    if (tableRows.length > 7) {
                        scheduleEntry.setEventFlag(19, (Boolean) ((Object[]) tableRows[7])[1]);
                        scheduleEntry.setEventFlag(20, (Boolean) ((Object[]) tableRows[7])[3]);
                        scheduleEntry.setEventFlag(21, (Boolean) ((Object[]) tableRows[7])[2]);
                    }
                } else {
                    scheduleEntry.setEventFlag(8, false);
                    scheduleEntry.setEventFlag(9, false);
                    scheduleEntry.setEventFlag(10, false);
                    scheduleEntry.setEventFlag(11, false);
                    scheduleEntry.setEventFlag(12, false);
                    scheduleEntry.setEventFlag(13, false);
                    scheduleEntry.setEventFlag(14, false);
                    scheduleEntry.setEventFlag(15, false);

                    if (tableRows.length > 3) {
                        scheduleEntry.setEventFlag(16, (Boolean) ((Object[]) tableRows[3])[1]);
                        scheduleEntry.setEventFlag(17, (Boolean) ((Object[]) tableRows[3])[3]);
                        scheduleEntry.setEventFlag(18, (Boolean) ((Object[]) tableRows[3])[2]);
                    }

                    if (tableRows.length > 4) {
                        scheduleEntry.setEventFlag(19, (Boolean) ((Object[]) tableRows[4])[1]);
                        scheduleEntry.setEventFlag(20, (Boolean) ((Object[]) tableRows[4])[3]);
                        scheduleEntry.setEventFlag(21, (Boolean) ((Object[]) tableRows[4])[2]);
                    }
                }
            }

            // A null reply, or one whose type is not 1, ends the loop. Entries sent before it stay
            // saved and the dialog stays open.
            message = routePanel.componentFactory.getMonitor().getBroker().send(scheduleEntry.toMessage());
            if (message == null || message.type != 1) {
                break;
            }

            // Only after the last entry is sent: an existing routeEntry (id above 0) takes the
            // last entry's values, the dialog closes and the schedules reload.
            if (index == routePanel.arrivalComponents.size() - 1) {
                if (routePanel.routeEntry.id > 0) {
                    routePanel.routeEntry.update(scheduleEntry.toMessage());
                }

                routePanel.hideDialog();
                routePanel.componentFactory.reloadSelectedSchedules(false);
            }
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();

        routePanel.enableControls();
    }

    final RouteScheduleZoneEditPanel routePanel;
}
