/*
 * Builds a panel for entering a route schedule's start, end, duration and period. It places only
 * the controls that suit the route's schedule type: type 0 shows hour, minute and second counters,
 * type 1 adds a weekday combo to start and end, and type 2 adds a day-of-month counter. Types 1
 * and 2 also put a day counter in front of duration and period. Every counter and both buttons
 * report to this panel's actionPerformed. Pressing OK hands the dialog to a ScheduleThread, which
 * reads the package-visible controls, routeInfo and context directly and disables the buttons
 * while it works.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.common.UIManager;
import gts.common.routes.RouteEventType;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ScheduleDialog extends GDialogPanel implements ActionListener {

    /**
     * Window title, stored here and only used when open() shows the dialog.
     */
    private String title;

    /**
     * The controls are package-private so ScheduleThread can read them after OK. All of them are
     * created in the constructor whether or not the schedule type places them on the panel.
     */
    GComboBox startDayCombo;
    GCounter startDayCounter;
    GCounter startHours;
    GCounter startMinutes;
    GCounter startSeconds;
    GComboBox endDayCombo;
    GCounter endDayCounter;
    GCounter endHours;
    GCounter endMinutes;
    GCounter endSeconds;
    GCounter durationDays;
    GCounter durationHours;
    GCounter durationMinutes;
    GCounter durationSeconds;
    GCounter periodDays;
    GCounter periodHours;
    GCounter periodMinutes;
    GCounter periodSeconds;
    private GButton okButton;
    private GButton cancelButton;

    /**
     * Its type selects the layout and is read in the constructor, so it must be non-null before
     * the dialog is built. The thread reads its id and routeId.
     */
    RouteEventType routeInfo;
    /**
     * Owning list panel, used by the thread to look up the route, reach the broker and reload the
     * schedules after sending.
     */
    RouteListPanel context;

    /**
     * Edit dialog for schedule route
     */
    public ScheduleDialog(String title, RouteEventType routeInfo, RouteListPanel context) {


        this.title = title;
        this.routeInfo = routeInfo;
        this.context = context;
        // The three fields are assigned before the superclass constructor runs, which receives a
        // GridBagLayout as the panel's layout manager.
        super(new GridBagLayout());

        // Weekday names come from one comma-separated resource string. In weekly schedules the
        // thread uses the combo's selected index, in that order, as the day number and wraps it
        // within 0 to 6.
        String[] dayNames = GetResourceString("DaysWeekShort").split(",");

        startDayCombo = new GComboBox(dayNames);
        startDayCombo.setToolTipText(UIManager.getStrings().get(265));
        // Day counters are built without a unit suffix, unlike the hour, minute and second
        // counters. Every counter gets a preferred width of 40, which the layout below uses to
        // place counters side by side.
        startDayCounter = new GCounter(0, 31, 0, this);
        startDayCounter.setToolTipText(UIManager.getStrings().get(264));
        startDayCounter.setPreferredSize(new Dimension(40, 0));
        startHours = new GCounter(0, 23, 0, GComponent.GetResourceString("HoursShort"), this);
        startHours.setToolTipText(UIManager.getStrings().get(266));
        startHours.setPreferredSize(new Dimension(40, 0));
        startMinutes = new GCounter(0, 59, 0, GComponent.GetResourceString("MinutesShort"), this);
        startMinutes.setToolTipText(UIManager.getStrings().get(267));
        startMinutes.setPreferredSize(new Dimension(40, 0));
        startSeconds = new GCounter(0, 59, 0, GComponent.GetResourceString("SecondsShort"), this);
        startSeconds.setToolTipText(UIManager.getStrings().get(270));
        startSeconds.setPreferredSize(new Dimension(40, 0));

        endDayCombo = new GComboBox(dayNames);
        endDayCombo.setToolTipText(UIManager.getStrings().get(265));
        endDayCounter = new GCounter(0, 31, 0, this);
        endDayCounter.setToolTipText(UIManager.getStrings().get(264));
        endDayCounter.setPreferredSize(new Dimension(40, 0));
        endHours = new GCounter(0, 23, 0, GComponent.GetResourceString("HoursShort"), this);
        endHours.setToolTipText(UIManager.getStrings().get(266));
        endHours.setPreferredSize(new Dimension(40, 0));
        endMinutes = new GCounter(0, 59, 0, GComponent.GetResourceString("MinutesShort"), this);
        endMinutes.setToolTipText(UIManager.getStrings().get(267));
        endMinutes.setPreferredSize(new Dimension(40, 0));
        endSeconds = new GCounter(0, 59, 0, GComponent.GetResourceString("SecondsShort"), this);
        endSeconds.setToolTipText(UIManager.getStrings().get(270));
        endSeconds.setPreferredSize(new Dimension(40, 0));

        // The duration and period day counters get no tooltip, unlike every other counter.
        durationDays = new GCounter(0, 31, 0, this);
        durationDays.setPreferredSize(new Dimension(40, 0));
        durationHours = new GCounter(0, 23, 0, GComponent.GetResourceString("HoursShort"), this);
        durationHours.setToolTipText(UIManager.getStrings().get(266));
        durationHours.setPreferredSize(new Dimension(40, 0));
        durationMinutes = new GCounter(0, 59, 0, GComponent.GetResourceString("MinutesShort"), this);
        durationMinutes.setToolTipText(UIManager.getStrings().get(267));
        durationMinutes.setPreferredSize(new Dimension(40, 0));
        durationSeconds = new GCounter(0, 59, 0, GComponent.GetResourceString("SecondsShort"), this);
        durationSeconds.setToolTipText(UIManager.getStrings().get(270));
        durationSeconds.setPreferredSize(new Dimension(40, 0));

        periodDays = new GCounter(0, 31, 0, this);
        periodDays.setPreferredSize(new Dimension(40, 0));
        periodHours = new GCounter(0, 23, 0, GComponent.GetResourceString("HoursShort"), this);
        periodHours.setToolTipText(UIManager.getStrings().get(266));
        periodHours.setPreferredSize(new Dimension(40, 0));
        periodMinutes = new GCounter(0, 59, 0, GComponent.GetResourceString("MinutesShort"), this);
        periodMinutes.setToolTipText(UIManager.getStrings().get(267));
        periodMinutes.setPreferredSize(new Dimension(40, 0));
        periodSeconds = new GCounter(0, 59, 0, GComponent.GetResourceString("SecondsShort"), this);
        periodSeconds.setToolTipText(UIManager.getStrings().get(270));
        periodSeconds.setPreferredSize(new Dimension(40, 0));

        // One constraints object is reused for every add. gridx stays 0 throughout, so each row is
        // a single cell, and the controls sharing it are spread horizontally by growing the left
        // inset rather than by using separate columns.
        GridBagConstraints constraints = new GridBagConstraints();

        // Add start time label
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 5, 0, 5);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(278) + ":"), constraints);

        // Add start time
        constraints.gridy++;
        // A type other than 0, 1 or 2 matches no case, so no start controls are added; the same
        // holds for the end, duration and period rows.
        switch (routeInfo.type) {
            case 0:
                // Add start day time only for daily schedule
                constraints.insets = new Insets(2, 5, 0, 0);
                add(startHours, constraints);
                // The left inset grows by the previous control's preferred width, so each control
                // starts where the last one ended. With 40-wide counters, hours sit at 5, minutes
                // at 45 and seconds at 85. Only the last control in a row gets a right inset of 5.
                constraints.insets = new Insets(2, constraints.insets.left + startHours.getPreferredSize().width, 0, 0);
                add(startMinutes, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + startMinutes.getPreferredSize().width, 0, 5);
                add(startSeconds, constraints);
                break;
            case 1:
                // Add start day of week and day time for weekly schedule
                constraints.insets = new Insets(2, 5, 0, 0);
                add(startDayCombo, constraints);
                // The extra 2 leaves a gap after the combo; with a combo 60 wide, hours would
                // start at 67.
                constraints.insets = new Insets(2, constraints.insets.left + startDayCombo.getPreferredSize().width + 2, 0, 0);
                add(startHours, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + startHours.getPreferredSize().width, 0, 0);
                add(startMinutes, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + startMinutes.getPreferredSize().width, 0, 5);
                add(startSeconds, constraints);
                break;
            case 2:
                // Add start day of month and day time for monthly schedule
                constraints.insets = new Insets(2, 5, 0, 0);
                add(startDayCounter, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + startDayCounter.getPreferredSize().width + 2, 0, 0);
                add(startHours, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + startHours.getPreferredSize().width, 0, 0);
                add(startMinutes, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + startMinutes.getPreferredSize().width, 0, 5);
                add(startSeconds, constraints);
                break;
        }

        // Add end time label
        constraints.gridy++;
        // Resetting the insets gives the label its own spacing; otherwise the previous row's
        // accumulated left inset would push the label to the right.
        constraints.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(287) + ":"), constraints);

        // Add end time
        constraints.gridy++;
        switch (routeInfo.type) {
            case 0:
                constraints.insets = new Insets(2, 5, 0, 0);
                add(endHours, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + endHours.getPreferredSize().width, 0, 0);
                add(endMinutes, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + endMinutes.getPreferredSize().width, 0, 5);
                add(endSeconds, constraints);
                break;
            case 1:
                // The weekly end row mirrors the weekly start row, with the combo first and the
                // time counters shifted past it.
                constraints.insets = new Insets(2, 5, 0, 0);
                add(endDayCombo, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + endDayCombo.getPreferredSize().width + 2, 0, 0);
                add(endHours, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + endHours.getPreferredSize().width, 0, 0);
                add(endMinutes, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + endMinutes.getPreferredSize().width, 0, 5);
                add(endSeconds, constraints);
                break;
            case 2:
                // Add end day of month and day time for monthly schedule
                constraints.insets = new Insets(2, 5, 0, 0);
                add(endDayCounter, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + endDayCounter.getPreferredSize().width + 2, 0, 0);
                add(endHours, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + endHours.getPreferredSize().width, 0, 0);
                add(endMinutes, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + endMinutes.getPreferredSize().width, 0, 5);
                add(endSeconds, constraints);
                break;
        }

        // Add duration label
        constraints.gridy++;
        constraints.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(756) + ":"), constraints);

        // Add duration
        constraints.gridy++;
        switch (routeInfo.type) {
            case 0:
                constraints.insets = new Insets(2, 5, 0, 0);
                add(durationHours, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + durationHours.getPreferredSize().width, 0, 0);
                add(durationMinutes, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + durationMinutes.getPreferredSize().width, 0, 5);
                add(durationSeconds, constraints);
                break;
            case 1:
            // Weekly and monthly schedules share this layout and add the day counter in front. The
            // thread likewise counts durationDays only for these two types.
            case 2:
                constraints.insets = new Insets(2, 5, 0, 0);
                add(durationDays, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + durationDays.getPreferredSize().width + 2, 0, 0);
                add(durationHours, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + durationHours.getPreferredSize().width, 0, 0);
                add(durationMinutes, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + durationMinutes.getPreferredSize().width, 0, 5);
                add(durationSeconds, constraints);
                break;
        }

        // Add period label
        constraints.gridy++;
        constraints.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(290) + ":"), constraints);

        // Add period
        constraints.gridy++;
        switch (routeInfo.type) {
            case 0:
                constraints.insets = new Insets(2, 5, 0, 0);
                add(periodHours, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + periodHours.getPreferredSize().width, 0, 0);
                add(periodMinutes, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + periodMinutes.getPreferredSize().width, 0, 5);
                add(periodSeconds, constraints);
                break;
            case 1:
            // As with duration, the day part of the period is offered and used only for weekly and
            // monthly schedules.
            case 2:
                constraints.insets = new Insets(2, 5, 0, 0);
                add(periodDays, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + periodDays.getPreferredSize().width + 2, 0, 0);
                add(periodHours, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + periodHours.getPreferredSize().width, 0, 0);
                add(periodMinutes, constraints);
                constraints.insets = new Insets(2, constraints.insets.left + periodMinutes.getPreferredSize().width, 0, 5);
                add(periodSeconds, constraints);
                break;
        }

        // Create OK button
        okButton = GButton.newInstanceOK(this);

        // Create cancel button
        cancelButton = GButton.newInstanceCancel(this);

        // Add buttons
        constraints.gridy++;
        // Both buttons share one cell anchored to the line end. OK's right inset is 20 plus
        // Cancel's width, so OK lands left of Cancel. With Cancel 80 wide, OK keeps 100 px clear
        // on its right and Cancel 10, leaving a 10 px gap between them.
        constraints.gridheight = 1;
        constraints.gridwidth = 2;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, constraints);
        constraints.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, constraints);
    }

    /**
     * Shows the panel over the main frame with the route icon and the stored title, and returns
     * whatever showDialog yields.
     */
    public String open() {

        return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/route_.png"), title, false, null);
    }

    /**
     * Besides the base controls, disables OK and Cancel, so another OK click cannot arrive while a
     * ScheduleThread is running. ScheduleThread calls this at the start of run.
     */
    @Override
    public void disableControls() {

        super.disableControls();

        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * Counterpart of disableControls, called from ScheduleThread.afterRun.
     */
    @Override
    public void enableControls() {

        super.enableControls();

        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Counters also report here because they were given this listener; their events match neither
     * button and are ignored. Cancel hides the dialog without sending anything. OK creates a
     * ScheduleThread for the dialog only when routeInfo is set.
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        if (event.getSource().equals(cancelButton))

            hideDialog();

        else if (event.getSource().equals(okButton))

            if (routeInfo != null)

                new ScheduleThread(this);
    }
}
