/*
 * Edits one route schedule in a form dialog. createComponents builds the widgets, layoutComponents
 * stacks them in a one-column grid, and initializeComponents loads them from the schedule, in that
 * order because each step uses what the one before made. Choosing a type in typeCombo shows the
 * weekend, shift, direction and zone controls for types 0 and 5 only, and clears them for other
 * types. OK checks the name and the date range, builds an edited copy without touching the
 * original schedule, and passes it to RouteScheduleSaveThread. That thread reads context and
 * schedule back from this dialog and writes the saved values into schedule.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gfield.GTextField;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog2.DateTimeCombo;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteZone;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

public class RouteScheduleDialog extends GDialogPanel implements ActionListener {

    /**
     * Localized option lists whose array order fixes the index that typeCombo, shiftCombo and
     * directCombo report, and that index is what gets stored as type, shift and direct.
     */
    private final String[]    typeNames = UIManager.getStrings().get(628).split("::");
    private final String[]    shiftNames = UIManager.getStrings().get(1844).split("::");
    private final String[]    directNames = UIManager.getStrings().get(2125).split("::");
    private String            title;
    private GTextField        nameField;
    private GDateTimeComboBox startDateField, endDateField;
    private GComboBox         typeCombo;
    private GCheckBox         weekendCheck;
    private JLabel            weekendLabel;
    private GComboBox         shiftCombo;
    private JLabel            shiftLabel;
    private GComboBox         directCombo;
    private JLabel            directLabel;
    private GComboBox         directZoneCombo;
    private GCheckBox         autoCheck;
    private GCounter          leftHoursCounter, leftMinutesCounter, leftSecondsCounter;
    private GCounter          rightHoursCounter, rightMinutesCounter, rightSecondsCounter;
    private GButton           okButton, cancelButton;

    /**
     * The schedule being edited; this class only reads it, and RouteScheduleSaveThread overwrites
     * it after a successful save. context supplies the route checker and the broker.
     */
    RouteEventType schedule;
    RouteListPanel context;

    public RouteScheduleDialog(String runTitle, RouteEventType schedule, RouteListPanel context) {
        // The fields are assigned before super(...), so they already hold their values while the
        // superclass constructor runs.
        this.title = runTitle;
        this.schedule = schedule;
        this.context = context;
        super(new GridBagLayout(), false);
        // Order matters: layout adds the widgets created here and reads the counters' preferred
        // widths, and initialization then fills those widgets.
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        nameField = new GTextField();
        nameField.setPreferredSize(new Dimension(300, 0));

        startDateField = new DateTimeCombo(false, true);
        endDateField = new DateTimeCombo(false, true);
        typeCombo = new GComboBox(typeNames);
        typeCombo.addActionListener(this);

        weekendCheck = new GCheckBox(UIManager.getStrings().get(1843));
        weekendLabel = GLabel.newInstance(UIManager.getStrings().get(1845) + ":");

        shiftCombo = new GComboBox(shiftNames);
        shiftCombo.addActionListener(this);

        shiftLabel = GLabel.newInstance(UIManager.getStrings().get(350) + ":");

        directCombo = new GComboBox(directNames);
        directCombo.addActionListener(this);

        directLabel = GLabel.newInstance(UIManager.getStrings().get(2126) + ":");

        // The blank RouteZone at index 0 is the no-zone choice, and actionPerformed resets the
        // combo to it for types without direction settings. The route's real zones follow it, but
        // only when a context is given and the route is found.
        List<RouteZone> directZones = new ArrayList<>();
        directZones.add(new RouteZone());
        if (context != null) {
            Route route = context.getRouteChecker().getRoute(schedule.routeId);
            if (route != null) {
                directZones.addAll(route.getZones());
            }
        }

        directZoneCombo = new GComboBox(directZones);
        directZoneCombo.addActionListener(this);

        autoCheck = new GCheckBox(UIManager.getStrings().get(1370));

        // Left and right counter triples split a deviation interval into hours (0–23), minutes and
        // seconds. The fixed width of 40 is read back in layoutComponents to place the counters
        // side by side.
        leftHoursCounter = new GCounter(0, 23, 0, GComponent.GetResourceString("HoursShort"), this);
        leftHoursCounter.setToolTipText(UIManager.getStrings().get(266));
        leftHoursCounter.setPreferredSize(new Dimension(40, 0));

        leftMinutesCounter = new GCounter(0, 59, 0, GComponent.GetResourceString("MinutesShort"), this);
        leftMinutesCounter.setToolTipText(UIManager.getStrings().get(267));
        leftMinutesCounter.setPreferredSize(new Dimension(40, 0));

        leftSecondsCounter = new GCounter(0, 59, 0, GComponent.GetResourceString("SecondsShort"), this);
        leftSecondsCounter.setToolTipText(UIManager.getStrings().get(270));
        leftSecondsCounter.setPreferredSize(new Dimension(40, 0));

        rightHoursCounter = new GCounter(0, 23, 0, GComponent.GetResourceString("HoursShort"), this);
        rightHoursCounter.setToolTipText(UIManager.getStrings().get(266));
        rightHoursCounter.setPreferredSize(new Dimension(40, 0));

        rightMinutesCounter = new GCounter(0, 59, 0, GComponent.GetResourceString("MinutesShort"), this);
        rightMinutesCounter.setToolTipText(UIManager.getStrings().get(267));
        rightMinutesCounter.setPreferredSize(new Dimension(40, 0));

        rightSecondsCounter = new GCounter(0, 59, 0, GComponent.GetResourceString("SecondsShort"), this);
        rightSecondsCounter.setToolTipText(UIManager.getStrings().get(270));
        rightSecondsCounter.setPreferredSize(new Dimension(40, 0));
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // Everything sits in column 0. Each caption row uses top inset 5 and the field below it
        // top inset 2, so captions stay close to their fields.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 0, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(90) + ":"), c);
        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(nameField, c);
        c.gridy++;
        c.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(2259) + ":"), c);
        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(startDateField, c);
        c.gridy++;
        c.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(2260) + ":"), c);
        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(endDateField, c);
        c.gridy++;
        c.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(640) + ":"), c);
        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(typeCombo, c);
        c.gridy++;
        c.insets = new Insets(5, 5, 0, 5);
        add(weekendCheck, c);
        c.gridy++;
        c.insets = new Insets(5, 5, 0, 5);
        add(weekendLabel, c);
        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(shiftCombo, c);
        c.gridy++;
        c.insets = new Insets(5, 5, 0, 5);
        add(shiftLabel, c);
        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(directCombo, c);
        c.gridy++;
        c.insets = new Insets(5, 5, 0, 5);
        add(directLabel, c);
        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(directZoneCombo, c);
        c.gridy++;
        c.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(1767) + ":"), c);
        c.gridy++;
        // The three left counters share one grid row and sit side by side because insets.left
        // grows by each counter's width. With 40-pixel counters they start at 5, 45 and 85.
        c.insets = new Insets(2, 5, 0, 0);
        add(leftHoursCounter, c);
        c.insets.left += leftHoursCounter.getPreferredSize().width;
        add(leftMinutesCounter, c);
        c.insets.left += leftMinutesCounter.getPreferredSize().width;
        c.insets.right = 5;
        add(leftSecondsCounter, c);
        // Step back to the caption row so the right-hand caption sits beside the left one, shifted
        // past the left counters: 85 + 40 + 10 gives a left inset of 135.
        c.gridy--;
        c.insets = new Insets(5, c.insets.left + leftMinutesCounter.getPreferredSize().width + 10, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(1768) + ":"), c);
        c.gridy++;
        c.insets.top = 2;
        c.insets.right = 0;
        // Right counters go on the row below at left insets 135, 175 and 215.
        add(rightHoursCounter, c);
        c.insets.left += rightHoursCounter.getPreferredSize().width;
        add(rightMinutesCounter, c);
        c.insets.left += rightMinutesCounter.getPreferredSize().width;
        c.insets.right = 5;
        add(rightSecondsCounter, c);
        c.gridy++;
        c.insets = new Insets(5, 5, 0, 5);
        add(autoCheck, c);
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
        c.gridy++;
        c.anchor = GridBagConstraints.LINE_END;
        c.fill = GridBagConstraints.NONE;
        // OK and Cancel share the last cell and are both anchored to the end. OK's right inset
        // reserves Cancel's width plus 20, so the two buttons do not overlap.
        c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, c);
        c.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, c);
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        // Without a schedule the form keeps its empty defaults.
        if (schedule == null) {
            return;
        }
        // fill fields with values
        nameField.setText(schedule.name);
        startDateField.setSelectedItem(CommonUtils.decodeDate(schedule.startDate));
        endDateField.setSelectedItem(CommonUtils.decodeDate(schedule.endDate));
        // Only a route that is found can disable the start and end dates. When the route is
        // unknown, the date fields keep their current state.
        Route route = context.getRouteChecker().getRoute(schedule.routeId);
        if (route != null) {
            startDateField.setEnabled(route.editSchedulesStartEndDates);
            endDateField.setEnabled(route.editSchedulesStartEndDates);
        }
        typeCombo.setSelectedIndex(schedule.type);
        // Only a schedule with id 0 can change its type; any nonzero id locks the combo.
        typeCombo.setEnabled(schedule.id == 0);
        // Types 0 and 5 carry weekend, shift, direction and zone settings, and every other type
        // hides those controls.
        if (schedule.type == 0 || typeCombo.getSelectedIndex() == 5) {
            weekendCheck.setSelected(schedule.weekend);
            shiftCombo.setSelectedIndex(schedule.shift);
            directCombo.setSelectedIndex(schedule.direct);
            // When there is no context or the zone id is not found, a blank zone like the list's
            // first entry is selected instead.
            RouteZone zone = context != null ? context.getRouteChecker().getRouteZone(schedule.changeDirectZoneId) : null;
            if (zone == null) {
                zone = new RouteZone();
            }
            directZoneCombo.setSelectedItem(zone);
        } else {
            weekendCheck.setVisible(false);
            weekendLabel.setVisible(false);
            shiftCombo.setVisible(false);
            shiftLabel.setVisible(false);
            directCombo.setVisible(false);
            directLabel.setVisible(false);
            directZoneCombo.setVisible(false);
        }
        autoCheck.setSelected(schedule.auto);
        // Splits each stored interval in seconds across the counters, subtracting the value each
        // counter actually holds. For example, 3725 gives 1 h, the remaining 125 s give 2 min, and
        // 5 s are left.
        int leftSec = schedule.deviationIntervalLeft;
        leftHoursCounter.setValue(leftSec / 3600);
        leftSec -= (leftHoursCounter.getValue() * 3600);
        leftMinutesCounter.setValue(leftSec / 60);
        leftSec -= (leftMinutesCounter.getValue() * 60);
        leftSecondsCounter.setValue(leftSec);
        int rightSec = schedule.deviationIntervalRight;
        rightHoursCounter.setValue(rightSec / 3600);
        rightSec -= (rightHoursCounter.getValue() * 3600);
        rightMinutesCounter.setValue(rightSec / 60);
        rightSec -= (rightMinutesCounter.getValue() * 60);
        rightSecondsCounter.setValue(rightSec);
    }

    /**
     * Shows the dialog over the main frame with the route icon and the caller's title, and returns
     * the result of showDialog.
     */
    public String runEditor() {
        return super.showDialog(
                UIManager.mainFrame, UIManager.getImages().get("images/route_.png"), title, false, null);
    }

    @Override
    public void disableControls() {
        super.disableControls();
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    @Override
    public void enableControls() {
        super.enableControls();
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource().equals(typeCombo)) {
            // Switching to a type other than 0 or 5 also resets the hidden controls to unchecked
            // and index 0. A later switch back therefore starts from defaults and the blank zone.
            if (typeCombo.getSelectedIndex() == 0 || typeCombo.getSelectedIndex() == 5) {
                weekendCheck.setVisible(true);
                weekendLabel.setVisible(true);
                shiftCombo.setVisible(true);
                shiftLabel.setVisible(true);
                directCombo.setVisible(true);
                directLabel.setVisible(true);
                directZoneCombo.setVisible(true);
            } else {
                weekendCheck.setVisible(false);
                weekendCheck.setSelected(false);
                weekendLabel.setVisible(false);
                shiftCombo.setVisible(false);
                shiftCombo.setSelectedIndex(0);
                shiftLabel.setVisible(false);
                directCombo.setVisible(false);
                directCombo.setSelectedIndex(0);
                directLabel.setVisible(false);
                directZoneCombo.setVisible(false);
                directZoneCombo.setSelectedIndex(0);
            }
        } else if (event.getSource().equals(cancelButton)) {
            hideDialog();
        } else if (event.getSource().equals(okButton)) {
            // A name made only of spaces counts as empty. The check trims the text, but the saved
            // name is taken untrimmed.
            if (nameField.getText().trim().isEmpty()) {
                GOptionPane.showDialogErrorOK(
                        UIManager.mainFrame, UIManager.getStrings().get(639));
                return;
            }
            // All edits go into a copy, so the dialog's schedule stays unchanged if validation
            // fails or no save thread is created.
            RouteEventType rs_ = schedule.copy();
            rs_.name = nameField.getText();
            // An empty selection, or a selection without a date, is encoded from null.
            rs_.startDate = CommonUtils.encodeDate(startDateField.getSelectedItem() != null
                    && ((GDateTimeComboBoxItem) startDateField.getSelectedItem()).getDate() != null
                    ? ((GDateTimeComboBoxItem) startDateField.getSelectedItem()).getDate()
                    : null);
            rs_.endDate = CommonUtils.encodeDate(endDateField.getSelectedItem() != null
                    && ((GDateTimeComboBoxItem) endDateField.getSelectedItem()).getDate() != null
                    ? ((GDateTimeComboBoxItem) endDateField.getSelectedItem()).getDate()
                    : null);
            // The order check runs only when both encoded dates are positive, so a missing date on
            // either side passes.
            if (rs_.startDate > 0 && rs_.endDate > 0 && rs_.endDate < rs_.startDate) {
                GOptionPane.showDialogErrorOK(
                        UIManager.mainFrame, UIManager.getStrings().get(2261));
                return;
            }
            rs_.type = (byte) typeCombo.getSelectedIndex();
            // weekend and shift are reset for every type. direct and changeDirectZoneId keep their
            // copied values unless the type is 0 or 5.
            rs_.weekend = false;
            rs_.shift = 0;
            if (typeCombo.getSelectedIndex() == 0 || typeCombo.getSelectedIndex() == 5) {
                rs_.weekend = weekendCheck.isSelected();
                rs_.shift = (byte) shiftCombo.getSelectedIndex();
                rs_.direct = (byte) directCombo.getSelectedIndex();
                // A selected item that is not a RouteZone, including null, gives zone id 0.
                Object zoneObj = directZoneCombo.getSelectedItem();
                rs_.changeDirectZoneId
                        = (zoneObj != null && zoneObj instanceof RouteZone) ? ((RouteZone) zoneObj).id : 0;
            }
            rs_.auto = autoCheck.isSelected();
            // The counters are recombined into seconds, the inverse of initializeComponents: 1 h 2
            // min 5 s gives 3600 + 120 + 5 = 3725.
            rs_.deviationIntervalLeft =
                    (leftHoursCounter.getValue() * 3600
                            + leftMinutesCounter.getValue() * 60
                            + leftSecondsCounter.getValue());
            rs_.deviationIntervalRight =
                    (rightHoursCounter.getValue() * 3600
                            + rightMinutesCounter.getValue() * 60
                            + rightSecondsCounter.getValue());
            // The save thread is created only while the route checker still knows the route.
            // Otherwise OK does nothing further and the dialog stays open.
            if (context.getRouteChecker().getRoute(schedule.routeId) != null) {
                new RouteScheduleSaveThread(this, rs_);
            }
        }
    }

}
