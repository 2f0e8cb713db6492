/*
 * Builds the form for creating or editing a scheduled device command task. The form collects a
 * command, a start date and time, a repeat type, the weekdays or the months and days for types 2
 * and 3, and an enabled flag. When an existing task is passed in, the constructor copies its
 * values into the controls; otherwise the date starts at the current time and the type at 0. Type
 * changes show or hide the weekday, month and day pickers. OK hands the dialog to a
 * SaveTaskThread, which calls buildTask to turn the controls back into a BDeviceCommandTask and
 * saves it through the controller's broker.
 */
package gts.common.catalog2;

import gts.broker.devices.BDeviceCommandTask;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GCheckComboBox;
import gts.client.swing.gcombo.GCheckComboBoxItem;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.device.Command;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One ActionListener serves the OK and Cancel buttons and every combo; actionPerformed tells them
 * apart by event source.
 */
public class DeviceCommandTaskDialog extends GDialogPanel implements ActionListener {

    private static final String[] dayNumbers = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * The index of each item is the value stored in task.type, and actionPerformed and buildTask
     * work from the selected index, so the order here must stay in step with their switch cases.
     */
    private GComboBoxItem[] typeItems = new GComboBoxItem[]{
            new GComboBoxItem(0, UIManager.getStrings().get(47)),
            new GComboBoxItem(1, UIManager.getStrings().get(48)),
            new GComboBoxItem(2, UIManager.getStrings().get(49)),
            new GComboBoxItem(3, UIManager.getStrings().get(50))
    };
    private String title;
    private GComboBox deviceCombo;
    private GCheckBox enableCheck;
    private GDateTimeComboBox dateTimeCombo;
    private GComboBox typeCombo;
    private GCheckComboBox weekCombo;
    private JLabel weekLabel;
    private GCheckComboBox monthCombo;
    private JLabel monthLabel;
    private GCheckComboBox dayCombo;
    private JLabel dayLabel;
    private GButton okButton;
    private GButton cancelButton;
    /**
     * The task being edited, or null when a new one is created; buildTask carries its id into the
     * rebuilt task, while a new task gets id 0.
     */
    private BDeviceCommandTask task;
    /**
     * Package-private so SaveTaskThread can reach the broker and reload the task list.
     */
    DeviceCommandCatalog controller;

    /**
     * The items in list must be Command objects, because buildTask casts the selected device item
     * to Command and the edit path selects the Command returned by controller.getCommand.
     */
    public DeviceCommandTaskDialog(String title, List list, BDeviceCommandTask task, DeviceCommandCatalog controller) {

        this.title = title;
        this.task = task;
        this.controller = controller;
        super(new GridBagLayout());

        deviceCombo = new GComboBox(list);
        enableCheck = new GCheckBox(UIManager.getStrings().get(68), true);
        enableCheck.setHorizontalTextPosition(SwingConstants.LEFT);
        dateTimeCombo = new DateTimeCombo();
        dateTimeCombo.setSelectedItem(new Date());
        typeCombo = new GComboBox(typeItems);
        typeCombo.setSelectedIndex(0);
        typeCombo.addActionListener(this);
        // Full and short weekday names come from comma-separated resource strings, so the number
        // of choices follows those strings.
        weekCombo = new GCheckComboBox(GetResourceString("DaysWeek").split(","), GetResourceString("DaysWeekShort").split(","));
        weekCombo.addActionListener(this);
        // The 200 pixel preferred width is also read at layout time to push the day column to the
        // right of the month column.
        weekCombo.setPreferredSize(new Dimension(200, 0));
        weekCombo.setVisible(false);
        weekLabel = GLabel.newInstance(UIManager.getStrings().get(69) + ":");
        weekLabel.setVisible(false);
        monthCombo = new GCheckComboBox(GetResourceString("Months").split(","), GetResourceString("MonthsShort").split(","));
        monthCombo.addActionListener(this);
        monthCombo.setPreferredSize(new Dimension(200, 0));
        monthCombo.setVisible(false);
        monthLabel = GLabel.newInstance(UIManager.getStrings().get(70) + ":");
        monthLabel.setVisible(false);
        // The day picker has no short labels, so null is passed for them.
        dayCombo = new GCheckComboBox(dayNumbers, null);
        dayCombo.addActionListener(this);
        dayCombo.setPreferredSize(new Dimension(200, 0));
        dayCombo.setVisible(false);
        dayLabel = GLabel.newInstance(UIManager.getStrings().get(71) + ":");
        dayLabel.setVisible(false);

        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.insets = new Insets(5, 5, 0, 5);
        gridConstraints.anchor = GridBagConstraints.LINE_START;
        gridConstraints.fill = GridBagConstraints.NONE;
        add(GLabel.newInstance(UIManager.getStrings().get(189) + ":"), gridConstraints);                 // Commands
        gridConstraints.gridy++;
        gridConstraints.insets = new Insets(2, 5, 0, 5);
        add(deviceCombo, gridConstraints);
        gridConstraints.gridy++;
        gridConstraints.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(72) + ":"), gridConstraints);                 // Start time
        // The Start time and Type labels share one grid cell; the Type label is pushed right by
        // the date combo's preferred width plus a 5 pixel gap so it lines up with the type combo
        // placed the same way in the next row.
        gridConstraints.insets = new Insets(5, 5 + dateTimeCombo.getPreferredSize().width + 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(73) + ":"), gridConstraints);                 // Type
        gridConstraints.gridy++;
        gridConstraints.insets = new Insets(2, 5, 0, 0);
        add(dateTimeCombo, gridConstraints);
        gridConstraints.insets = new Insets(2, 5 + dateTimeCombo.getPreferredSize().width + 5, 0, 5);
        add(typeCombo, gridConstraints);
        gridConstraints.gridy++;
        gridConstraints.insets = new Insets(5, 5, 0, 0);
        // The week and month labels share one cell and start hidden; actionPerformed shows at most
        // one pair at a time, so they never overlap.
        add(weekLabel, gridConstraints);
        add(monthLabel, gridConstraints);
        gridConstraints.insets = new Insets(5, 5 + monthCombo.getPreferredSize().width + 5, 0, 5);
        add(dayLabel, gridConstraints);
        gridConstraints.gridy++;
        gridConstraints.insets = new Insets(2, 5, 0, 0);
        add(weekCombo, gridConstraints);
        add(monthCombo, gridConstraints);
        gridConstraints.insets = new Insets(2, 5 + monthCombo.getPreferredSize().width + 5, 0, 5);
        add(dayCombo, gridConstraints);
        gridConstraints.gridy++;
        gridConstraints.insets = new Insets(10, 5, 0, 5);
        add(enableCheck, gridConstraints);
        gridConstraints.gridy++;
        gridConstraints.insets = new Insets(0, 0, 0, 0);
        // The weighted spacer takes all extra space, keeping the rows above it packed at the top
        // and the buttons at the bottom.
        gridConstraints.weightx = 1.0;
        gridConstraints.weighty = 1.0;
        add(new GSpaceComponent(), gridConstraints);                    // Space
        // Ok and Cancel buttons
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
        gridConstraints.gridy++;
        gridConstraints.gridheight = 1;
        gridConstraints.gridwidth = 2;
        gridConstraints.weightx = 1.0;
        gridConstraints.weighty = 0.0;
        gridConstraints.anchor = GridBagConstraints.LINE_END;
        gridConstraints.fill = GridBagConstraints.NONE;
        // OK and Cancel share one right-anchored cell; Cancel sits 10 pixels from the edge, and
        // OK's right inset of Cancel's width plus 20 places it left of Cancel with a 10 pixel gap.
        gridConstraints.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gridConstraints);                                  // Ok
        gridConstraints.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, gridConstraints);                              // Cancel
        // Editing path: copies the stored task into the controls, overriding the defaults set
        // above.
        if (task != null) {
            // Set dialog states according for task
            Command x = controller.getCommand(task.deviceCommandId);
            deviceCombo.setSelectedItem(x);
            enableCheck.setSelected(task.enable);
            // startTime is stored encoded; decodeDate reverses the encodeDate used in buildTask.
            dateTimeCombo.setSelectedItem(CommonUtils.decodeDate(task.startTime));
            typeCombo.setSelectedIndex(task.type);
            // Types 0 and 1 store no setting, so only types 2 and 3 have picker selections to
            // restore.
            switch (task.type) {
                case 2: {
                    if (task.setting != null) {
                        if (task.setting.length >= 1) {
                            // setting[0] holds the chosen weekday values joined by '!', possibly
                            // wrapped in double quotes; for example "\"1!3!5\"" loses its quotes,
                            // splits into 1, 3 and 5, and selects those three.
                            String[] parts = task.setting[0].replaceAll("\"", "").split("!");
                            int[] items = new int[parts.length];
                            for (int i = 0; i < items.length; i++) {
                                items[i] = Integer.parseInt(parts[i]);
                            }
                            weekCombo.setSelectedItem(new GCheckComboBoxItem(items));
                        }
                    }
                }
                break;
                case 3: {
                    if (task.setting != null) {
                        if (task.setting.length >= 1) {
                            // For type 3, setting[0] holds months and setting[1] days; either may
                            // be null or blank when nothing was picked in that combo, so each is
                            // checked before parsing.
                            if (task.setting[0] != null && !task.setting[0].trim().isEmpty()) {
                                String[] parts = task.setting[0].replaceAll("\"", "").split("!");
                                int[] items = new int[parts.length];
                                for (int i = 0; i < items.length; i++) {
                                    items[i] = Integer.parseInt(parts[i]);
                                }
                                monthCombo.setSelectedItem(new GCheckComboBoxItem(items));
                            }
                        }
                        if (task.setting.length >= 2) {
                            if (task.setting[1] != null && !task.setting[1].trim().isEmpty()) {
                                String[] parts = task.setting[1].replaceAll("\"", "").split("!");
                                int[] items = new int[parts.length];
                                for (int i = 0; i < items.length; i++) {
                                    items[i] = Integer.parseInt(parts[i]);
                                }
                                dayCombo.setSelectedItem(new GCheckComboBoxItem(items));
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Turns the current control values into a new BDeviceCommandTask, or returns null when the
     * broker has no session. The setting array stays null for types 0 and 1 and whenever no item
     * is chosen.
     */
    final BDeviceCommandTask buildTask() {
        BDeviceCommandTask task = null;
        String[] setting = null;
        switch (typeCombo.getSelectedIndex()) {
            case 2: {
                // Selected combo item
                if (weekCombo.getSelectedItem() != null) {
                    // The selected values are joined with '!', the format the constructor parses
                    // back; a selection of 2 and 4 becomes "2!4".
                    int[] items = ((GCheckComboBoxItem) weekCombo.getSelectedItem()).getSelectItems();                    
                    StringBuilder sb = new StringBuilder();
                    for (int item : items) {
                        if (sb.length() > 0) {
                            sb.append("!");
                        }
                        sb.append(item);
                    }
                    // An all-deselected combo leaves setting null instead of storing an empty
                    // string.
                    if (!((GCheckComboBoxItem) weekCombo.getSelectedItem()).isDeselectedAll()) {   
                        setting = new String[1];
                        setting[0] = sb.toString();
                    }
                }
            }
            break;
            case 3: {
                // Selected combo item
                if (monthCombo.getSelectedItem() != null) {
                    int[] items = ((GCheckComboBoxItem) monthCombo.getSelectedItem()).getSelectItems();
                    StringBuilder sb = new StringBuilder();
                    for (int item : items) {
                        if (sb.length() > 0) {
                            sb.append("!");
                        }
                        sb.append(item);
                    }
                    if (!((GCheckComboBoxItem) monthCombo.getSelectedItem()).isDeselectedAll()) {
                        // Type 3 always uses two slots, months in slot 0 and days in slot 1; a
                        // slot stays null when its combo has nothing chosen, so choosing only days
                        // gives {null, days}.
                        setting = new String[2]; 
                        setting[0] = sb.toString();
                    }
                }
                // Selected combo item
                if (dayCombo.getSelectedItem() != null) {
                    int[] items = ((GCheckComboBoxItem) dayCombo.getSelectedItem()).getSelectItems();
                    StringBuilder sb = new StringBuilder();
                    for (int item : items) {
                        if (sb.length() > 0) {
                            sb.append("!");
                        }
                        sb.append(item);
                    }
                    if (!((GCheckComboBoxItem) dayCombo.getSelectedItem()).isDeselectedAll()) {
                        // The array is created here only when no month was chosen, so day-only
                        // selections still get the two-slot layout.
                        if (setting == null) {
                            setting = new String[2];
                        }
                        setting[1] = sb.toString();
                    }
                }
            }
            break;
        }
        // The session's account id is stored in the task alongside the chosen command.
        RoleSnapshot account = controller.getBroker().getSession();
        if (account != null) {
            // Create task
            if (this.task != null) {
                // Editing keeps the original task id; the branch below uses 0 for a new task.
                task = new BDeviceCommandTask(this.task.id, account.getId(),
                        ((Command) deviceCombo.getSelectedItem()).id,
                        enableCheck.isSelected(),
                        CommonUtils.encodeDate(((GDateTimeComboBoxItem) dateTimeCombo.getSelectedItem()).getDate()),
                        (byte) typeCombo.getSelectedIndex(), setting);
            } else {
                task = new BDeviceCommandTask(0, account.getId(),
                        ((Command) deviceCombo.getSelectedItem()).id,
                        enableCheck.isSelected(),
                        CommonUtils.encodeDate(((GDateTimeComboBoxItem) dateTimeCombo.getSelectedItem()).getDate()),
                        (byte) typeCombo.getSelectedIndex(), setting);
            }
        }
        return task;
    }

    /**
     * Shows the form over the main frame with its icon and title and returns the string result
     * from showDialog.
     */
    public String showTaskDialog() {
        return super.showDialog(UIManager.mainFrame, (UIManager.getImages().get("images/130.png")), title, false, null);
    }

    /**
     * The OK and Cancel buttons are disabled as well while a save runs, so neither can be pressed
     * again before it ends.
     */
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
    public void actionPerformed(ActionEvent evt) {
        // OK does nothing unless a command and a date are both chosen, so buildTask's casts and
        // getDate calls have values to work with.
        if (evt.getSource().equals(okButton)) {
            if ((deviceCombo.getSelectedItem() != null) && (dateTimeCombo.getSelectedItem() != null)) {
                if (((GDateTimeComboBoxItem) dateTimeCombo.getSelectedItem()).getDate() != null) {
                    // Save the task in a background thread
                    new SaveTaskThread(this);
                }
            }
        } else {
            if (evt.getSource().equals(cancelButton)) {
                // Cancel closes the form without building or saving a task.
                hideDialog();
            } else {
                if (evt.getSource().equals(typeCombo)) {
                    // Shows only the pickers that belong to the chosen type: none for 0 and 1,
                    // weekdays for 2, months and days for 3.
                    switch (typeCombo.getSelectedIndex()) {
                        case 0:
                        case 1: {
                            weekCombo.setVisible(false);
                            weekLabel.setVisible(false);
                            monthCombo.setVisible(false);
                            monthLabel.setVisible(false);
                            dayCombo.setVisible(false);
                            dayLabel.setVisible(false);
                        }
                        break;
                        case 2: {
                            weekCombo.setVisible(true);
                            weekLabel.setVisible(true);
                            monthCombo.setVisible(false);
                            monthLabel.setVisible(false);
                            dayCombo.setVisible(false);
                            dayLabel.setVisible(false);
                        }
                        break;
                        case 3: {
                            weekCombo.setVisible(false);
                            weekLabel.setVisible(false);
                            monthCombo.setVisible(true);
                            monthLabel.setVisible(true);
                            dayCombo.setVisible(true);
                            dayLabel.setVisible(true);
                        }
                        break;
                    }
                }
            }
        }
    }
}
