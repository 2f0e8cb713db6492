/*
 * Turns the values entered in ScheduleDialog into a sequence of ScheduleStop messages and sends
 * each one to the monitor's broker. run disables the dialog's buttons and confirms the route
 * exists in the context's route checker. It then walks, per schedule type, from the start time
 * toward the end time in steps of the period, emitting one stop per step whose arrival is
 * departure plus duration. On success it hides the dialog and reloads the selected schedules;
 * afterRun re-enables the buttons.
 */
package gts.monitor.routes;

import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.routes.ScheduleStop;

class ScheduleThread extends GThread {

    /**
     * Shared dialog whose package-private counters, routeInfo and context are read directly.
     */
    final ScheduleDialog dialog;

    ScheduleThread(ScheduleDialog scheduleDialog) {

        dialog = scheduleDialog;
        super();
    }

    @Override
    public void run() {

        super.run();

        // The buttons stay disabled until afterRun. If the route lookup returns null, nothing is
        // sent and the dialog stays open.
        dialog.disableControls();

        // Continue only if the route is found
        if (dialog.context.getRouteChecker().getRoute(dialog.routeInfo.routeId) != null) {

            // Create schedule stops depending on the schedule type
            switch (dialog.routeInfo.type) {

                case 0:
                    // Daily schedule: every value is seconds within a day. For example, 08:00
                    // gives 28800 and 01:30:00 gives 5400.
                    int startTime = dialog.startHours.getValue() * 3600 + dialog.startMinutes.getValue() * 60 + dialog.startSeconds.getValue();
                    int endTime = dialog.endHours.getValue() * 3600 + dialog.endMinutes.getValue() * 60 + dialog.endSeconds.getValue();
                    int durationTime = dialog.durationHours.getValue() * 3600 + dialog.durationMinutes.getValue() * 60 + dialog.durationSeconds.getValue();
                    int periodTime = dialog.periodHours.getValue() * 3600 + dialog.periodMinutes.getValue() * 60 + dialog.periodSeconds.getValue();

                    int currentTime = startTime;

                    // A zero duration, or a period shorter than the duration, shows an error and
                    // returns before anything is sent. Passing both checks also makes periodTime
                    // positive, so each loop below advances.
                    if (durationTime == 0) {
                        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1720));
                        return;
                    }
                    if (periodTime < durationTime) {
                        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(291));
                        return;
                    }

                    // Create more schedule event record in specified time interval
                    while (startTime < endTime && currentTime <= endTime || startTime > endTime && currentTime <= endTime + 86400) {

                        // Create schedule stop
                        ScheduleStop scheduleStop = new ScheduleStop(dialog.routeInfo.id);
                        scheduleStop.departureDayTime = currentTime;
                        // Only the overnight case reaches 86400 or more, and such departures fold
                        // back into the day, so 93600 becomes 7200. Arrivals are folded only when
                        // above 86400, so an arrival of exactly 86400 is kept as 86400.
                        if (scheduleStop.departureDayTime >= 86400) {
                            scheduleStop.departureDayTime -= 86400;
                        }
                        scheduleStop.arrivalDayTime = currentTime + durationTime;
                        if (scheduleStop.arrivalDayTime > 86400) {
                            scheduleStop.arrivalDayTime -= 86400;
                        }
                        // Send schedule stop to the broker
                        dialog.context.getMonitor().getBroker().send(scheduleStop.toMessage());

                        // Change current time
                        currentTime += periodTime;
                    }
                    break;

                case 1:
                    // Weekly schedule: the day is the combo index, and positions are compared as
                    // seconds from the start of the week, day*86400+time. Duration and period
                    // include whole days here.
                    int startDay = dialog.startDayCombo.getSelectedIndex();
                    startTime = dialog.startHours.getValue() * 3600 + dialog.startMinutes.getValue() * 60 + dialog.startSeconds.getValue();
                    int endDay = dialog.endDayCombo.getSelectedIndex();
                    endTime = dialog.endHours.getValue() * 3600 + dialog.endMinutes.getValue() * 60 + dialog.endSeconds.getValue();
                    durationTime = dialog.durationDays.getValue() * 24 * 3600 + dialog.durationHours.getValue() * 3600 + dialog.durationMinutes.getValue() * 60 + dialog.durationSeconds.getValue();
                    periodTime = dialog.periodDays.getValue() * 24 * 3600 + dialog.periodHours.getValue() * 3600 + dialog.periodMinutes.getValue() * 60 + dialog.periodSeconds.getValue();

                    int currentDay = startDay;
                    currentTime = startTime;

                    if (durationTime == 0) {
                        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1720));
                        return;
                    }
                    if (periodTime < durationTime) {
                        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(291));
                        return;
                    }

                    if (durationTime == 0 && startTime < endTime && periodTime <= 24 * 3600) {

                        durationTime = endTime - startTime;
                    }

                    // Seconds from the first departure to the end, across the week's end if needed.
                    int spanTime = endDay * 24 * 3600 + endTime - (startDay * 24 * 3600 + startTime);
                    // Example: start day 5 at 00:00 (432000) and end day 1 at 00:00 (86400) give
                    // -345600, plus one week is 259200, i.e. three days.
                    if (spanTime < 0) {
                        spanTime += 7 * 24 * 3600;
                    }
                    // Counts the seconds stepped since the first departure. It ends the loop in
                    // the wrapping case, where the position test alone stays true once currentDay
                    // wraps past 6.
                    int elapsedTime = 0;

                    // Create more schedule event record in specified time interval
                    while ((startDay * 24 * 3600 + startTime < endDay * 24 * 3600 + endTime && currentDay * 24 * 3600 + currentTime <= endDay * 24 * 3600 + endTime
                            || startDay * 24 * 3600 + startTime > endDay * 24 * 3600 + endTime && (currentDay * 24 * 3600 + currentTime >= startDay * 24 * 3600 + startTime || currentDay * 24 * 3600 + currentTime <= endDay * 24 * 3600 + endTime)) && elapsedTime <= spanTime) {

                        // Create schedule stop
                        ScheduleStop scheduleStop = new ScheduleStop(dialog.routeInfo.id);
                        scheduleStop.departureDayNumber = currentDay;
                        scheduleStop.departureDayTime = currentTime;
                        scheduleStop.arrivalDayNumber = currentDay;
                        scheduleStop.arrivalDayTime = currentTime + durationTime;
                        // The arrival carries whole days into arrivalDayNumber and wraps it within
                        // 0 to 6. A stop departing day 6 at 82800 with a 7200 duration arrives on
                        // day 0 at 3600.
                        while (scheduleStop.arrivalDayTime > 24 * 3600) {
                            scheduleStop.arrivalDayTime -= 24 * 3600;
                            scheduleStop.arrivalDayNumber++;
                        }
                        while (scheduleStop.arrivalDayNumber > 6) {
                            scheduleStop.arrivalDayNumber -= 7;
                        }
                        // Send schedule stop to the broker
                        dialog.context.getMonitor().getBroker().send(scheduleStop.toMessage());

                        // Change current time and day
                        currentTime += periodTime;
                        elapsedTime += periodTime;
                        // A departure reaching exactly 86400 becomes the next day at 0, whereas an
                        // arrival of exactly 86400 stays on its day.
                        while (currentTime >= 24 * 3600) {
                            currentTime -= 24 * 3600;
                            currentDay++;
                        }
                        while (currentDay > 6) {
                            currentDay -= 7;
                        }
                    }
                    break;

                case 2:
                    // Monthly schedule: the walk is the same as weekly, but the day comes from the
                    // day counter and every month is treated as 31 days long.
                    startDay = dialog.startDayCounter.getValue();
                    startTime = dialog.startHours.getValue() * 3600 + dialog.startMinutes.getValue() * 60 + dialog.startSeconds.getValue();
                    endDay = dialog.endDayCounter.getValue();
                    endTime = dialog.endHours.getValue() * 3600 + dialog.endMinutes.getValue() * 60 + dialog.endSeconds.getValue();
                    durationTime = dialog.durationDays.getValue() * 24 * 3600 + dialog.durationHours.getValue() * 3600 + dialog.durationMinutes.getValue() * 60 + dialog.durationSeconds.getValue();
                    periodTime = dialog.periodDays.getValue() * 24 * 3600 + dialog.periodHours.getValue() * 3600 + dialog.periodMinutes.getValue() * 60 + dialog.periodSeconds.getValue();

                    currentDay = startDay;
                    currentTime = startTime;

                    if (durationTime == 0) {
                        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1720));
                        return;
                    }
                    if (periodTime < durationTime) {
                        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(291));
                        return;
                    }

                    // Seconds from the first departure to the end, across the month's end if needed.
                    spanTime = endDay * 24 * 3600 + endTime - (startDay * 24 * 3600 + startTime);
                    if (spanTime < 0) {
                        // Example: start day 30 at 00:00 and end day 2 at 00:00 give -28 days,
                        // plus 31 is a span of three days.
                        spanTime += 31 * 24 * 3600;
                    }
                    elapsedTime = 0;

                    // Create more schedule event record in specified time interval
                    while ((startDay * 24 * 3600 + startTime < endDay * 24 * 3600 + endTime && currentDay * 24 * 3600 + currentTime <= endDay * 24 * 3600 + endTime
                            || startDay * 24 * 3600 + startTime > endDay * 24 * 3600 + endTime && (currentDay * 24 * 3600 + currentTime >= startDay * 24 * 3600 + startTime || currentDay * 24 * 3600 + currentTime <= endDay * 24 * 3600 + endTime)) && elapsedTime <= spanTime) {

                        // Create schedule stop
                        ScheduleStop scheduleStop = new ScheduleStop(dialog.routeInfo.id);
                        scheduleStop.departureDayNumber = currentDay;
                        scheduleStop.departureDayTime = currentTime;
                        scheduleStop.arrivalDayNumber = currentDay;
                        scheduleStop.arrivalDayTime = currentTime + durationTime;
                        while (scheduleStop.arrivalDayTime > 24 * 3600) {
                            scheduleStop.arrivalDayTime -= 24 * 3600;
                            scheduleStop.arrivalDayNumber++;
                        }
                        // Day numbers above 31 drop by 31, so day 32 becomes 1 for both arrivals
                        // and the next departure.
                        while (scheduleStop.arrivalDayNumber > 31) {
                            scheduleStop.arrivalDayNumber -= 31;
                        }
                        // Send schedule stop to the broker
                        dialog.context.getMonitor().getBroker().send(scheduleStop.toMessage());

                        // Change current time and day
                        currentTime += periodTime;
                        elapsedTime += periodTime;
                        while (currentTime >= 24 * 3600) {
                            currentTime -= 24 * 3600;
                            currentDay++;
                        }
                        while (currentDay > 31) {
                            currentDay -= 31;
                        }
                    }
                    break;
            }

            // Reached only when the route exists and neither validation check returned. A type
            // matching no case also gets here after sending nothing.
            dialog.hideDialog();
            dialog.context.reloadSelectedSchedules(false);
        }
    }

    @Override
    public void afterRun() {

        super.afterRun();

        dialog.enableControls();
    }
}
