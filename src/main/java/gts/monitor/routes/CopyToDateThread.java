/*
 * Copies each route record held in the panel's copiedLinks so that it starts on the date picked in
 * dateComboBox. Each copy is sent through the broker with id 0 and with the original time of day
 * on the new date. When the original has a removeTime, the copy's end is moved by the same span or
 * to the end of the target month. After the loop the navigator refreshes the device links. The
 * loader is shown at the start and hidden in the finally block, which also clears copiedLinks
 * unless a UI flag holds a non-zero value.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.UIManager;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

class CopyToDateThread extends GThread {
    /**
     * exportPanel is assigned before super(), so the field is already set while the superclass
     * constructor runs.
     */
    CopyToDateThread(RouteScheduleDeviceLinkPanel exportPanel) {
        this.exportPanel = exportPanel;
        super();
    }

    @Override
    public void run() {
        super.run();

        // tab may be null; the loader is then neither shown nor hidden.
        if (exportPanel.tab != null) {
            exportPanel.tab.setVisibleGLoader(true);
        }

        try {
            BMessage message;
            gts.common.routes.RouteRecord routeRecord;
            // With no date selected nothing is sent, but the device links are still refreshed.
            Date selectedDate = exportPanel.dateComboBox.getSelectedItem() != null ? ((GDateTimeComboBoxItem) exportPanel.dateComboBox.getSelectedItem()).getDate() : null;
            if (selectedDate != null) {

                Calendar selectedCalendar = Calendar.getInstance();
                Calendar copyCalendar = Calendar.getInstance();
                boolean lastDayOfMonth;
                for (gts.common.routes.RouteRecord linkedRouteRecord : (Collection<gts.common.routes.RouteRecord>) exportPanel.copiedLinks.values()) {
                    // The copy takes the new times and an id of 0, while linkedRouteRecord keeps
                    // its own add and remove times, which the steps below still read.
                    routeRecord = linkedRouteRecord.copy();
                    routeRecord.id = 0;

                    selectedCalendar.setTime(gts.common.CommonUtils.decodeDate(linkedRouteRecord.addTime));

                    // The copy's start is the selected date with the hour, minute and second of
                    // the original addTime.
                    copyCalendar.setTime(selectedDate);
                    copyCalendar.set(Calendar.HOUR_OF_DAY, selectedCalendar.get(Calendar.HOUR_OF_DAY));
                    copyCalendar.set(Calendar.MINUTE, selectedCalendar.get(Calendar.MINUTE));
                    copyCalendar.set(Calendar.SECOND, selectedCalendar.get(Calendar.SECOND));
                    routeRecord.addTime = gts.common.CommonUtils.encodeDate(copyCalendar.getTime());

                    // target starts on the first day of a month
                    lastDayOfMonth = copyCalendar.get(Calendar.DAY_OF_MONTH) == 1;

                    if (linkedRouteRecord.removeTime > 0) {
                        selectedCalendar.setTime(gts.common.CommonUtils.decodeDate(linkedRouteRecord.removeTime));

                        // The end goes to the last day of the target month only when the target
                        // starts on day 1 and the original removeTime falls on the last day of its
                        // own month. Otherwise the original span in seconds is added to the
                        // selected date.
                        lastDayOfMonth = lastDayOfMonth && selectedCalendar.get(Calendar.DAY_OF_MONTH) == selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        copyCalendar.setTime(selectedDate);
                        if (lastDayOfMonth) {
                            copyCalendar.set(Calendar.DAY_OF_MONTH, copyCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        } else {
                            // Example: added at 08:00 and removed two days later at 18:00 gives
                            // 208800 seconds added to the selected date. The time of day is then
                            // set to the original 18:00:00.
                            copyCalendar.add(Calendar.SECOND, (int) ((gts.common.CommonUtils.decodeDate(linkedRouteRecord.removeTime).getTime() - gts.common.CommonUtils.decodeDate(linkedRouteRecord.addTime).getTime()) / 1000));
                        }

                        // In both branches the end takes the hour, minute and second of the
                        // original removeTime, which selectedCalendar still holds.
                        copyCalendar.set(Calendar.HOUR_OF_DAY, selectedCalendar.get(Calendar.HOUR_OF_DAY));
                        copyCalendar.set(Calendar.MINUTE, selectedCalendar.get(Calendar.MINUTE));
                        copyCalendar.set(Calendar.SECOND, selectedCalendar.get(Calendar.SECOND));
                        routeRecord.removeTime = gts.common.CommonUtils.encodeDate(copyCalendar.getTime());
                    }

                    // The reference point is the original removeTime, or now when there is none,
                    // moved back one month. If the original addTime lies before it and addTime
                    // plus one month is already past, an error dialog appears and the method
                    // returns. Records sent earlier stay sent, the refresh is skipped, and only
                    // the finally block runs. Example: a record with no removeTime added three
                    // months ago stops the copy here.
                    selectedCalendar.setTime(linkedRouteRecord.removeTime > 0 ? gts.common.CommonUtils.decodeDate(linkedRouteRecord.removeTime) : new Date());
                    selectedCalendar.add(Calendar.MONTH, -1);
                    if (gts.common.CommonUtils.decodeDate(linkedRouteRecord.addTime).before(selectedCalendar.getTime())) {
                        selectedCalendar.setTime(gts.common.CommonUtils.decodeDate(linkedRouteRecord.addTime));
                        selectedCalendar.add(Calendar.MONTH, 1);
                        if (selectedCalendar.getTime().before(new Date())) {
                            GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1317));
                            return;
                        }
                    }

                    // The first reply that is null or not of type 1 ends the loop. Records sent
                    // before it are not undone, and the refresh below still runs.
                    message = exportPanel.getBroker().send(routeRecord.toRequest());
                    if (message == null || message.type != 1) {
                        break;
                    }
                }
            }

            exportPanel.navigator.refreshSelectedDeviceLinks(false);
        } finally {
            // javax.swing.UIManager.getInt returns 0 when the key is absent or not an Integer, so
            // copiedLinks is cleared unless that key holds a non-zero value. While it does, the
            // same links stay available to copy again.
            if (javax.swing.UIManager.getInt("PRESSED_STATE_VK_CONTROL") == 0) {
                exportPanel.copiedLinks.clear();
            }

            if (exportPanel.tab != null) {
                exportPanel.tab.setVisibleGLoader(false);
            }
        }
    }

    final RouteScheduleDeviceLinkPanel exportPanel;
}
