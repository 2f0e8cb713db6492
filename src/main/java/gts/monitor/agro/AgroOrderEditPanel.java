/*
 * A modal Swing form for creating or editing one agro order: work period, client, tracked device,
 * two drivers, equipment, work type, speed and fuel norms, a responsible person and, when
 * available, a table of monitoring-control events. The constructor builds every widget, lays them
 * out with GridBag constraints and then fills them from the given order, using the context's
 * settings and order data to resolve stored ids into objects. The device, equipment and work type
 * are chosen through separate selector dialogs, and each choice goes through a setter that keeps
 * the panel's current object and the visible fields in step. Pressing OK checks that a start time,
 * a device and a work type are set, copies the form into a clone of the order and passes that copy
 * to SaveTaskThread; Cancel only closes the dialog.
 */
package gts.monitor.agro;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.agrocache.AgroOrder;
import gts.common.agrocache.AgroWorkGroup;
import gts.common.agrocache.AgroWorkType;
import gts.common.catalog.CatalogDriver;
import gts.common.catalog.CatalogSensor;
import gts.common.catalog.ComboItem;
import gts.common.catalog2.DateTimeCombo;
import gts.common.device.Device;
import gts.common.device.DeviceSensor;
import app.monitor.DeviceSelector;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles every button in the form itself: OK, Cancel and the select and clear actions of the
 * three label-field buttons all arrive in actionPerformed and are told apart by event source.
 */
public class AgroOrderEditPanel extends GDialogPanel implements ActionListener {
    /**
     * Items built from two localized string lists, each split on "::": the first gives the keys
     * through CommonUtils.splitKeys and the second gives the labels, matched up by
     * GComboBox.instanceItems.
     */
    GComboBoxItem[] controlItems = GComboBox.instanceItems(CommonUtils.splitKeys(UIManager.getStrings().get(2226), "::"), UIManager.getStrings().get(2227).split("::"));
    /**
     * Lookup map over controlItems, built by GComboBox.instanceItems Map.
     */
    Map controlItemsMap = GComboBox.instanceItemsMap(controlItems);
    private String title;
    private GDateTimeComboBox startTimeBox;
    private GDateTimeComboBox endTimeBox;
    private GComboBox clientBox;
    private GComboBox driver0Box;
    private GComboBox driver1Box;
    private GLabelFieldBtn deviceBtn;
    private GTextField equipmentGroupField;
    private GLabelFieldBtn equipmentBtn;
    private GNumberFloatUnsignedField widthWorkField;
    private GTextField workGroupField;
    private GLabelFieldBtn workTypeBtn;
    private GNumberFloatUnsignedField fuelNormAreaField;
    private GNumberFloatUnsignedField fuelNormMove0Field;
    private GNumberFloatUnsignedField fuelNormMove1Field;
    private GNumberFloatUnsignedField fuelNormMoveUnit0Field;
    private GNumberFloatUnsignedField fuelNormMoveUnit1Field;
    private GNumberFloatUnsignedField fuelNormWorkUnit0Field;
    private GNumberFloatUnsignedField fuelNormWorkUnit1Field;
    private GNumberFloatUnsignedField speedNormMoveField;
    private GNumberFloatUnsignedField speedNormMoveWorkField;
    private GComboBox responsibleBox;
    private GComponent monControlPanel;
    private GCheckBox monControlCheck;
    private String[] headerNames;
    private String[] headerTooltips;
    private int[] columnAlignments;
    private boolean[] columnSorting;
    private boolean[] columnResizing;
    private GTable controlTable;
    private GButton okButton;
    private GButton cancelButton;

    /**
     * The device picked in the form, or null when none is picked; OK refuses to save while it is
     * null.
     */
    private Device device;
    /**
     * The equipment picked in the form, or null; null saves an equipment id of 0.
     */
    private AgroEquipment equipment;
    /**
     * The work type picked in the form, or null; like the device, OK requires it.
     */
    private AgroWorkType workType;

    /**
     * Supplies settings, order data, the device manager and the selector dialogs; several lookups
     * below check its settings and order data for null before use.
     */
    AgroOrdersPanel2 context;
    /**
     * The order whose values fill the form; OK writes the edits into a clone of it instead.
     */
    AgroOrder order;

    /**
     * Builds the widgets, lays them out, then loads the order's values; the loading steps come
     * after the layout because setDevice and the table code test whether the monitoring-control
     * panel was created.
     */
    public AgroOrderEditPanel(String title, AgroOrder order, AgroOrdersPanel2 context) {

        this.title = title;
        this.order = order;
        this.context = context;
        super(new GridBagLayout());

        startTimeBox = new DateTimeCombo();
        endTimeBox = new DateTimeCombo();
        // The first entry is an empty ComboItem, so the box can show "no client"; with no settings
        // it holds only that entry.
        List comboboxItems = new ArrayList();
        comboboxItems.add(new ComboItem());
        if (context.getSettings() != null)
            comboboxItems.addAll(context.getSettings().getTertiaryObjectList());
        clientBox = new GComboBox(comboboxItems);
        // The empty CatalogDriver in front plays the same role for the drivers, and both driver
        // boxes are built from this one list.
        List driverItems = new ArrayList();
        driverItems.add(new CatalogDriver());
        if (context.getSettings() != null)
            driverItems.addAll(context.getSettings().getDriverList());
        driver0Box = new GComboBox(driverItems);
        // Second driver box, built from the same driverItems list as driver0Box.
        driver1Box = new GComboBox(driverItems);
        deviceBtn = new GLabelFieldBtn(this, UIManager.getStrings().get(191));
        equipmentGroupField = new GTextField();
        equipmentGroupField.setPreferredSize(new Dimension(200, 0));
        equipmentGroupField.setEditable(false);
        equipmentBtn = new GLabelFieldBtn(this, UIManager.getStrings().get(191));
        widthWorkField = new GNumberFloatUnsignedField();
        widthWorkField.setPreferredSize(new Dimension(80, 0));
        workGroupField = new GTextField();
        workGroupField.setPreferredSize(new Dimension(200, 0));
        workGroupField.setEditable(false);
        workTypeBtn = new GLabelFieldBtn(this, UIManager.getStrings().get(191));
        fuelNormAreaField = new GNumberFloatUnsignedField();
        fuelNormAreaField.setPreferredSize(new Dimension(80, 0));
        fuelNormMove0Field = new GNumberFloatUnsignedField();
        fuelNormMove0Field.setPreferredSize(new Dimension(80, 0));
        fuelNormMove1Field = new GNumberFloatUnsignedField();
        fuelNormMove1Field.setPreferredSize(new Dimension(80, 0));
        fuelNormMoveUnit0Field = new GNumberFloatUnsignedField();
        fuelNormMoveUnit0Field.setPreferredSize(new Dimension(80, 0));
        fuelNormMoveUnit1Field = new GNumberFloatUnsignedField();
        fuelNormMoveUnit1Field.setPreferredSize(new Dimension(80, 0));
        fuelNormWorkUnit0Field = new GNumberFloatUnsignedField();
        fuelNormWorkUnit0Field.setPreferredSize(new Dimension(80, 0));
        fuelNormWorkUnit1Field = new GNumberFloatUnsignedField();
        fuelNormWorkUnit1Field.setPreferredSize(new Dimension(80, 0));
        speedNormMoveField = new GNumberFloatUnsignedField();
        speedNormMoveField.setPreferredSize(new Dimension(80, 0));
        speedNormMoveWorkField = new GNumberFloatUnsignedField();
        speedNormMoveWorkField.setPreferredSize(new Dimension(80, 0));
        // The responsible box is filled straight from the order data's responsibles list.
        responsibleBox = new GComboBox(context.getOrderData().getResponsibles());
        responsibleBox.setPreferredSize(new Dimension(300, 0));
        monControlCheck = new GCheckBox(UIManager.getStrings().get(82));

        // Column captions for the monitoring-control table, one per "::"-separated part of the
        // localized string.
        headerNames = UIManager.getStrings().get(2184).split("::");
        headerTooltips = CommonUtils.normalizeStrings(UIManager.getStrings().get(2185).split("::"));
        // One alignment, sorting and resizing entry per table column, eight in each array.
        columnAlignments = new int[]{2, 4, 2, 2, 0, 0, 0, 2};
        columnSorting = new boolean[]{
                false, false, false, false, false, false, false, false};
        columnResizing = new boolean[]{true, true, true, true, true, true, true, true};

        // The main layout keeps gridx at 0 for every row; a second widget in a row is placed in
        // the same cell and pushed right by a larger left inset instead of a new column.
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;

        c.insets = new Insets(5, 5, 0, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(343) + ":"), c);

        c.gridy++;

        c.insets = new Insets(2, 5, 0, 5);
        add(startTimeBox, c);
        // Step back to the label row so the end-time label sits beside the start-time label.
        c.gridy--;

        // The left inset clears the start-time box: 5 for the box's own inset, plus its preferred
        // width, plus a 5 gap.
        c.insets = new Insets(5, c.insets.left + startTimeBox.getPreferredSize().width + 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(344) + ":"), c);

        c.gridy++;
        // This changes only the top inset of the Insets built just above, so the end-time box
        // keeps the same left offset as its label.
        c.insets.top = 2;
        add(endTimeBox, c);

        c.insets = new Insets(5, 5, 0, 5);
        c.gridy++;
        add(GLabel.newInstance(UIManager.getStrings().get(1869) + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(clientBox, c);

        c.insets = new Insets(5, 5, 0, 5);
        c.gridy++;
        add(GLabel.newInstance(UIManager.getStrings().get(57) + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(deviceBtn, c);

        c.insets = new Insets(5, 5, 0, 5);
        c.gridy++;
        add(GLabel.newInstance(UIManager.getStrings().get(899) + " " + 1 + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(driver0Box, c);

        c.insets = new Insets(5, 5, 0, 5);
        c.gridy++;
        add(GLabel.newInstance(UIManager.getStrings().get(899) + " " + 2 + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(driver1Box, c);

        c.insets = new Insets(5, 5, 0, 5);
        c.gridy++;
        add(GLabel.newInstance(UIManager.getStrings().get(1415) + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(equipmentGroupField, c);
        // Back up one row so the equipment label shares the row of the equipment-group label.
        c.gridy--;

        // With the group field's preferred width of 200 this gives a left inset of 5 + 200 + 5 =
        // 210, so the equipment label and button line up just past the group field.
        c.insets = new Insets(5, c.insets.left + equipmentGroupField.getPreferredSize().width + 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(1374) + ":"), c);

        c.gridy++;
        c.insets.top = 2;
        add(equipmentBtn, c);

        c.insets = new Insets(5, 5, 0, 5);
        c.gridy++;
        add(GLabel.newInstance(UIManager.getStrings().get(1335) + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(widthWorkField, c);

        // The unit label sits right after the width field: 5 + 80 + 2 = 87 from the left, with no
        // top inset so it lines up with the field.
        c.insets = new Insets(0, c.insets.left + widthWorkField.getPreferredSize().width + 2, 0, 5);
        c.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(169)), c);

        c.insets = new Insets(5, 5, 0, 5);
        c.gridy++;
        add(GLabel.newInstance(UIManager.getStrings().get(1386) + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(workGroupField, c);
        c.gridy--;

        c.insets = new Insets(5, c.insets.left + workGroupField.getPreferredSize().width + 5, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(1375) + ":"), c);

        c.gridy++;
        c.insets.top = 2;
        add(workTypeBtn, c);

        // Bordered sub-panel holding the two speed norms, each as a label, a number field and a
        // unit label in three columns.
        GComponent fuelPanel = new GComponent(new GridBagLayout());
        fuelPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1416)));
        GridBagConstraints cp = new GridBagConstraints();

        cp.gridx = 0;
        cp.gridy = 0;

        cp.weightx = 0;
        cp.insets = new Insets(0, 5, 0, 0);
        cp.fill = GridBagConstraints.NONE;
        cp.anchor = GridBagConstraints.LINE_END;
        fuelPanel.add(GLabel.newInstance(UIManager.getStrings().get(1336) + ":", GLabel.RIGHT), cp);

        cp.gridx++;
        cp.insets = new Insets(0, 2, 0, 0);
        cp.anchor = GridBagConstraints.CENTER;
        fuelPanel.add(speedNormMoveField, cp);

        cp.gridx++;
        cp.insets = new Insets(0, 2, 0, 5);
        cp.anchor = GridBagConstraints.LINE_START;
        fuelPanel.add(GLabel.newInstance(UIManager.getStrings().get(122)), cp);

        cp.gridx = 0;
        cp.gridy++;

        cp.insets = new Insets(5, 5, 5, 0);
        cp.anchor = GridBagConstraints.LINE_END;
        fuelPanel.add(GLabel.newInstance(UIManager.getStrings().get(1337) + ":", GLabel.RIGHT), cp);

        cp.gridx++;
        cp.insets = new Insets(5, 2, 5, 0);
        cp.anchor = GridBagConstraints.CENTER;
        fuelPanel.add(speedNormMoveWorkField, cp);

        cp.gridx++;
        cp.insets = new Insets(5, 2, 5, 5);
        cp.anchor = GridBagConstraints.LINE_START;
        fuelPanel.add(GLabel.newInstance(UIManager.getStrings().get(122)), cp);

        cp.gridx++;
        // After two rows gridy is 1, so the spacer gets a grid height of 2 and fills the column to
        // the right of both rows.
        cp.gridheight = cp.gridy + 1;
        cp.gridy = 0;

        cp.weightx = 1;
        cp.weighty = 1;
        cp.insets = new Insets(0, 0, 0, 0);
        cp.fill = GridBagConstraints.BOTH;
        cp.anchor = GridBagConstraints.CENTER;
        // The spacer takes all the extra width and height (weights of 1), which keeps the labels
        // and fields packed to the left.
        fuelPanel.add(new GSpaceComponent(), cp);

        c.gridx = 0;
        c.gridy++;

        c.weightx = 1;
        c.insets = new Insets(5, 5, 0, 5);
        c.fill = GridBagConstraints.BOTH;
        add(fuelPanel, c);

        // Bordered sub-panel for the fuel norms: three rows, each with a label and two number
        // fields, each field followed by its own unit label.
        GComponent fuelNormPanel = new GComponent(new GridBagLayout());
        fuelNormPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1325)));
        GridBagConstraints cpn = new GridBagConstraints();

        cpn.gridx = 0;
        cpn.gridy = 0;

        cpn.weightx = 0;
        cpn.insets = new Insets(0, 5, 0, 0);
        cpn.fill = GridBagConstraints.NONE;
        cpn.anchor = GridBagConstraints.LINE_END;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(149) + ":", GLabel.RIGHT), cpn);

        cpn.gridx++;
        cpn.insets = new Insets(0, 2, 0, 0);
        cpn.anchor = GridBagConstraints.CENTER;
        fuelNormPanel.add(fuelNormMove0Field, cpn);

        cpn.gridx++;
        cpn.anchor = GridBagConstraints.LINE_START;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1330) + ","), cpn);

        cpn.gridx++;
        cpn.anchor = GridBagConstraints.CENTER;
        fuelNormPanel.add(fuelNormMove1Field, cpn);

        cpn.gridx++;
        cpn.insets = new Insets(0, 2, 0, 5);
        cpn.anchor = GridBagConstraints.LINE_START;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1331)), cpn);

        cpn.gridx = 0;
        cpn.gridy++;

        cpn.insets = new Insets(5, 5, 0, 0);
        cpn.anchor = GridBagConstraints.LINE_END;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1332) + ":", GLabel.RIGHT), cpn);

        cpn.gridx++;
        cpn.insets = new Insets(5, 2, 0, 0);
        cpn.anchor = GridBagConstraints.CENTER;
        fuelNormPanel.add(fuelNormMoveUnit0Field, cpn);

        cpn.gridx++;
        cpn.anchor = GridBagConstraints.LINE_START;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1330) + ","), cpn);

        cpn.gridx++;
        cpn.anchor = GridBagConstraints.CENTER;
        fuelNormPanel.add(fuelNormMoveUnit1Field, cpn);

        cpn.gridx++;
        cpn.insets = new Insets(5, 2, 0, 5);
        cpn.anchor = GridBagConstraints.LINE_START;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1331)), cpn);

        cpn.gridx = 0;
        cpn.gridy++;

        cpn.insets = new Insets(5, 5, 5, 0);
        cpn.anchor = GridBagConstraints.LINE_END;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1333) + ":", GLabel.RIGHT), cpn);

        cpn.gridx++;
        cpn.insets = new Insets(5, 2, 5, 0);
        cpn.anchor = GridBagConstraints.CENTER;
        fuelNormPanel.add(fuelNormAreaField, cpn);

        cpn.gridx++;
        cpn.anchor = GridBagConstraints.LINE_START;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1414) + ","), cpn);

        cpn.gridx++;
        cpn.anchor = GridBagConstraints.CENTER;
        fuelNormPanel.add(fuelNormWorkUnit0Field, cpn);

        cpn.gridx++;
        cpn.anchor = GridBagConstraints.LINE_START;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1330) + ","), cpn);

        cpn.gridx++;
        cpn.anchor = GridBagConstraints.CENTER;
        fuelNormPanel.add(fuelNormWorkUnit1Field, cpn);

        cpn.gridx++;
        cpn.insets = new Insets(5, 2, 5, 5);
        cpn.anchor = GridBagConstraints.LINE_START;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1331)), cpn);

        cpn.gridx++;
        // After the third row gridy is 2, so this spacer spans all three rows, the same way as in
        // the speed panel.
        cpn.gridheight = cpn.gridy + 1;
        cpn.gridy = 0;

        cpn.weightx = 1;
        cpn.weighty = 1;
        cpn.insets = new Insets(0, 0, 0, 0);
        cpn.fill = GridBagConstraints.BOTH;
        cpn.anchor = GridBagConstraints.CENTER;
        fuelNormPanel.add(new GSpaceComponent(), cpn);

        c.gridy++;

        c.insets = new Insets(5, 5, 0, 5);
        add(fuelNormPanel, c);

        c.gridy++;

        c.weightx = 0;
        c.insets = new Insets(5, 5, 0, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(1883) + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(responsibleBox, c);

        // The monitoring-control panel is built only when the order data has a current orders
        // list; otherwise monControlPanel stays null, and setDevice, the row loading and the OK
        // handler all skip the table.
        if (context.getOrderData() != null && context.getOrderData().getOrdersNowList() != null) {
            monControlPanel = new GComponent(new GridBagLayout());
            monControlPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(2183)));

            GTableConfig tableConfig = new GTableConfig();
            tableConfig.setHeaderColumnsNames(headerNames);
            tableConfig.setHeaderColumnsTooltips(headerTooltips);
            tableConfig.setColumnsAlignment(columnAlignments);
            tableConfig.setColumnsSorting(columnSorting);
            tableConfig.setColumnsResizing(columnResizing);
            // The table gets its columns from tableConfig and its rows from NormsTableModel; the
            // rows are added only after the order is loaded.
            controlTable = new ColumnGroupTable(this, "AgroOrderEditMonControlEventsTable", tableConfig, new NormsTableModel(this, headerNames));
            GScrollPane controlTableScrollPane = new GScrollPane(controlTable);
            controlTableScrollPane.setPreferredSize(new Dimension(400, 100));

            GridBagConstraints cm = new GridBagConstraints();

            cm.gridx = 0;
            cm.gridy = 0;

            cm.insets = new Insets(0, 5, 0, 5);
            cm.fill = GridBagConstraints.NONE;
            cm.anchor = GridBagConstraints.LINE_START;
            monControlPanel.add(monControlCheck, cm);

            cm.gridy++;

            cm.weightx = 1;
            cm.weighty = 1;
            cm.insets = new Insets(5, 5, 5, 5);
            cm.fill = GridBagConstraints.BOTH;
            cm.anchor = GridBagConstraints.CENTER;
            monControlPanel.add(controlTableScrollPane, cm);

            c.gridy++;

            c.weightx = 1;
            c.weighty = 1;
            c.insets = new Insets(5, 5, 0, 5);
            c.fill = GridBagConstraints.BOTH;
            add(monControlPanel, c);
        }

        // Both buttons report to this panel, so their clicks arrive in actionPerformed.
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        c.gridy++;

        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.LINE_END;
        c.fill = GridBagConstraints.NONE;
        // OK and Cancel share the same cell and are both anchored to the line end; the right inset
        // of 20 plus Cancel's width moves OK to the left of Cancel.
        c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, c);
        c.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, c);

        // The stored start and end times are decoded into dates for the time combos; encodeDate
        // reverses this on OK.
        startTimeBox.setSelectedItem(CommonUtils.decodeDate(order.startTime));
        endTimeBox.setSelectedItem(CommonUtils.decodeDate(order.endTime));
        // A client id above 0 that the settings cannot find shows one placeholder string in a
        // disabled box; an id of 0 or a found id selects the matching object.
        if (order.clientObjectId > 0 && context.getSettings() != null && context.getSettings().findObject(order.clientObjectId) == null) {
            clientBox.setObjects(new String[]{UIManager.getStrings().get(1855)});
            clientBox.setEnabled(false);
        } else {
            clientBox.setSelectedItem(context.getSettings() != null ? context.getSettings().findObject(order.clientObjectId) : null);
        }
        // Called after the table panel exists, so it can also read threshold defaults from the
        // device; with no device manager the device is left empty.
        setDevice(context.getDeviceManager() != null ? context.getDeviceManager().getDevice(order.deviceId) : null);
        // The same rule as for the client applies to each driver id: a missing id gives a disabled
        // placeholder box, and anything else selects the driver that was found.
        if (order.catalogDriverId0 > 0 && context.getSettings() != null && context.getSettings().findDriver(order.catalogDriverId0) == null) {
            driver0Box.setObjects(new String[]{UIManager.getStrings().get(1855)});
            driver0Box.setEnabled(false);
        } else {
            driver0Box.setSelectedItem(context.getSettings() != null ? context.getSettings().findDriver(order.catalogDriverId0) : null);
        }
        if (order.catalogDriverId1 > 0 && context.getSettings() != null && context.getSettings().findDriver(order.catalogDriverId1) == null) {
            driver1Box.setObjects(new String[]{UIManager.getStrings().get(1855)});
            driver1Box.setEnabled(false);
        } else {
            driver1Box.setSelectedItem(context.getSettings() != null ? context.getSettings().findDriver(order.catalogDriverId1) : null);
        }
        // A missing equipment clears the selection and locks the equipment button together with
        // the width and move-speed fields, which then show only the order's stored values.
        if (order.agroEquipmentId > 0 && context.getOrderData() != null && context.getOrderData().getEquipment(order.agroEquipmentId) == null) {
            setEquipment((AgroEquipment) null);
            equipmentGroupField.setText(UIManager.getStrings().get(1855));
            equipmentBtn.setEditable(false);
            equipmentBtn.setEnabled(false);
            equipmentBtn.setText(UIManager.getStrings().get(1855));
            widthWorkField.setEditable(false);
            widthWorkField.setEnabled(false);
            speedNormMoveField.setEditable(false);
            speedNormMoveField.setEnabled(false);
        } else {
            setEquipment(context.getOrderData() != null ? context.getOrderData().getEquipment(order.agroEquipmentId) : null);
        }
        // Set after setEquipment, so the order's stored working width replaces the width that
        // setEquipment copied from the equipment.
        widthWorkField.setText(order.widthWork);
        // A missing work type gets a placeholder text and a locked button in the same way as
        // equipment, but no other fields are locked.
        if (order.agroWorkTypeId > 0 && context.getOrderData() != null && context.getOrderData().getWorkType(order.agroWorkTypeId) == null) {
            setWorkType((AgroWorkType) null);
            workGroupField.setText(UIManager.getStrings().get(1855));
            workTypeBtn.setEditable(false);
            workTypeBtn.setEnabled(false);
            workTypeBtn.setText(UIManager.getStrings().get(1855));
        } else {
            setWorkType(context.getOrderData() != null ? context.getOrderData().getWorkType(order.agroWorkTypeId) : null);
        }
        fuelNormAreaField.setText(order.fuelNormArea);
        fuelNormMove0Field.setText(order.fuelNormMove0);
        fuelNormMove1Field.setText(order.fuelNormMove1);
        fuelNormMoveUnit0Field.setText(order.fuelNormMoveUnit0);
        fuelNormMoveUnit1Field.setText(order.fuelNormMoveUnit1);
        fuelNormWorkUnit0Field.setText(order.fuelNormWorkUnit0);
        fuelNormWorkUnit1Field.setText(order.fuelNormWorkUnit1);
        // Like the width, the order's move-speed norm is set after setEquipment, so the stored
        // value wins over the equipment's default.
        speedNormMoveField.setText(order.speedNormMove);
        speedNormMoveWorkField.setText(order.speedNormMoveWork);
        responsibleBox.setSelectedItem(order.responsible);

        // Skipped when no table was built in the constructor.
        if (monControlPanel != null) {
            monControlCheck.setSelected(order.monControl);

            // Each row is {caption, threshold, on/off, alarm, popup, priority}. The row order
            // (stop, speed, GPS error, connect) must stay as it is, because setDevice writes to
            // rows 0 to 3 and the OK handler reads them back in the same order.
            List data = new ArrayList();
            data.add(new Object[]{eventName("control_stop"), order.monControlStopValue, order.monControlStop,
                    order.monControlStopAlarm, order.monControlStopPopup, order.monControlStopPriority});
            data.add(new Object[]{eventName("control_speed"), order.monControlSpeedValue, order.monControlSpeed,
                    order.monControlSpeedAlarm, order.monControlSpeedPopup, order.monControlSpeedPriority});
            data.add(new Object[]{eventName("control_gps_error"), order.monControlErrorGPSValue,
                    order.monControlErrorGPS, order.monControlErrorGPSAlarm, order.monControlErrorGPSPopup,
                    order.monControlErrorGPSPriority});
            data.add(new Object[]{eventName("connect"), order.monControlConnectValue, order.monControlConnect,
                    order.monControlConnectAlarm, order.monControlConnectPopup, order.monControlConnectPriority});

            // Loads the four rows into the table model in one call.
            controlTable.getModel().fireTableDataChanged(data);
        }
    }

    /**
     * The caption of a monitoring-control event: the localized name of the sensor with this
     * internal name, or the internal name when the catalog has none.
     */
    private String eventName(String internalName) {
        CatalogSensor sensor = context.getSettings() != null ? context.getSettings().findSensorLocaleByInternalName(internalName) : null;
        return sensor != null && sensor.name != null ? sensor.name : internalName;
    }

    /**
     * Opens the panel in a dialog on the main frame, using the size last stored under
     * "AgroOrderEditDialogPanel" if there is one, and returns what showDialog returns.
     */
    public String showEditor() {
        return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/agro_16x16.png"), title, true, UIManager.settings.getDimension("AgroOrderEditDialogPanel", (Dimension) null));
    }

    /**
     * Stores the current size under the same key that showEditor reads, so the next dialog opens
     * at that size.
     */
    protected boolean beforeHideDialog() {
        UIManager.settings.put("AgroOrderEditDialogPanel", dialog.getFrontPanel().getSize());

        return super.beforeHideDialog();
    }

    /**
     * Also disables OK and Cancel, so neither can be pressed while the other controls are
     * disabled.
     */
    public void disableControls() {
        super.disableControls();
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    public void enableControls() {
        super.enableControls();
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Stores the device and shows its name. For a new order (id 0) or a threshold still at 0, each
     * of the four thresholds takes the device sensor's intervalHigh, when the device has that
     * sensor.
     */
    private void setDevice(Device device) {
        this.device = device;
        if (device != null) {
            deviceBtn.setText(device.getName());
            if (monControlPanel != null) {
                if (order.id == 0 || order.monControlStopValue == 0) {
                    DeviceSensor s = device.findParam("control_stop");
                    if (s != null) {
                        // During construction this runs before the rows exist, so an empty table
                        // means the default is written into the order's field and reaches the
                        // table with the row built later; once rows exist, the value goes into
                        // column 1 of the event's row.
                        if (controlTable.getRowCount() == 0)
                            order.monControlStopValue = s.intervalHigh;
                        else
                            controlTable.getModel().setValueAt(s.intervalHigh, 0, 1);
                    }
                }
                if (order.id == 0 || order.monControlSpeedValue == 0) {
                    DeviceSensor s = device.findParam("control_speed");
                    if (s != null) {
                        if (controlTable.getRowCount() == 0)
                            order.monControlSpeedValue = s.intervalHigh;
                        else
                            controlTable.getModel().setValueAt(s.intervalHigh, 1, 1);
                    }
                }
                if (order.id == 0 || order.monControlErrorGPSValue == 0) {
                    DeviceSensor s = device.findParam("error_gps");
                    if (s != null) {
                        if (controlTable.getRowCount() == 0)
                            order.monControlErrorGPSValue = s.intervalHigh;
                        else
                            controlTable.getModel().setValueAt(s.intervalHigh, 2, 1);
                    }
                }
                if (order.id == 0 || order.monControlConnectValue == 0) {
                    DeviceSensor s = device.findParam("connect");
                    if (s != null) {
                        if (controlTable.getRowCount() == 0)
                            order.monControlConnectValue = s.intervalHigh;
                        else
                            controlTable.getModel().setValueAt(s.intervalHigh, 3, 1);
                    }
                }
            }
        } else {
            deviceBtn.setText(UIManager.getStrings().get(191));
        }
    }

    /**
     * Stores the equipment and copies its working width and move-speed norm into the form fields,
     * overwriting what was there; the group field shows the equipment's group looked up in the
     * order data, or stays blank.
     */
    private void setEquipment(AgroEquipment equipment) {
        this.equipment = equipment;
        if (equipment != null) {
            equipmentBtn.setText(equipment.toString());
            widthWorkField.setText(equipment.widthWork);
            speedNormMoveField.setText(equipment.speedNormMove);
            AgroEquipmentGroup group = context.getOrderData() != null ? context.getOrderData().getEquipmentGroup(equipment.agroEquipmentGroupId) : null;
            equipmentGroupField.setText(group != null ? group.toString() : "");
        } else {
            equipmentBtn.setText(UIManager.getStrings().get(191));
            equipmentGroupField.setText("");
        }
    }

    /**
     * Stores the work type and shows it together with its work group, looked up in the order data;
     * the group text is blank when the group is not found or there is no order data.
     */
    private void setWorkType(AgroWorkType workType) {
        this.workType = workType;
        if (workType != null) {
            workTypeBtn.setText(workType.toString());
            AgroWorkGroup group = context.getOrderData() != null ? context.getOrderData().getWorkGroup(workType.agroWorkGroupId) : null;
            workGroupField.setText(group != null ? group.toString() : "");
        } else {
            workTypeBtn.setText(UIManager.getStrings().get(191));
            workGroupField.setText("");
        }
    }

    /**
     * Handles OK (check, then save a copy), Cancel (close), and the select and clear commands sent
     * by the device, equipment and work-type buttons.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(okButton)) {
            // Checks run in a fixed order (start time, then device, then work type), and the first
            // one that fails shows its message and leaves the dialog open.
            if (startTimeBox.getSelectedItem() == null || ((GDateTimeComboBoxItem) startTimeBox.getSelectedItem()).getDate() == null) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1376));
                return;
            }

            if (device == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(199));
                return;
            }

            if (workType == null) {
                GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(1427));
                return;
            }

            // Edits go into a copy, so the order held by the caller stays unchanged until the save
            // is done by SaveTaskThread.
            AgroOrder o = order.clone();
            o.startTime = CommonUtils.encodeDate(((GDateTimeComboBoxItem) startTimeBox.getSelectedItem()).getDate());
            // An empty end-time selection is stored as 0.
            o.endTime = (GDateTimeComboBoxItem) endTimeBox.getSelectedItem() != null
                    ? CommonUtils.encodeDate(((GDateTimeComboBoxItem) endTimeBox.getSelectedItem()).getDate()) : 0;
            // The instanceof test leaves the copied client id unchanged when the box holds the
            // placeholder string instead of a ComboItem.
            if (clientBox.getSelectedItem() != null && clientBox.getSelectedItem() instanceof ComboItem)
                o.clientObjectId = ((ComboItem) clientBox.getSelectedItem()).id;
            o.deviceId = device.getId();
            // Any driver selection that is not a CatalogDriver stores 0; the same applies to the
            // second driver below.
            if (driver0Box.getSelectedItem() != null && driver0Box.getSelectedItem() instanceof CatalogDriver)
                o.catalogDriverId0 = ((CatalogDriver) driver0Box.getSelectedItem()).id;
            else
                o.catalogDriverId0 = 0;
            if (driver1Box.getSelectedItem() != null && driver1Box.getSelectedItem() instanceof CatalogDriver)
                o.catalogDriverId1 = ((CatalogDriver) driver1Box.getSelectedItem()).id;
            else
                o.catalogDriverId1 = 0;
            // Equipment is optional, so no selection stores an id of 0; the work type needs no
            // such check because it was required above.
            o.agroEquipmentId = equipment != null ? equipment.id : 0;
            o.widthWork = Double.parseDouble(widthWorkField.getText());
            o.agroWorkTypeId = workType.id;
            o.fuelNormArea = Double.parseDouble(fuelNormAreaField.getText());
            o.fuelNormMove0 = Double.parseDouble(fuelNormMove0Field.getText());
            o.fuelNormMove1 = Double.parseDouble(fuelNormMove1Field.getText());
            o.fuelNormMoveUnit0 = Double.parseDouble(fuelNormMoveUnit0Field.getText());
            o.fuelNormMoveUnit1 = Double.parseDouble(fuelNormMoveUnit1Field.getText());
            o.fuelNormWorkUnit0 = Double.parseDouble(fuelNormWorkUnit0Field.getText());
            o.fuelNormWorkUnit1 = Double.parseDouble(fuelNormWorkUnit1Field.getText());
            o.speedNormMove = Double.parseDouble(speedNormMoveField.getText());
            o.speedNormMoveWork = Double.parseDouble(speedNormMoveWorkField.getText());
            // Takes the editor's current item rather than the selected item, and stores an empty
            // string when the editor has none.
            o.responsible = responsibleBox.getEditor().getItem() != null ? responsibleBox.getEditor().getItem().toString() : "";

            if (monControlPanel != null) {
                o.monControl = monControlCheck.isSelected();

                // Rows are read by position using the layout {caption, threshold, on/off, alarm,
                // popup, priority}; the threshold is cast to Double and the priority to Byte.
                Object[] data = controlTable.getModel().getFilteredDataList().toArray();

                // Each row is read only if it exists, so with fewer rows the later events keep the
                // values copied from the original order.
                if (data.length > 0) {
                    o.monControlStop = (Boolean) ((Object[]) data[0])[2];
                    o.monControlStopValue = (Double) ((Object[]) data[0])[1];
                    o.monControlStopAlarm = (Boolean) ((Object[]) data[0])[3];
                    o.monControlStopPopup = (Boolean) ((Object[]) data[0])[4];
                    o.monControlStopPriority = (Byte) ((Object[]) data[0])[5];
                }

                if (data.length > 1) {
                    o.monControlSpeed = (Boolean) ((Object[]) data[1])[2];
                    o.monControlSpeedValue = (Double) ((Object[]) data[1])[1];
                    o.monControlSpeedAlarm = (Boolean) ((Object[]) data[1])[3];
                    o.monControlSpeedPopup = (Boolean) ((Object[]) data[1])[4];
                    o.monControlSpeedPriority = (Byte) ((Object[]) data[1])[5];
                }

                if (data.length > 2) {
                    o.monControlErrorGPS = (Boolean) ((Object[]) data[2])[2];
                    o.monControlErrorGPSValue = (Double) ((Object[]) data[2])[1];
                    o.monControlErrorGPSAlarm = (Boolean) ((Object[]) data[2])[3];
                    o.monControlErrorGPSPopup = (Boolean) ((Object[]) data[2])[4];
                    o.monControlErrorGPSPriority = (Byte) ((Object[]) data[2])[5];
                }

                if (data.length > 3) {
                    o.monControlConnect = (Boolean) ((Object[]) data[3])[2];
                    o.monControlConnectValue = (Double) ((Object[]) data[3])[1];
                    o.monControlConnectAlarm = (Boolean) ((Object[]) data[3])[3];
                    o.monControlConnectPopup = (Boolean) ((Object[]) data[3])[4];
                    o.monControlConnectPriority = (Byte) ((Object[]) data[3])[5];
                }
            }

            // Saving, and closing the dialog if that happens, is left to SaveTaskThread, which
            // gets this panel and the edited copy.
            new SaveTaskThread(this, o);
        } else if (e.getSource().equals(cancelButton)) {
            // Closes without saving; the order is not changed.
            hideDialog();
        } else if (e.getSource().equals(deviceBtn)) {
            switch (e.getActionCommand()) {
                case "ACTION_SELECT_BTN":
                    // The monitor context serves as the device selector; when it is null, the
                    // select action does nothing.
                    DeviceSelector selector = context.getMonitorContext();
                    if (selector != null) {
                        // Pre-selects the current device when there is one before showing the
                        // selector.
                        selector.selectIdsInMode(device != null ? new int[]{device.getId()} : null, -1);
                        String btn = selector.showInMode(0);

                        if (btn != null && btn.equals("ACTION_OK")) {
                            List devices = selector.getSelection(-1);
                            // When the user confirms, the last selected device is used, so picking
                            // several devices keeps only the last one; an empty selection clears
                            // the device.
                            setDevice(!devices.isEmpty() ? (Device) devices.get(devices.size() - 1) : null);
                        }
                    }
                    break;
                case "ACTION_CLEAR_BTN":
                    setDevice(null);
                    break;
            }
        } else if (e.getSource().equals(equipmentBtn)) {
            switch (e.getActionCommand()) {
                case "ACTION_SELECT_BTN":
                    // Opens the equipment dialog at the current equipment's group and id, or at 0
                    // and 0 when no equipment is set; only ACTION_OK applies the choice.
                    String btn = context.getOrderContext().getEquipmentDialog().openAt(equipment != null ? equipment.agroEquipmentGroupId : 0, equipment != null ? equipment.id : 0);

                    if (btn != null && btn.equals("ACTION_OK"))
                        setEquipment(context.getOrderContext().getEquipmentDialog().getSelectedEquipment());
                    break;
                case "ACTION_CLEAR_BTN":
                    setEquipment((AgroEquipment) null);
                    break;
            }
        } else if (e.getSource().equals(workTypeBtn)) {
            switch (e.getActionCommand()) {
                case "ACTION_SELECT_BTN":
                    // Works like the equipment dialog: it opens at the current work group and work
                    // type, or at 0 and 0, and the choice is applied only on ACTION_OK.
                    String btn = context.getOrderContext().getWorkTypeDialog().openAt(workType != null ? workType.agroWorkGroupId : 0, workType != null ? workType.id : 0);

                    if (btn != null && btn.equals("ACTION_OK"))
                        setWorkType(context.getOrderContext().getWorkTypeDialog().getSelectedWorkType());
                    break;
                case "ACTION_CLEAR_BTN":
                    setWorkType((AgroWorkType) null);
                    break;
            }
        }
    }
}
