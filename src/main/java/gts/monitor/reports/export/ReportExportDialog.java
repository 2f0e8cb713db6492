/*
 * Builds a form for editing one ReportTask: its name, export-type check boxes, an enable flag, a
 * timing type with a matching date, daily-time or weekly day-and-time range, e-mail addresses, an
 * empty-report flag, an optional device tab and a default-task flag. createComponents must fill
 * the label, tooltip and table-setup arrays before the constructor body runs, because the
 * constructor builds its widgets from them. The constructor lays everything out with GridBagLayout
 * and then copies the task's values into the widgets. Timing is read from the task's setting map,
 * or from its positional taskSetting strings when that map is null or empty. openDialog shows the
 * panel; actionPerformed then switches the visible range panel, toggles the device table, runs the
 * device selector, hides on Cancel, or on OK hands the dialog to ReportExportThread2.
 */
package gts.monitor.reports.export;

import gts.broker.BUtilities;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gfield.GTextArea;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;
import gts.common.catalog2.DateTimeCombo;
import gts.common.report.ReportTask;
import app.monitor.DeviceSelector;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TimeZone;

import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/**
 * Dialog panel for editing one ReportTask; it passes itself to its buttons and registers itself on
 * typeCombo and allDevicesCheck, so their events come through actionPerformed.
 */
public class ReportExportDialog extends GDialogPanel implements ActionListener {

    /**
     * Per-column sort flags handed to the task table's GTableConfig; like the other arrays here,
     * it is filled in createComponents.
     */
    private boolean[] columnSorting;
    private boolean[] defaultColumnSorting;
    /**
     * Column header tooltips split from a "::"-separated UI string; the same array also goes to
     * DeviceTableModel.
     */
    private String[] headerTooltips;
    private int[] columnAlignments;

    /**
     * One label per export type check box; box i stands for bit i of task.exportType.
     */
    private String[] exportTypeLabels;
    /**
     * Entries of typeCombo; indexes 0, 1 and 2 select the date, daily-time and weekly range
     * panels, and task.type is used directly as the index.
     */
    private String[] scheduleTypeLabels;
    private String dialogTitle;
    /**
     * Task whose values fill the form; the constructor only reads from it.
     */
    ReportTask task;
    /**
     * Owner panel, used to reach the monitor for device lookup and for the device selector.
     */
    ReportTaskPanel context;

    /*
     Layer 0
     */
    GTextField nameField;
    /**
     * Starts ticked only for a task with id 0 when allowDefault is true.
     */
    GCheckBox defaultTaskCheck;
    /**
     * Stays null when there are no export type labels; the constructor's bit loop needs it
     * non-null.
     */
    GCheckBox[] exportTypeBoxes;

    /*
     Layer 1
     */
    private GTabbedPane tabs;

    GCheckBox enableCheck;
    /**
     * Selecting an index here shows one of the three range panels through actionPerformed.
     */
    GComboBox typeCombo;

    /**
     * The three range panels share one grid cell of the export tab and are switched by visibility,
     * so after actionPerformed handles typeCombo only the matching panel, if any, is visible.
     */
    private GComponent dateRangePanel;
    private GComponent hourRangePanel;
    private GComponent weekRangePanel;

    /**
     * Holds the filter button and the device table; hidden while allDevicesCheck is ticked.
     */
    private GComponent deviceTablePanel;

    GDateTimeComboBox dateStartBox;
    GDateTimeComboBox dateEndBox;

    /**
     * Day pickers for type 2; labels come from the comma-separated DaysWeekShort resource, and the
     * task's day number is used directly as the index.
     */
    GComboBox dayStartCombo;
    GComboBox dayEndCombo;

    /**
     * Start and end of the type 1 time range; each counter is filled on its own, so one bad part
     * leaves only that counter unchanged.
     */
    GCounter intervalStartHour;
    GCounter intervalStartMinute;
    GCounter intervalStartSecond;
    GCounter intervalEndHour;
    GCounter intervalEndMinute;
    GCounter intervalEndSecond;

    /**
     * Times paired with dayStartCombo and dayEndCombo for type 2.
     */
    GCounter weekStartHour;
    GCounter weekStartMinute;
    GCounter weekStartSecond;
    GCounter weekEndHour;
    GCounter weekEndMinute;
    GCounter weekEndSecond;

    GTextArea emailsArea;
    GCheckBox sendEmptyReportCheck;

    /**
     * Device table on the devices tab; its model is refilled from the task's ids or from the
     * device selector.
     */
    GTable taskTable;
    /**
     * Ticked when the task's device id array is empty; clearing it shows the device table.
     */
    GCheckBox allDevicesCheck;

    /*
     Layer 2
     */
    private GButton okButton;
    private GButton cancelButton;

    private GButton filterButton;

    /**
     * Same as the four-argument form with allowDefault true, so a task with id 0 starts with the
     * default check ticked.
     */
    public ReportExportDialog(String title, ReportTask task, ReportTaskPanel context) {
        this(title, task, context, true);
    }

    /**
     * Builds every widget, lays out the rows and tabs, then copies task into the widgets; task
     * must be non-null, and context is used only when task.deviceIds is non-null or when the
     * filter button is pressed.
     */
    public ReportExportDialog(String title, ReportTask task, ReportTaskPanel context, boolean allowDefault) {
        super(new GridBagLayout());

        dialogTitle = title;
        this.task = task;
        this.context = context;

        // Bold font from UIManager, used for the export boxes and the report name label.
        Font delta0 = UIManager.getFontDelta(0, Font.BOLD);

        // exportTypeLabels is set only in createComponents, so it must have run by now; with no
        // labels, exportTypeBoxes stays null and no boxes are laid out.
        if (exportTypeLabels != null && exportTypeLabels.length > 0) {
            exportTypeBoxes = new GCheckBox[exportTypeLabels.length];
            for (int i = 0; i < exportTypeLabels.length; i++) {
                GCheckBox newCheck = new GCheckBox(exportTypeLabels[i]);
                newCheck.setFont(delta0);
                exportTypeBoxes[i] = newCheck;
            }
        }

        GComponent layer1TabExportPanel = new GComponent(new GridBagLayout());
        layer1TabExportPanel.setPreferredSize(new Dimension(150, 250));

        dateRangePanel = new GComponent(new GridBagLayout());
        hourRangePanel = new GComponent(new GridBagLayout());
        weekRangePanel = new GComponent(new GridBagLayout());

        nameField = new GTextField();

        enableCheck = new GCheckBox(UIManager.getStrings().get(Integer.valueOf(212)));
        typeCombo = new GComboBox(scheduleTypeLabels);
        typeCombo.setToolTipText(UIManager.getStrings().get(688));
        typeCombo.addActionListener(this);

        dateStartBox = new DateTimeCombo();
        dateEndBox = new DateTimeCombo();

        dayStartCombo = new GComboBox(GetResourceString("DaysWeekShort").split(","));
        dayStartCombo.setToolTipText(UIManager.getStrings().get(265));
        // Start day begins at index 1 and end day at index 0; they keep these values unless a type
        // 2 task supplies a three-part time.
        dayStartCombo.setSelectedIndex(1);

        dayEndCombo = new GComboBox(GetResourceString("DaysWeekShort").split(","));
        dayEndCombo.setToolTipText(UIManager.getStrings().get(265));
        dayEndCombo.setSelectedIndex(0);

        intervalStartHour = new GCounter(0, 23, 0, GComponent.GetResourceString("HoursShort"));
        intervalStartHour.setToolTipText(UIManager.getStrings().get(266));
        intervalStartHour.setPreferredSize(new Dimension(40, 0));
        intervalStartMinute = new GCounter(0, 59, 0, GComponent.GetResourceString("MinutesShort"));
        intervalStartMinute.setToolTipText(UIManager.getStrings().get(267));
        intervalStartMinute.setPreferredSize(new Dimension(40, 0));
        intervalStartSecond = new GCounter(0, 59, 0, GComponent.GetResourceString("SecondsShort"));
        intervalStartSecond.setToolTipText(UIManager.getStrings().get(270));
        intervalStartSecond.setPreferredSize(new Dimension(40, 0));

        intervalEndHour = new GCounter(0, 23, 23, GComponent.GetResourceString("HoursShort"));
        intervalEndHour.setToolTipText(UIManager.getStrings().get(266));
        intervalEndHour.setPreferredSize(new Dimension(40, 0));
        intervalEndMinute = new GCounter(0, 59, 59, GComponent.GetResourceString("MinutesShort"));
        intervalEndMinute.setToolTipText(UIManager.getStrings().get(267));
        intervalEndMinute.setPreferredSize(new Dimension(40, 0));
        intervalEndSecond = new GCounter(0, 59, 59, GComponent.GetResourceString("SecondsShort"));
        intervalEndSecond.setToolTipText(UIManager.getStrings().get(270));
        intervalEndSecond.setPreferredSize(new Dimension(40, 0));

        weekStartHour = new GCounter(0, 23, 0, GComponent.GetResourceString("HoursShort"));
        weekStartHour.setToolTipText(UIManager.getStrings().get(266));
        weekStartHour.setPreferredSize(new Dimension(40, 0));
        weekStartMinute = new GCounter(0, 59, 0, GComponent.GetResourceString("MinutesShort"));
        weekStartMinute.setToolTipText(UIManager.getStrings().get(267));
        weekStartMinute.setPreferredSize(new Dimension(40, 0));
        weekStartSecond = new GCounter(0, 59, 0, GComponent.GetResourceString("SecondsShort"));
        weekStartSecond.setToolTipText(UIManager.getStrings().get(270));
        weekStartSecond.setPreferredSize(new Dimension(40, 0));

        weekEndHour = new GCounter(0, 23, 23, GComponent.GetResourceString("HoursShort"));
        weekEndHour.setToolTipText(UIManager.getStrings().get(266));
        weekEndHour.setPreferredSize(new Dimension(40, 0));
        weekEndMinute = new GCounter(0, 59, 59, GComponent.GetResourceString("MinutesShort"));
        weekEndMinute.setToolTipText(UIManager.getStrings().get(267));
        weekEndMinute.setPreferredSize(new Dimension(40, 0));
        weekEndSecond = new GCounter(0, 59, 59, GComponent.GetResourceString("SecondsShort"));
        weekEndSecond.setToolTipText(UIManager.getStrings().get(270));
        weekEndSecond.setPreferredSize(new Dimension(40, 0));

        emailsArea = new GTextArea(3, 1);
        emailsArea.setLineWrap(true);
        sendEmptyReportCheck = new GCheckBox(UIManager.getStrings().get(Integer.valueOf(1445)));

        GComponent layer1TabDevicesPanel = new GComponent(new GridBagLayout());
        layer1TabDevicesPanel.setPreferredSize(new Dimension(150, 250));

        deviceTablePanel = new GComponent(new GridBagLayout());

        allDevicesCheck = new GCheckBox(UIManager.getStrings().get(Integer.valueOf(696)));
        allDevicesCheck.addActionListener(this);

        // Opens the device selector through actionPerformed; its label is the same string used for
        // the devices tab title.
        filterButton = new GButton(this, UIManager.getStrings().get(Integer.valueOf(186)));

        GTableConfig config
                = new GTableConfig();
        config.setHeaderColumnsTooltips(headerTooltips);
        config.setColumnsAlignment(columnAlignments);
        config.setColumnsSorting(columnSorting);
        config.setAutoResize(4);

        taskTable
                = new ReportHeaderTable(this, "ReportTaskEditTable", config, new DeviceTableModel(this, headerTooltips));

        // Multiple-interval selection lets the user pick several device rows that need not be
        // adjacent.
        taskTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        GScrollPane tablePane = new GScrollPane(taskTable);

        tabs = new GTabbedPane();

        defaultTaskCheck = new GCheckBox(UIManager.getStrings().get(Integer.valueOf(701)));

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        // c0 keeps every top-level row in column 0, one gridy per row: name label and field,
        // report label and name, export label, export boxes, tabs, default check, buttons. The
        // export-box row is skipped when there are no boxes.
        GridBagConstraints c0 = new GridBagConstraints();

        c0.gridx = 0;
        c0.gridy = 0;
        c0.insets = new Insets(5, 5, 0, 5);
        c0.fill = GridBagConstraints.BOTH;
        add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(90)) + ":"), c0);

        c0.gridy++;
        c0.insets = new Insets(2, 5, 0, 5);
        add(nameField, c0);

        c0.gridy++;
        c0.gridwidth = 1;
        c0.insets = new Insets(5, 5, 0, 5);
        c0.fill = GridBagConstraints.NONE;
        c0.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(686)) + ":"), c0);

        c0.gridy++;
        c0.insets = new Insets(2, 5, 0, 5);
        add(GLabel.newInstance(task.getReportName(), delta0), c0);

        c0.gridy++;
        c0.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(1446)) + ":"), c0);

        // All boxes share one cell, so each is pushed right by its left inset instead of getting
        // its own gridx.
        if (exportTypeBoxes != null && exportTypeBoxes.length > 0) {
            c0.gridy++;
            c0.anchor = GridBagConstraints.LINE_START;
            c0.fill = GridBagConstraints.NONE;
            for (int i = 0; i < exportTypeBoxes.length; i++) {
                // Left inset is 5 plus the previous box's left inset and width: with widths 60 and
                // 70, box 0 gets 5, box 1 gets 5+5+60=70 and box 2 gets 5+70+70=145. The right
                // inset is 0 except for the last two boxes, which get 5.
                c0.insets = new Insets(2, 5 + (i > 0 ? c0.insets.left + exportTypeBoxes[i - 1].getPreferredSize().width : 0), 0, i < exportTypeBoxes.length - 2 ? 0 : 5);
                add(exportTypeBoxes[i], c0);
            }
        }

        // c1 stacks the export tab in column 0: enable check, type label, type combo, the range
        // panels in one shared row, e-mail label, e-mail area, empty-report check and a spacer.
        GridBagConstraints c1 = new GridBagConstraints();

        c1.gridx = 0;
        c1.gridy = 0;
        c1.insets = new Insets(5, 5, 0, 5);
        c1.fill = GridBagConstraints.NONE;
        c1.anchor = GridBagConstraints.LINE_START;
        layer1TabExportPanel.add(enableCheck, c1);

        c1.gridy++;
        layer1TabExportPanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(73)) + ":"), c1);

        c1.gridy++;
        c1.insets = new Insets(2, 5, 0, 5);
        layer1TabExportPanel.add(typeCombo, c1);

        // c2 lays out the date range as start label over start box, a dash beside the start box,
        // and end label over end box in the third column.
        GridBagConstraints c2 = new GridBagConstraints();

        c2.gridx = 0;
        c2.gridy = 0;
        c2.fill = GridBagConstraints.NONE;
        c2.anchor = GridBagConstraints.LINE_START;
        c2.insets = new Insets(0, 0, 0, 0);
        dateRangePanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(181)) + ":"), c2);

        c2.gridy++;
        c2.insets = new Insets(2, 0, 0, 0);
        dateRangePanel.add(dateStartBox, c2);

        c2.gridx++;
        c2.insets = new Insets(2, 5, 0, 5);
        dateRangePanel.add(GLabel.newInstance("-"), c2);

        // Stepping gridy back puts the end label on the label row, two columns right of the start
        // label.
        c2.gridx++;
        c2.gridy--;
        c2.insets = new Insets(0, 0, 0, 0);
        dateRangePanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(180)) + ":"), c2);

        c2.gridy++;
        c2.insets = new Insets(2, 0, 0, 0);
        dateRangePanel.add(dateEndBox, c2);

        // c3 puts start hour, minute and second in columns 0 to 2, the dash in column 3 and the
        // end counters in columns 4 to 6; each label spans its three counters.
        GridBagConstraints c3 = new GridBagConstraints();

        c3.gridx = 0;
        c3.gridy = 0;
        c3.gridwidth = 3;
        c3.fill = GridBagConstraints.NONE;
        c3.anchor = GridBagConstraints.LINE_START;
        c3.insets = new Insets(0, 0, 0, 0);
        hourRangePanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(690)) + ":"), c3);

        c3.gridy++;
        c3.gridwidth = 1;
        c3.insets = new Insets(2, 0, 0, 0);
        hourRangePanel.add(intervalStartHour, c3);
        c3.gridx++;
        hourRangePanel.add(intervalStartMinute, c3);
        c3.gridx++;
        hourRangePanel.add(intervalStartSecond, c3);

        c3.gridx++;
        c3.insets = new Insets(2, 5, 0, 5);
        hourRangePanel.add(GLabel.newInstance("-"), c3);

        c3.gridx++;
        c3.gridy--;
        c3.gridwidth = 3;
        c3.insets = new Insets(0, 0, 0, 0);
        hourRangePanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(691)) + ":"), c3);

        c3.gridy++;
        c3.gridwidth = 1;
        c3.insets = new Insets(2, 0, 0, 0);
        hourRangePanel.add(intervalEndHour, c3);
        c3.gridx++;
        hourRangePanel.add(intervalEndMinute, c3);
        c3.gridx++;
        hourRangePanel.add(intervalEndSecond, c3);

        // c4 follows the same pattern with a day combo before each time, so the start uses columns
        // 0 to 3, the dash column 4 and the end columns 5 to 8.
        GridBagConstraints c4 = new GridBagConstraints();

        c4.gridx = 0;
        c4.gridy = 0;
        c4.gridwidth = 4;
        c4.fill = GridBagConstraints.NONE;
        c4.anchor = GridBagConstraints.LINE_START;
        c4.insets = new Insets(0, 0, 0, 0);
        weekRangePanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(692)) + ":"), c4);

        c4.gridy++;
        c4.gridwidth = 1;
        c4.insets = new Insets(2, 0, 0, 0);
        weekRangePanel.add(dayStartCombo, c4);
        c4.gridx++;
        weekRangePanel.add(weekStartHour, c4);
        c4.gridx++;
        weekRangePanel.add(weekStartMinute, c4);
        c4.gridx++;
        weekRangePanel.add(weekStartSecond, c4);

        c4.gridx++;
        c4.insets = new Insets(2, 5, 0, 5);
        weekRangePanel.add(GLabel.newInstance("-"), c4);

        c4.gridx++;
        c4.gridy--;
        c4.gridwidth = 4;
        c4.insets = new Insets(0, 0, 0, 0);
        weekRangePanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(693)) + ":"), c4);

        c4.gridy++;
        c4.gridwidth = 1;
        c4.insets = new Insets(2, 0, 0, 0);
        weekRangePanel.add(dayEndCombo, c4);
        c4.gridx++;
        weekRangePanel.add(weekEndHour, c4);
        c4.gridx++;
        weekRangePanel.add(weekEndMinute, c4);
        c4.gridx++;
        weekRangePanel.add(weekEndSecond, c4);

        // All three range panels go into the same cell; only their visibility decides which one
        // the user sees.
        c1.gridy++;
        c1.insets = new Insets(5, 5, 0, 5);
        layer1TabExportPanel.add(dateRangePanel, c1);
        layer1TabExportPanel.add(hourRangePanel, c1);
        layer1TabExportPanel.add(weekRangePanel, c1);

        c1.gridy++;
        c1.insets = new Insets(5, 5, 0, 5);
        layer1TabExportPanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(694)) + ":"), c1);

        c1.gridy++;
        // weightx 1 with BOTH lets the e-mail area take the tab's spare width; the next row resets
        // weightx to 0.
        c1.weightx = 1;
        c1.insets = new Insets(2, 5, 0, 5);
        c1.fill = GridBagConstraints.BOTH;
        layer1TabExportPanel.add(new GScrollPane(emailsArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER).applyViewStyle(), c1);

        c1.gridy++;
        c1.weightx = 0;
        c1.insets = new Insets(5, 5, 5, 5);
        c1.fill = GridBagConstraints.NONE;
        layer1TabExportPanel.add(sendEmptyReportCheck, c1);

        // The weighted spacer takes the leftover height, keeping the rows above it at the top of
        // the tab.
        c1.gridy++;
        c1.weightx = 1;
        c1.weighty = 1;
        c1.insets = new Insets(0, 0, 0, 0);
        layer1TabExportPanel.add(new GSpaceComponent(), c1);

        // allDevicesCheck, deviceTablePanel and a spacer all use cell (0,0) of the devices tab,
        // with the check anchored top-left and the panel filling the cell; inside the panel the
        // filter button sits top-right above the table, which takes all spare space.
        GridBagConstraints c5 = new GridBagConstraints();

        c5.gridx = 0;
        c5.gridy = 0;
        c5.insets = new Insets(5, 5, 5, 5);
        c5.anchor = GridBagConstraints.FIRST_LINE_START;
        c5.fill = GridBagConstraints.NONE;
        layer1TabDevicesPanel.add(allDevicesCheck, c5);

        GridBagConstraints c6 = new GridBagConstraints();

        c6.gridx = 0;
        c6.gridy = 0;
        c6.insets = new Insets(0, 0, 0, 0);
        c6.anchor = GridBagConstraints.FIRST_LINE_END;
        c6.fill = GridBagConstraints.NONE;
        deviceTablePanel.add(filterButton, c6);

        c6.gridy++;
        c6.weightx = 1;
        c6.weighty = 1;
        c6.insets = new Insets(2, 0, 0, 0);
        c6.anchor = GridBagConstraints.CENTER;
        c6.fill = GridBagConstraints.BOTH;
        deviceTablePanel.add(tablePane, c6);

        c5.weightx = 1;
        c5.weighty = 1;
        c5.insets = new Insets(5, 5, 5, 5);
        c5.anchor = GridBagConstraints.CENTER;
        c5.fill = GridBagConstraints.BOTH;
        layer1TabDevicesPanel.add(deviceTablePanel, c5);

        c5.insets = new Insets(0, 0, 0, 0);
        layer1TabDevicesPanel.add(new GSpaceComponent(), c5);

        tabs.add(UIManager.getStrings().get(Integer.valueOf(689)), layer1TabExportPanel);
        // The devices tab is added only when the task carries a device id array; with null the
        // dialog has just the export tab.
        if (task.deviceIds != null) {
            tabs.add(UIManager.getStrings().get(Integer.valueOf(186)), layer1TabDevicesPanel);
        }

        // The tabs row gets weighty 1 so it takes vertical resizing; the rows after it reset
        // weighty to 0.
        c0.gridy++;
        c0.weightx = 1;
        c0.weighty = 1;
        c0.anchor = GridBagConstraints.CENTER;
        c0.fill = GridBagConstraints.BOTH;
        c0.insets = new Insets(5, 0, 0, 0);
        add(tabs, c0);

        c0.gridy++;
        c0.weighty = 0;
        c0.anchor = GridBagConstraints.LINE_START;
        c0.fill = GridBagConstraints.NONE;
        c0.insets = new Insets(5, 5, 0, 5);
        add(defaultTaskCheck, c0);

        c0.gridy++;
        c0.weightx = 0;
        c0.anchor = GridBagConstraints.LINE_END;
        // OK and Cancel share the last cell, both anchored at the line end; OK's right inset of 20
        // plus Cancel's width moves it left of Cancel. A 70-pixel Cancel gives OK a right inset of
        // 90 against Cancel's 10, leaving a 10-pixel gap.
        c0.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, c0);
        c0.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, c0);

        // From here on the widgets are filled from task, after all layout is done.
        nameField.setText(task.name);

        // each bit of exportType selects one export type box
        for (int i = 0; i < exportTypeBoxes.length; i++) {
            // Bit i set ticks box i: exportType 5 (binary 101) ticks boxes 0 and 2 and leaves box
            // 1 clear; bits beyond the box count are ignored.
            if ((task.exportType & (1 << i)) == (1 << i)) {
                exportTypeBoxes[i].setSelected(true);
            }
        }

        // typeCombo's listener was added before this call, so any action event the selection fires
        // reaches actionPerformed and shows the matching panel. The switch then fills only the
        // panel for task.type; other types leave every range widget as built.
        typeCombo.setSelectedIndex(task.type);
        switch (task.type) {
            case 0:
                Object t0 = null;
                Object te = null;
                // A non-empty setting map takes priority; if it lacks TimeStart or TimeEnd,
                // nothing is read from taskSetting and the date boxes keep their defaults.
                if (task.setting != null && !task.setting.isEmpty()) {
                    t0 = task.setting.get("TimeStart");
                    te = task.setting.get("TimeEnd");
                } else {
                    // fall back to the positional task settings
                    if (task.taskSetting != null && task.taskSetting.length >= 2) {
                        t0 = task.taskSetting[0];
                        te = task.taskSetting[1];
                    }
                }

                // Both values must be strings; otherwise the date boxes keep their defaults.
                if (t0 != null && t0 instanceof String
                        && te != null && te instanceof String) {
                    // Dates are decoded in the JVM's default time zone.
                    BUtilities bUtilities = BUtilities.getInstance(TimeZone.getDefault());
                    dateStartBox.setSelectedItem(bUtilities.decodeDate((String) t0));
                    dateEndBox.setSelectedItem(bUtilities.decodeDate((String) te));
                }
                break;
            case 1:
                String[] time0 = null;
                String[] timee = null;
                // Map values use colons, e.g. "08:30:00", while the positional form uses pipes,
                // e.g. "8|30|0"; both split into hour, minute and second.
                if (task.setting != null && !task.setting.isEmpty()) {
                    Object t01 = task.setting.get("TimeStart");
                    Object te1 = task.setting.get("TimeEnd");
                    if (t01 != null && t01 instanceof String
                            && te1 != null && te1 instanceof String) {
                        time0 = ((String) t01).split(":");
                        timee = ((String) te1).split(":");
                    }
                } else {
                    if (task.taskSetting != null && task.taskSetting.length >= 2) {
                        time0 = task.taskSetting[0].split("\\|");
                        timee = task.taskSetting[1].split("\\|");
                    }
                }

                // Only an exact three-part time is applied, so "08:30" leaves all start counters
                // unchanged. Each part is parsed on its own: "08:xx:15" sets hour 8 and second 15
                // but keeps the minute counter as it was.
                if (time0 != null && time0.length == 3) {
                    try {
                        intervalStartHour.setValue(Integer.parseInt(time0[0]));
                    } catch (NumberFormatException ex) {
                    }
                    try {
                        intervalStartMinute.setValue(Integer.parseInt(time0[1]));
                    } catch (NumberFormatException ex) {
                    }
                    try {
                        intervalStartSecond.setValue(Integer.parseInt(time0[2]));
                    } catch (NumberFormatException ex) {
                    }
                }

                if (timee != null && timee.length == 3) {
                    try {
                        intervalEndHour.setValue(Integer.parseInt(timee[0]));
                    } catch (NumberFormatException ex) {
                    }
                    try {
                        intervalEndMinute.setValue(Integer.parseInt(timee[1]));
                    } catch (NumberFormatException ex) {
                    }
                    try {
                        intervalEndSecond.setValue(Integer.parseInt(timee[2]));
                    } catch (NumberFormatException ex) {
                    }
                }
                break;
            case 2:
                // Days stay 0 when no valid day is found, but the day combos are set only together
                // with a three-part time.
                int dayStart = 0;
                int dayEnd = 0;
                String[] time02 = null;
                String[] timee2 = null;
                if (task.setting != null && !task.setting.isEmpty()) {
                    Object t02 = task.setting.get("TimeStart");
                    Object te2 = task.setting.get("TimeEnd");
                    if (t02 != null && t02 instanceof String
                            && te2 != null && te2 instanceof String) {
                        // Map values look like "1,08:00:00", with the day number before the comma
                        // and the time after it. Both values need a comma after at least one
                        // character, or nothing is read.
                        if (((String) t02).indexOf(',') > 0
                                && ((String) te2).indexOf(',') > 0) {
                            // On this path a non-numeric day is not caught and throws
                            // NumberFormatException out of the constructor; the positional path
                            // below keeps 0 instead.
                            dayStart = Integer.parseInt(((String) t02).split(",")[0]);
                            dayEnd = Integer.parseInt(((String) te2).split(",")[0]);
                            time02 = ((String) t02).split(",")[1].split(":");
                            timee2 = ((String) te2).split(",")[1].split(":");
                        }
                    }
                } else {
                    // The positional form needs four entries: start day, start time "h|m|s", end
                    // day, end time. A day that fails to parse stays 0.
                    if (task.taskSetting != null && task.taskSetting.length >= 4) {
                        try {
                            dayStart = Integer.parseInt(task.taskSetting[0]);
                        } catch (Exception ex) {
                        }
                        time02 = task.taskSetting[1].split("\\|");

                        try {
                            dayEnd = Integer.parseInt(task.taskSetting[2]);
                        } catch (Exception ex) {
                        }
                        timee2 = task.taskSetting[3].split("\\|");
                    }
                }

                if (time02 != null && time02.length == 3) {
                    // The parsed day is used directly as the combo index, so day 0 selects the
                    // first DaysWeekShort label.
                    dayStartCombo.setSelectedIndex(dayStart);
                    try {
                        weekStartHour.setValue(Integer.parseInt(time02[0]));
                    } catch (NumberFormatException ex) {
                    }
                    try {
                        weekStartMinute.setValue(Integer.parseInt(time02[1]));
                    } catch (NumberFormatException ex) {
                    }
                    try {
                        weekStartSecond.setValue(Integer.parseInt(time02[2]));
                    } catch (NumberFormatException ex) {
                    }
                }

                if (timee2 != null && timee2.length == 3) {
                    dayEndCombo.setSelectedIndex(dayEnd);
                    try {
                        weekEndHour.setValue(Integer.parseInt(timee2[0]));
                    } catch (NumberFormatException ex) {
                    }
                    try {
                        weekEndMinute.setValue(Integer.parseInt(timee2[1]));
                    } catch (NumberFormatException ex) {
                    }
                    try {
                        weekEndSecond.setValue(Integer.parseInt(timee2[2]));
                    } catch (NumberFormatException ex) {
                    }
                }
                break;
        }

        // An empty id array means all devices: the check is ticked and the table model gets an
        // empty lookup. A non-empty array loads those devices through the monitor.
        if (task.deviceIds != null) {
            allDevicesCheck.setSelected(task.deviceIds.length == 0);
            taskTable.getModel().fireTableDataChanged(context.getMonitor().getDevices().getDevices(task.deviceIds));
        }

        // Visibility is set here directly so the table panel matches the check's starting state.
        // With null deviceIds the check stays clear and the panel is marked visible, although its
        // tab is not added.
        deviceTablePanel.setVisible(!allDevicesCheck.isSelected());

        enableCheck.setSelected(task.enable);
        emailsArea.setText(task.emails);
        sendEmptyReportCheck.setSelected(task.sendEmptyReport);

        // Ticked only when task.id is 0 and allowDefault is true; any other id starts unticked.
        defaultTaskCheck.setSelected(task.id == 0 && allowDefault);
    }

    /**
     * Fills the label, tooltip and table-setup arrays from "::"-separated UI strings. The
     * constructor reads them right after super(...) returns, so they must be set by then. These
     * fields have no initializers; if they had any, Java would run them after the superclass
     * constructor and overwrite values set from within it.
     */
    @Override
    protected void createComponents() {

        super.createComponents();

        columnSorting = new boolean[]{false, true, true};
        defaultColumnSorting = new boolean[]{false, true, true};
        // Each "::" part becomes one column tooltip, one export box or one type entry.
        headerTooltips = UIManager.getStrings().get(695).split("::");
        columnAlignments = new int[]{4, 2, 2};
        exportTypeLabels = UIManager.getStrings().get(Integer.valueOf(679)).split("::");
        scheduleTypeLabels = UIManager.getStrings().get(Integer.valueOf(682)).split("::");

    }

    /**
     * Shows this panel over the main frame with the icon and title, and returns the String that
     * showDialog returns.
     */
    public String openDialog() {
        return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/schedule_mailer_.png"), dialogTitle, false, null);
    }

    /**
     * Dispatches on the event source; sources not listed here are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource().equals(okButton)) {
            // OK only starts ReportExportThread2 with this dialog; the dialog is not hidden here.
            new ReportExportThread2(this);
        } else if (e.getSource().equals(cancelButton)) {
            hideDialog();
        } else if (e.getSource().equals(typeCombo)) {
            // Shows the range panel for the chosen index: 0 date, 1 daily time, 2 weekly. Any
            // other index hides all three.
            switch (typeCombo.getSelectedIndex()) {
                case 0:
                    dateRangePanel.setVisible(true);
                    hourRangePanel.setVisible(false);
                    weekRangePanel.setVisible(false);
                    break;
                case 1:
                    dateRangePanel.setVisible(false);
                    hourRangePanel.setVisible(true);
                    weekRangePanel.setVisible(false);
                    break;
                case 2:
                    dateRangePanel.setVisible(false);
                    hourRangePanel.setVisible(false);
                    weekRangePanel.setVisible(true);
                    break;
                default:
                    dateRangePanel.setVisible(false);
                    hourRangePanel.setVisible(false);
                    weekRangePanel.setVisible(false);
                    break;
            }
        } else if (e.getSource().equals(allDevicesCheck)) {
            // Hides the device table while all devices is ticked.
            deviceTablePanel.setVisible(!allDevicesCheck.isSelected());
        } else if (e.getSource().equals(filterButton)) {
            // Without a selector, nothing happens.
            DeviceSelector dSelector2 = context.getMonitor().getTrackerControl();
            if (dSelector2 != null) {
                // The selector is preloaded with the table's current filtered rows. Only an
                // "ACTION_OK" result replaces the table data, so any other result leaves the table
                // as it was.
                dSelector2.storeSelection(taskTable.getModel().getFilteredDataList(), -1);
                String selectorResult = dSelector2.showInMode(2);
                if (selectorResult != null && selectorResult.equals("ACTION_OK")) {
                    taskTable.getModel().fireTableDataChanged(dSelector2.getSelection(-1));
                }
            }
        }
    }

    /**
     * Extends the superclass disabling to OK and Cancel, so neither can be pressed until
     * enableControls runs.
     */
    @Override
    public void disableControls() {

        super.disableControls();

        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * Reverses disableControls, re-enabling OK and Cancel after the superclass controls.
     */
    @Override
    public void enableControls() {

        super.enableControls();

        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }
}
