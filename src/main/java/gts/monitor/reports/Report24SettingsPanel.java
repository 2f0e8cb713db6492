/*
 * Settings panel for report 24. The constructor builds the widgets, lays them out on a one-column
 * grid and then fills them from UIManager.settings, in that order, because layout and the initial
 * values both need the widgets to exist. The minimum time in zone is stored in seconds and shown
 * as hours, minutes and seconds counters. Minimum area and crossing distance are free number
 * fields, and five check boxes hold flags. Values go back to the settings only when saveSettings
 * is called, while getRows and the getters read the live widget state.
 */
package gts.monitor.reports;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.common.UIManager;
import gts.common.report.ReportInitializable;
import app.monitor.MainMonitorPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Report24SettingsPanel extends GComponent implements ReportInitializable, ActionListener {
    private GCounter hoursCounter;
    private GCounter minutesCounter;
    private GCounter secondsCounter;
    private GNumberFloatUnsignedField minAreaField;
    private GNumberUnsignedField minDistanceField;
    private GCheckBox loadFuelDataBox;
    private GCheckBox workUnitOnlyBox;
    private GCheckBox outOrdersBox;
    private GCheckBox overlapTracksBox;
    private GCheckBox agroOrdersFilterBox;

    private MainMonitorPanel monitor;

    private GButton closeButton;

    public Report24SettingsPanel(MainMonitorPanel monitor) {
        // The monitor is assigned before the superclass constructor runs, so the field is already
        // set when any superclass code executes.
        this.monitor = monitor;
        super(new GridBagLayout(), false);

        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // Each counter gets a preferred width of 40, and layoutComponents adds exactly that width
        // when it places the next counter to the right.
        hoursCounter = new GCounter(0, 23, 0, GetResourceString("HoursShort"), this);
        hoursCounter.setToolTipText(UIManager.getStrings().get(266));
        hoursCounter.setPreferredSize(new Dimension(40, 0));

        minutesCounter = new GCounter(0, 59, 0, GetResourceString("MinutesShort"), this);
        minutesCounter.setToolTipText(UIManager.getStrings().get(267));
        minutesCounter.setPreferredSize(new Dimension(40, 0));

        secondsCounter = new GCounter(0, 59, 0, GetResourceString("SecondsShort"), this);
        secondsCounter.setToolTipText(UIManager.getStrings().get(270));
        secondsCounter.setPreferredSize(new Dimension(40, 0));

        // Both number fields get a preferred width of 50, which layoutComponents uses to place the
        // unit label after each one.
        minAreaField = new GNumberFloatUnsignedField();
        minAreaField.setPreferredSize(new Dimension(50, 0));

        minDistanceField = new GNumberUnsignedField();
        minDistanceField.setPreferredSize(new Dimension(50, 0));

        loadFuelDataBox = new GCheckBox(UIManager.getStrings().get(1889));
        workUnitOnlyBox = new GCheckBox(UIManager.getStrings().get(2231));
        outOrdersBox = new GCheckBox(UIManager.getStrings().get(1888));
        overlapTracksBox = new GCheckBox(UIManager.getStrings().get(2268));
        agroOrdersFilterBox = new GCheckBox(UIManager.getStrings().get(1887));

        closeButton = GButton.newInstanceClose(this);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        // Every component sits in column 0. Items that share a row are moved right by growing the
        // left inset instead of by using more grid columns. Each new inset is the previous one
        // plus the preferred width of the last added component, plus a 2-pixel gap after a label
        // or number field. It must be computed before the next add, while
        // getComponent(getComponentCount() - 1) still returns the neighbour to the left.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(1526) + ":"), gridBagConstraints);

        // Worked example: if the caption label is 60 px wide, the hours counter gets left inset 5
        // + 60 + 2 = 67. The minutes counter then gets 67 + 40 = 107 and the seconds counter 107 +
        // 40 = 147.
        gridBagConstraints.insets = new Insets(5, gridBagConstraints.insets.left+getComponent(getComponentCount() - 1).getPreferredSize().width+2, 0, 0);
        add(hoursCounter, gridBagConstraints);

        gridBagConstraints.insets = new Insets(5, gridBagConstraints.insets.left+getComponent(getComponentCount() - 1).getPreferredSize().width, 0, 0);
        add(minutesCounter, gridBagConstraints);

        gridBagConstraints.insets = new Insets(5, gridBagConstraints.insets.left+getComponent(getComponentCount() - 1).getPreferredSize().width, 0, 0);
        add(secondsCounter, gridBagConstraints);

        // A new row resets the left inset to 5, so its first item starts at the left margin again.
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(1403) + ":"), gridBagConstraints);

        gridBagConstraints.insets = new Insets(5, gridBagConstraints.insets.left+getComponent(getComponentCount() - 1).getPreferredSize().width+2, 0, 0);
        add(minAreaField, gridBagConstraints);

        // The right inset of 5 on the trailing unit label leaves a margin after the last item in
        // the row.
        gridBagConstraints.insets = new Insets(5, gridBagConstraints.insets.left+getComponent(getComponentCount() - 1).getPreferredSize().width+2, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(175)), gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(1528) + ":"), gridBagConstraints);

        gridBagConstraints.insets = new Insets(5, gridBagConstraints.insets.left+getComponent(getComponentCount() - 1).getPreferredSize().width+2, 0, 0);
        add(minDistanceField, gridBagConstraints);

        gridBagConstraints.insets = new Insets(5, gridBagConstraints.insets.left+getComponent(getComponentCount() - 1).getPreferredSize().width+2, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(169)), gridBagConstraints);

        // Each check box takes a row of its own with the same insets, so only gridy changes
        // between them.
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(loadFuelDataBox, gridBagConstraints);

        gridBagConstraints.gridy++;
        add(workUnitOnlyBox, gridBagConstraints);

        gridBagConstraints.gridy++;
        add(outOrdersBox, gridBagConstraints);

        gridBagConstraints.gridy++;
        add(overlapTracksBox, gridBagConstraints);

        gridBagConstraints.gridy++;
        add(agroOrdersFilterBox, gridBagConstraints);

        // The spacer is the only component with non-zero weights, so it takes all the extra width
        // and height. This pushes the close button to the last row, where LINE_END anchors it at
        // the trailing edge.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        add(new GSpaceComponent(), gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        add(closeButton, gridBagConstraints);
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();

        // stored value is in seconds; split it into hours, minutes and seconds
        int h = UIManager.settings.getInteger("Report_24_SettingPanelMinTimeInZone");

        // Example: a stored 3725 gives 1 hour and leaves 125, which gives 2 minutes and leaves 5
        // seconds. The remainder is reduced by the value each counter actually holds after
        // setValue, so the next counter gets what is left of it.
        hoursCounter.setValue(h / 3600);
        h -= (hoursCounter.getValue() * 3600);

        minutesCounter.setValue(h / 60);
        h -= (minutesCounter.getValue() * 60);

        secondsCounter.setValue(h);

        // Area and distance are loaded through typed setText overloads. saveSettings and the
        // getters parse the field text back.
        minAreaField.setText(UIManager.settings.getDouble("Report_24_SettingPanelMinArea").doubleValue());
        minDistanceField.setText(UIManager.settings.getInteger("Report_24_SettingPanelMinDistanceCross").intValue());

        // Each flag is restored from the same settings key that saveSettings writes for that box.
        loadFuelDataBox.setSelected(UIManager.settings.getBoolean("Report_24_SettingPanelLoadFuelData"));
        workUnitOnlyBox.setSelected(UIManager.settings.getBoolean("Report_24_SettingPanelFindWorksOnlyWorkUnit"));
        outOrdersBox.setSelected(UIManager.settings.getBoolean("Report_24_SettingPanelFindWorksOutOrders"));
        overlapTracksBox.setSelected(UIManager.settings.getBoolean("Report_24_SettingPanelAllowOverlapTracks"));
        agroOrdersFilterBox.setSelected(UIManager.settings.getBoolean("Report_24_SettingPanelAgroOrdersFilter"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the close button acts here. It closes the monitor's report settings frame and does
        // not call saveSettings.
        if (e.getSource().equals(closeButton)) {
            monitor.getReportSettingsFrame().close();
        }
    }

    /**
     * Nothing is prepared here, because the values are loaded once by initializeComponents during
     * construction.
     */
    @Override
    public void initialize() {
    }

    @Override
    public Object[] getRows() {
        // Values come in a fixed order: total minimum time in seconds, minimum area, minimum
        // crossing distance, then the fuel, work-unit-only, out-of-orders and overlap flags. Any
        // reader that indexes into the array depends on this order.
        return new Object[]{
                getMinTimeInZone(),
                getMinArea(),
                getMinDistanceCross(),

                isLoadFuelData(),
                isFindWorksOnlyWorkUnit(),
                isFindWorksOutOrders(),
                isAllowOverlapTracks()
        };
    }

    public void saveSettings() {
        // Time is stored as total seconds, the inverse of the split in initializeComponents. For
        // example, 1 h 2 min 5 s is saved as 3600 + 120 + 5 = 3725.
        UIManager.settings.put("Report_24_SettingPanelMinTimeInZone",
                Integer.valueOf(hoursCounter.getValue()*3600+minutesCounter.getValue()*60+secondsCounter.getValue()));

        // If the text does not parse, the exception is caught and the setting keeps its previous
        // value, so a bad entry leaves the stored area unchanged.
        try {
            UIManager.settings.put("Report_24_SettingPanelMinArea", Double.valueOf(minAreaField.getText()));
        } catch (NumberFormatException e) {
        }

        // Unparsable text leaves the stored distance as it was, and Integer.valueOf also rejects
        // decimal text such as 1.5.
        try {
            UIManager.settings.put("Report_24_SettingPanelMinDistanceCross", Integer.valueOf(minDistanceField.getText()));
        } catch (NumberFormatException e) {
        }

        UIManager.settings.put("Report_24_SettingPanelLoadFuelData", Boolean.valueOf(loadFuelDataBox.isSelected()));
        UIManager.settings.put("Report_24_SettingPanelFindWorksOnlyWorkUnit", Boolean.valueOf(workUnitOnlyBox.isSelected()));
        UIManager.settings.put("Report_24_SettingPanelFindWorksOutOrders", Boolean.valueOf(outOrdersBox.isSelected()));
        UIManager.settings.put("Report_24_SettingPanelAllowOverlapTracks", Boolean.valueOf(overlapTracksBox.isSelected()));
        UIManager.settings.put("Report_24_SettingPanelAgroOrdersFilter", Boolean.valueOf(agroOrdersFilterBox.isSelected()));
    }

    /**
     * Uses the same formula as saveSettings but reads the counters live, so the result includes
     * unsaved edits.
     */
    public int getMinTimeInZone() {
        return hoursCounter.getValue()*3600+minutesCounter.getValue()*60+secondsCounter.getValue();
    }

    /**
     * Text that Double.parseDouble rejects yields 0 instead of an exception.
     */
    public double getMinArea() {
        try {
            return Double.parseDouble(minAreaField.getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The same fallback to 0 applies to text Integer.parseInt rejects, including decimal input
     * such as 2.5.
     */
    public int getMinDistanceCross() {
        try {
            return Integer.parseInt(minDistanceField.getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isLoadFuelData() {
        return loadFuelDataBox.isSelected();
    }

    public boolean isFindWorksOnlyWorkUnit() {
        return workUnitOnlyBox.isSelected();
    }

    public boolean isFindWorksOutOrders() {
        return outOrdersBox.isSelected();
    }

    public boolean isAllowOverlapTracks() {
        return overlapTracksBox.isSelected();
    }

    public boolean isAgroOrdersFilter() {
        return agroOrdersFilterBox.isSelected();
    }
}
