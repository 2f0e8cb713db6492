/*
 * Edits the extra information kept for one device, grouped as client contact, company and
 * department, vehicle, and agricultural equipment sections that appear as tabs. The constructor
 * stores its arguments and runs createComponents, layoutComponents and initializeComponents in
 * that order, and the last of these loads the device's current BDeviceInfo through showDeviceInfo.
 * Section checkboxes and dated-history controls exist only when showDeviceList is set; they add or
 * remove tabs, save the form into the device's info array, reload a stored entry or mark one
 * deleted. Picker results go into the selected* fields through the set* helpers, and the build*
 * methods read them back for getValue and for saves.
 */
package gts.common.catalog2;

import gts.broker.devices.BDeviceAgroInfo;
import gts.broker.devices.BDeviceAutoInfo;
import gts.broker.devices.BDeviceClientInfo;
import gts.broker.devices.BDeviceCompanyInfo;
import gts.broker.devices.BDeviceInfo;
import gts.client.swing.GArrowButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GTextArea;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.agrocache.AgroEquipment;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device2;
import gts.common.device.DeviceInfoComparator;
import gts.common.device.DeviceSensor;
import gts.common.device.InternalNumberComparator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Acts as its own listener for the section and notify checkboxes, the crop-upload checkbox, the
 * arrow buttons and the three picker fields, and as a ValueProvider through getValue. Other
 * widgets, such as autoRentCheck and the crop detail checkboxes, have no listener and are read
 * only when a value is built.
 */
public class DeviceSettingsPanel2 extends GComponent implements ValueProvider, ActionListener
{
    /**
     * Returned unchanged by getTitle; nothing else in the panel reads it.
     */
    private String title;
    /**
     * Supplies the current BDeviceInfo, the dated history array, the protocol id and the sensor
     * settings. The save button writes into its history array and can also replace its current
     * info.
     */
    private Device2 device;
    /**
     * Role data that decides, through getFlag lookups with defaults, which tabs appear, whether
     * the condition row and crop-upload option show, and which sections are locked; getType
     * separates RoleType.USER from other roles.
     */
    private RoleSnapshot settings;
    /**
     * Any of the three selectors may be null. A null selector disables its section checkbox, keeps
     * its tab out in showDeviceInfo, skips loading its catalog reference and makes its picker
     * field ignore clicks. The client section has no selector.
     */
    private CatalogVehiclesPanel vehicleSelector;
    private CatalogCompaniesPanel companySelector;
    private AgroEquipmentPanel agroSelector;
    /**
     * Every element is cast to DeviceSensor in createComponents, which builds the four sensor
     * lists from it; an element of any other type fails there with ClassCastException.
     */
    private List deviceList;
    /**
     * False makes the panel read-only: section checkboxes are disabled, which in turn makes each
     * build* method return null, and showDeviceInfo locks every section's fields.
     */
    private boolean editable;
    /**
     * Decides whether the section checkboxes, end-date box, history combo and arrow buttons are
     * created. When false those fields stay null, and each use of them is either null-checked or
     * reached only through events of those same controls.
     */
    private boolean showDeviceList;
    /**
     * An empty selection, or an item with no date, marks the form as the current entry; a chosen
     * date marks a dated history entry, both in getValue and in the BDeviceInfo built by
     * currentDeviceEntry.
     */
    private GDateTimeComboBox endDateBox;
    /**
     * Save, select and delete act on the history combo; all three report to actionPerformed.
     */
    private GArrowButton saveButton;
    private GArrowButton selectButton;
    private GArrowButton deleteButton;
    /**
     * Rebuilt by refreshDeviceList: a DefaultDeviceInfo for the current info first, then one
     * DeviceInfoItem per stored dated entry that has not been deleted.
     */
    private GComboBox deviceCombo;
    /**
     * Section toggles. Their selection decides where actionPerformed inserts each tab, and their
     * enabled state decides whether the matching build* method returns data or null.
     */
    protected GCheckBox clientCheck;
    protected GCheckBox companyCheck;
    protected GCheckBox autoCheck;
    protected GCheckBox agroCheck;
    /**
     * Kept hidden while it holds no tab. Tabs are kept in the order client, company, auto, agro,
     * both when showDeviceInfo appends them and when actionPerformed inserts them.
     */
    private GTabbedPane tabs;
    private GComponent autoPanel;
    private GComponent clientPanel;
    private GComponent companyPanel;
    private GComponent agroPanel;
    /**
     * Read-only; filled with the group name of the chosen vehicle by setVehicle.
     */
    private GTextField vehicleGroupField;
    /**
     * Shows the chosen vehicle; its select and clear commands arrive in actionPerformed with this
     * field as source.
     */
    private GLabelFieldBtn vehicleField;
    private GTextField autoSerialField;
    private GTextField autoYearField;
    private GTextField autoGovNumberField;
    private GTextField autoBodyGovNumberField;
    private GTextField autoColorNameField;
    private GTextField autoColorRgbField;
    private GTextArea autoTechCondArea;
    private JLabel autoCondLabel;
    private JScrollPane autoCondScroll;
    private GDateTimeComboBox repairDateBox;
    private GCheckBox autoRentCheck;
    private GNumberFloatUnsignedField fuelNormField;
    private GTextField rfidField;
    private GDateTimeComboBox motoStartDateBox;
    private GDateTimeComboBox distanceStartDateBox;
    /**
     * Each notify checkbox enables its number field. An unchecked box saves 0, and a stored value
     * above 0 loads back as checked.
     */
    private GCheckBox motoNotifyCheck;
    private GCheckBox distanceNotifyCheck;
    private GNumberUnsignedField motoNotifyField;
    private GNumberUnsignedField distanceNotifyField;
    
    /**
     * Titled box holding the CAN sensor combo and the factor field that buildAutoInfo stores as
     * the autoCalcDistanceCAN* values.
     */
    private GComponent calcPanel;
    private GComboBox canSensorCombo;
    private GNumberFloatUnsignedField canFactorField;

    /**
     * Titled box of seven unit fields stored as the autoCalcValue_* values, laid out in three
     * columns by layoutComponents.
     */
    private GComponent valuePanel;
    private GNumberUnsignedField valuePcField;
    private GNumberFloatUnsignedField valueGrField;
    private GNumberFloatUnsignedField valueKgField;
    private GNumberFloatUnsignedField valueTnField;
    private GNumberFloatUnsignedField valueSmCubField;
    private GNumberFloatUnsignedField valueDmCubField;
    private GNumberFloatUnsignedField valueMtCubField;
    
    
    private GTextField clientFioField;
    private GTextField clientPhone1Field;
    private GTextField clientPhone2Field;
    private GTextField clientPhone3Field;
    private GTextField clientPhone4Field;
    private GTextField clientPhone5Field;
    private GTextField clientPinField;
    private GTextField clientQuestionField;
    private GTextField clientAnswerField;

    /**
     * Company and department fields share one branch in actionPerformed, so a click on either
     * opens the same company picker.
     */
    private GLabelFieldBtn companyField;
    private GLabelFieldBtn companyDepartmentField;
    /**
     * Read-only; setAgroEquipment fills it with the equipment group's full name.
     */
    private GTextField agroGroupField;
    private GLabelFieldBtn agroField;

    private GComboBox agroWorkUnitCombo;
    private JLabel agroCropLabel;
    private GCheckBox agroCropUploadCheck;
    /**
     * Visible only while the crop-upload checkbox is offered and selected; showDeviceInfo and
     * actionPerformed toggle it.
     */
    private GComponent agroCropPanel;
    private GCheckBox cropStreamScalesCheck;
    private GCheckBox cropReloaderCheck;
    private GComboBox cropStatusSensorCombo;
    private GComboBox cropValueSensorCombo;
    private GNumberFloatUnsignedField cropValueFactorField;
    private GComboBox cropRfidCombo;
    
    /**
     * Current picker choices. The build* methods read them, and they are written only by
     * setVehicle, setCompany, setCompanyDepartment, setAgroEquipment and the department branch of
     * actionPerformed.
     */
    private CatalogVehicle selectedVehicle;
    private CatalogCompany selectedCompany;
    private CatalogDepartment selectedDepartment;
    private AgroEquipment selectedAgroEquipment;

    /**
     * Keeps the arguments in fields before building anything, because createComponents reads
     * deviceList and showDeviceList and initializeComponents reads device, settings and the
     * selectors.
     */
    public DeviceSettingsPanel2(String title, Device2 device, RoleSnapshot settings,
        CatalogCompaniesPanel companySelector, CatalogVehiclesPanel vehicleSelector, AgroEquipmentPanel agroSelector, List deviceList,
        boolean editable, boolean showDeviceList)
    {

        this.title = title;
        this.device = device;
        this.settings = settings;
        this.companySelector = companySelector;
        this.vehicleSelector = vehicleSelector;
        this.agroSelector = agroSelector;
        this.deviceList = deviceList;
        this.editable = editable;
        this.showDeviceList = showDeviceList;
        super(new GridBagLayout(), false);

        // Order matters: layoutComponents adds the widgets made here, and initializeComponents
        // then loads data into widgets that are already placed.
        createComponents();
        layoutComponents();
        initializeComponents();
    }
    
    /**
     * Creates every widget up front, whatever tabs end up shown, so that showDeviceInfo and the
     * builders can use them without null checks. Four sensor lists are built from deviceList, each
     * with a new empty DeviceSensor added before sorting; the history controls are created only
     * when showDeviceList is set.
     */
    protected void createComponents()
    {
        super.createComponents();

        vehicleGroupField = new GTextField();
        vehicleGroupField.setEditable(false);
        // Its events reach actionPerformed with the field as source, where the command string
        // picks between opening the vehicle picker and clearing.
        vehicleField = new GLabelFieldBtn(this);
        autoSerialField = new GTextField();
        autoYearField = new GTextField();
        autoGovNumberField = new GTextField();
        autoBodyGovNumberField = new GTextField();
        autoColorNameField = new GTextField();
        autoColorRgbField = new GTextField();
        autoTechCondArea = new GTextArea(5,1);
        autoCondScroll = new GScrollPane(autoTechCondArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle();
        // Repair, counter-start and end dates all use the same DateTimeCombo setup; an empty
        // selection is saved as a null date.
        repairDateBox = new DateTimeCombo(false, true);
        autoRentCheck = new GCheckBox();
        fuelNormField = new GNumberFloatUnsignedField();
        // layoutComponents adds this preferred width of 80 to the left inset of the unit label, so
        // changing it here also moves the label.
        fuelNormField.setPreferredSize(new Dimension(80, 0));
        motoStartDateBox = new DateTimeCombo(false, true);
        distanceStartDateBox = new DateTimeCombo(false, true);
        
        // actionPerformed enables or disables the matching number field whenever either checkbox
        // is toggled.
        motoNotifyCheck = new GCheckBox(UIManager.getStrings().get(2221));
        motoNotifyCheck.addActionListener(this);
        distanceNotifyCheck = new GCheckBox(UIManager.getStrings().get(2222));
        distanceNotifyCheck.addActionListener(this);
        
        motoNotifyField = new GNumberUnsignedField();
        motoNotifyField.setPreferredSize(new Dimension(80, 0));
        distanceNotifyField = new GNumberUnsignedField();
        distanceNotifyField.setPreferredSize(new Dimension(80, 0));

        rfidField = new GTextField();

        rfidField.setFont(UIManager.getFont(rfidField.getFont().getSize(), 5));

        // calcPanel and valuePanel are nested inside autoPanel, side by side, below the counter
        // rows.
        calcPanel = new GComponent(new GridBagLayout());
        calcPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1122)));
        
        canSensorCombo = new GComboBox();
        // CAN choices leave out boolean sensors and sensors whose internalName begins with "rfid".
        // For example a non-boolean sensor named "rfid2" is skipped here but does appear in the
        // crop RFID combo.
        List cans = new ArrayList();
        cans.add(new DeviceSensor());
        for (Iterator j = deviceList.iterator(); j.hasNext(); )
        {
            DeviceSensor sensor = (DeviceSensor)(j.next());
            if (sensor.isBool)
                continue;
            if (sensor.internalName.startsWith("rfid"))
                continue;
            cans.add(sensor);
        }
        // The empty entry is sorted together with the real sensors; buildAutoInfo treats index 0
        // as no sensor and stores 0 for it.
        Collections.sort(cans, new InternalNumberComparator());
        canSensorCombo.setObjects(cans);
        
        canFactorField = new GNumberFloatUnsignedField();
        canFactorField.setPreferredSize(new Dimension(80, 0));

        valuePanel = new GComponent(new GridBagLayout());
        valuePanel.setBorder(new GTitledBorder(UIManager.getStrings().get(2195)));
        
        valuePcField = new GNumberUnsignedField();
        valuePcField.setPreferredSize(new Dimension(80, 0));
        valueGrField = new GNumberFloatUnsignedField();
        valueGrField.setPreferredSize(new Dimension(80, 0));
        valueKgField = new GNumberFloatUnsignedField();
        valueKgField.setPreferredSize(new Dimension(80, 0));
        valueTnField = new GNumberFloatUnsignedField();
        valueTnField.setPreferredSize(new Dimension(80, 0));
        valueSmCubField = new GNumberFloatUnsignedField();
        valueSmCubField.setPreferredSize(new Dimension(80, 0));
        valueDmCubField = new GNumberFloatUnsignedField();
        valueDmCubField.setPreferredSize(new Dimension(80, 0));
        valueMtCubField = new GNumberFloatUnsignedField();
        valueMtCubField.setPreferredSize(new Dimension(80, 0));
        
        
        clientFioField = new GTextField();
        clientPhone1Field = new GTextField();
        clientPhone2Field = new GTextField();
        clientPhone3Field = new GTextField();
        clientPhone4Field = new GTextField();
        clientPhone5Field = new GTextField();
        clientPinField = new GTextField();
        clientQuestionField = new GTextField();
        clientAnswerField = new GTextField();

        companyField = new GLabelFieldBtn(this);
        companyDepartmentField = new GLabelFieldBtn(this);
        agroGroupField = new GTextField();
        agroGroupField.setEditable(false);
        agroField = new GLabelFieldBtn(this);

        // Its tooltip is the only hint for this combo, since the caption in agroPanel sits in a
        // separate label.
        agroWorkUnitCombo = new GComboBox();
        agroWorkUnitCombo.setToolTipText(UIManager.getStrings().get(2230));
        // Toggling upload shows or hides the crop box through actionPerformed.
        agroCropUploadCheck = new GCheckBox();
        agroCropUploadCheck.addActionListener(this);
        cropStreamScalesCheck = new GCheckBox();
        cropReloaderCheck = new GCheckBox();
        cropStatusSensorCombo = new GComboBox();
        cropValueSensorCombo = new GComboBox();
        cropValueFactorField = new GNumberFloatUnsignedField();
        cropValueFactorField.setPreferredSize(new Dimension(80, 0));
        cropRfidCombo = new GComboBox();
        
        agroCropPanel = new GComponent(new GridBagLayout());
        agroCropPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1976)));

        // The work-unit and crop-value combos share this one list object. It drops rfid-prefixed
        // sensors but keeps boolean ones, unlike the CAN list.
        List sensors = new ArrayList();
        sensors.add(new DeviceSensor());
        for (Iterator j = deviceList.iterator(); j.hasNext(); )
        {
            DeviceSensor sensor = (DeviceSensor)(j.next());
            if (sensor.internalName.startsWith("rfid"))
                continue;
            sensors.add(sensor);
        }
        Collections.sort(sensors, new InternalNumberComparator());
        agroWorkUnitCombo.setObjects(sensors);
        cropValueSensorCombo.setObjects(sensors);

        // Crop status offers every sensor in deviceList, rfid-prefixed and boolean ones included.
        List internalSensors = new ArrayList();
        internalSensors.add(new DeviceSensor());
        for (Iterator j = deviceList.iterator(); j.hasNext(); )
        {
            DeviceSensor sensor = (DeviceSensor)(j.next());
            internalSensors.add(sensor);
        }
        Collections.sort(internalSensors, new InternalNumberComparator());
        cropStatusSensorCombo.setObjects(internalSensors);

        // The crop RFID combo gets only the sensors whose internalName starts with "rfid", the
        // reverse of the filters above.
        List rfidSensors = new ArrayList();
        rfidSensors.add(new DeviceSensor());
        for (Iterator j = deviceList.iterator(); j.hasNext(); )
        {
            DeviceSensor sensor = (DeviceSensor)(j.next());
            if (!sensor.internalName.startsWith("rfid"))
                continue;
            rfidSensors.add(sensor);
        }
        Collections.sort(rfidSensors, new InternalNumberComparator());
        cropRfidCombo.setObjects(rfidSensors);

        autoPanel = new GComponent(new GridBagLayout());
        clientPanel = new GComponent(new GridBagLayout());

        companyPanel = new GComponent(new GridBagLayout());
        agroPanel = new GComponent(new GridBagLayout());
        
        // Starts hidden; showDeviceInfo and the checkbox handlers show it once at least one tab
        // has been added.
        tabs = new GTabbedPane();
        tabs.setVisible(false);

        if (showDeviceList)
        {
            endDateBox = new DateTimeCombo(false, true);
            deviceCombo = new GComboBox();
            
            Dimension buttonSize = null;
            // Buttons are made square with GButton.minHeight as side. javax.swing.UIManager.getInt
            // returns 0 when that key holds no Integer, and in that case null is passed and sizing
            // is left to GArrowButton.
            int f = javax.swing.UIManager.getInt("GButton.minHeight");
            if (f > 0)
                buttonSize = new Dimension(f, f);
                
            saveButton = new GArrowButton(SwingConstants.EAST, buttonSize);
            saveButton.setToolTipText(UIManager.getStrings().get(1991));
            saveButton.addActionListener(this);
            selectButton = new GArrowButton(SwingConstants.WEST, buttonSize);
            selectButton.setToolTipText(UIManager.getStrings().get(1993));
            selectButton.addActionListener(this);
            deleteButton = new GArrowButton(GArrowButton.TYPE_MINUS, buttonSize);
            deleteButton.setToolTipText(UIManager.getStrings().get(1992));
            deleteButton.addActionListener(this);
            // The checkbox captions use the same string ids (719, 720, 1461, 1334) that
            // showDeviceInfo and actionPerformed use as tab titles.
            autoCheck = new GCheckBox(UIManager.getStrings().get(719));
            autoCheck.addActionListener(this);
            clientCheck = new GCheckBox(UIManager.getStrings().get(720));
            clientCheck.addActionListener(this);
            companyCheck = new GCheckBox(UIManager.getStrings().get(1461));
            companyCheck.addActionListener(this);
            agroCheck = new GCheckBox(UIManager.getStrings().get(1334));
            agroCheck.addActionListener(this);
        }
    }
    
    /**
     * Fills autoPanel, clientPanel, companyPanel, agroPanel and the nested value, calc and crop
     * boxes as GridBagLayout rows: a right-aligned label in column 0 with weightx 0 and a field in
     * column 1 with weightx 1. Then it places the optional top row and the tabs on this panel. One
     * constraints object is reused within each panel, so any property not reassigned carries over
     * from the previous row.
     */
    protected void layoutComponents()
    {
        super.layoutComponents();

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        constraints.fill = GridBagConstraints.BOTH;
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(106) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        autoPanel.add(vehicleGroupField, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(1463) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        autoPanel.add(vehicleField, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(1362) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        autoPanel.add(autoSerialField, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(110) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        autoPanel.add(autoYearField, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(112) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        autoPanel.add(autoGovNumberField, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(113) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        autoPanel.add(autoBodyGovNumberField, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(111) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        autoPanel.add(autoColorNameField, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        // The condition label is pinned to the top-right corner of its cell so that it lines up
        // with the first line of the taller scrolled text area instead of its vertical centre.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.FIRST_LINE_END;
        // The label and the scroll pane are kept in fields so that showDeviceInfo can hide the
        // whole condition row by role flag.
        autoPanel.add(autoCondLabel = 
            GLabel.newInstance(UIManager.getStrings().get(1328) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        autoPanel.add(autoCondScroll, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(1329) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        // NONE with LINE_START keeps the date combo at its own size at the left of the cell; the
        // next row sets fill and anchor back for its label.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        autoPanel.add(repairDateBox, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(1719) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        autoPanel.add(autoRentCheck, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(1325) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        // Right inset 0 here because the unit label added next shares this cell and sets its own
        // right inset back to 5.
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        autoPanel.add(fuelNormField, constraints);
        // Two components share one grid cell: the unit label's left inset grows by the field's
        // preferred width plus 2, which is 0 + 80 + 2 = 82 pixels, so the label sits just right of
        // the fuel field.
        constraints.insets.left += fuelNormField.getPreferredSize().width + 2;
        constraints.insets.right = 5; 
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(1330), JLabel.RIGHT),
            constraints);
        
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 5, 2);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(1353) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 0, 5, 5);
        autoPanel.add(rfidField, constraints);
        
        
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(2218) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        autoPanel.add(motoStartDateBox, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(2220) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        autoPanel.add(motoNotifyCheck, constraints);
        // Checkbox, number field and hours label share one cell. The checkbox's width comes from
        // its caption, the field then adds 80 + 2, so the label starts after both.
        constraints.insets.left += motoNotifyCheck.getPreferredSize().width + 2; 
        autoPanel.add(motoNotifyField, constraints);
        constraints.insets.left += motoNotifyField.getPreferredSize().width + 2; 
        constraints.insets.right = 5;
        autoPanel.add(GLabel.newInstance(GComponent.GetResourceString("HoursShort"), JLabel.RIGHT),
            constraints);
        
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 0, 2);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(2219) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(5, 0, 0, 5);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        autoPanel.add(distanceStartDateBox, constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 5, 5, 2);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        // Reuses caption 2220 from the moto-time notify row; this row differs only in its
        // checkbox, field and unit label.
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(2220) + ":", JLabel.RIGHT),
            constraints);
        constraints.gridx = 1;
        constraints.insets = new Insets(5, 0, 5, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        autoPanel.add(distanceNotifyCheck, constraints);
        constraints.insets.left += distanceNotifyCheck.getPreferredSize().width + 2; 
        autoPanel.add(distanceNotifyField, constraints);
        constraints.insets.left += distanceNotifyField.getPreferredSize().width + 2; 
        constraints.insets.right = 5;
        autoPanel.add(GLabel.newInstance(UIManager.getStrings().get(158), JLabel.RIGHT),
            constraints);
        
        
        GridBagConstraints valuePanelConstraints = new GridBagConstraints();
        
        valuePanelConstraints.gridx = 0;
        // A fresh GridBagConstraints has gridy RELATIVE, which is -1, so this increment puts the
        // first header on row 0.
        valuePanelConstraints.gridy++;
        valuePanelConstraints.weightx = 0;
        valuePanelConstraints.insets = new Insets(0, 5, 2, 5);
        valuePanelConstraints.fill = GridBagConstraints.BOTH;
        valuePanelConstraints.anchor = GridBagConstraints.CENTER;
        valuePanel.add(GLabel.newInstance(UIManager.getStrings().get(2196)+":"),
            valuePanelConstraints);
        valuePanelConstraints.gridy++;
        valuePanelConstraints.insets = new Insets(0, 5, 2, 0);
        valuePanelConstraints.fill = GridBagConstraints.NONE;
        valuePanelConstraints.anchor = GridBagConstraints.LINE_START;
        valuePanel.add(valuePcField, valuePanelConstraints);
        // Unit label shares the field's cell, offset by the field's 80-pixel preferred width plus
        // 2.
        valuePanelConstraints.insets.left += valuePcField.getPreferredSize().width + 2; 
        valuePanelConstraints.insets.right = 5;
        
        valuePanel.add(GLabel.newInstance(UIManager.getStrings().get(2198), JLabel.RIGHT),
            valuePanelConstraints);
        
        // Column 1 starts again at row 0 with its header and stacks three fields under it; column
        // 2 below repeats this from gridx 2.
        valuePanelConstraints.gridx = 1;
        valuePanelConstraints.gridy = 0;
        valuePanelConstraints.weightx = 0;
        valuePanelConstraints.insets = new Insets(0, 5, 2, 5);
        valuePanelConstraints.fill = GridBagConstraints.BOTH;
        valuePanelConstraints.anchor = GridBagConstraints.CENTER;
        valuePanel.add(GLabel.newInstance(UIManager.getStrings().get(2181)+":"),
            valuePanelConstraints);
        valuePanelConstraints.gridy++;
        valuePanelConstraints.insets = new Insets(0, 5, 2, 0);
        valuePanelConstraints.fill = GridBagConstraints.NONE;
        valuePanelConstraints.anchor = GridBagConstraints.LINE_START;
        valuePanel.add(valueGrField, valuePanelConstraints);
        valuePanelConstraints.insets.left += valueGrField.getPreferredSize().width + 2; 
        valuePanelConstraints.insets.right = 5;
        valuePanel.add(GLabel.newInstance(UIManager.getStrings().get(2199), JLabel.RIGHT),
            valuePanelConstraints);
        
        valuePanelConstraints.gridy++;
        valuePanelConstraints.insets = new Insets(0, 5, 2, 0);
        valuePanelConstraints.fill = GridBagConstraints.NONE;
        valuePanelConstraints.anchor = GridBagConstraints.LINE_START;
        valuePanel.add(valueKgField, valuePanelConstraints);
        valuePanelConstraints.insets.left += valueKgField.getPreferredSize().width + 2; 
        valuePanelConstraints.insets.right = 5;
        valuePanel.add(GLabel.newInstance(UIManager.getStrings().get(2182), JLabel.RIGHT),
            valuePanelConstraints);
        
        valuePanelConstraints.gridy++;
        // Last field of the column gets a 5-pixel bottom inset instead of 2, closing the titled
        // box.
        valuePanelConstraints.insets = new Insets(0, 5, 5, 0);
        valuePanelConstraints.fill = GridBagConstraints.NONE;
        valuePanelConstraints.anchor = GridBagConstraints.LINE_START;
        valuePanel.add(valueTnField, valuePanelConstraints);
        valuePanelConstraints.insets.left += valueTnField.getPreferredSize().width + 2; 
        valuePanelConstraints.insets.right = 5;
        valuePanel.add(GLabel.newInstance(UIManager.getStrings().get(2200), JLabel.RIGHT),
            valuePanelConstraints);
        
        valuePanelConstraints.gridx = 2;
        valuePanelConstraints.gridy = 0;
        valuePanelConstraints.weightx = 0;
        valuePanelConstraints.insets = new Insets(0, 5, 2, 5);
        valuePanelConstraints.fill = GridBagConstraints.BOTH;
        valuePanelConstraints.anchor = GridBagConstraints.CENTER;
        valuePanel.add(GLabel.newInstance(UIManager.getStrings().get(2197)+":"),
            valuePanelConstraints);
        valuePanelConstraints.gridy++;
        valuePanelConstraints.insets = new Insets(0, 5, 2, 0);
        valuePanelConstraints.fill = GridBagConstraints.NONE;
        valuePanelConstraints.anchor = GridBagConstraints.LINE_START;
        valuePanel.add(valueSmCubField, valuePanelConstraints);
        valuePanelConstraints.insets.left += valueSmCubField.getPreferredSize().width + 2;
        valuePanelConstraints.insets.right = 5;
        valuePanel.add(GLabel.newInstance(UIManager.getStrings().get(2201), JLabel.RIGHT),
            valuePanelConstraints);
        
        valuePanelConstraints.gridy++;
        valuePanelConstraints.insets = new Insets(0, 5, 2, 0);
        valuePanelConstraints.fill = GridBagConstraints.NONE;
        valuePanelConstraints.anchor = GridBagConstraints.LINE_START;
        valuePanel.add(valueDmCubField, valuePanelConstraints);
        valuePanelConstraints.insets.left += valueDmCubField.getPreferredSize().width + 2;
        valuePanelConstraints.insets.right = 5;
        valuePanel.add(GLabel.newInstance(UIManager.getStrings().get(2202), JLabel.RIGHT),
            valuePanelConstraints);
        
        valuePanelConstraints.gridy++;
        valuePanelConstraints.insets = new Insets(0, 5, 5, 0);
        valuePanelConstraints.fill = GridBagConstraints.NONE;
        valuePanelConstraints.anchor = GridBagConstraints.LINE_START;
        valuePanel.add(valueMtCubField, valuePanelConstraints);
        valuePanelConstraints.insets.left += valueMtCubField.getPreferredSize().width + 2;
        valuePanelConstraints.insets.right = 5;
        valuePanel.add(GLabel.newInstance(UIManager.getStrings().get(2203), JLabel.RIGHT),
            valuePanelConstraints);
        
        
        // After column 2 gridx is 2, so this stretch spacer goes into column 3 on the last field
        // row and takes the spare width. The next spacer, on row 4 with weighty 1, takes the spare
        // height so the fields stay packed at the top left.
        valuePanelConstraints.gridx++;
        valuePanelConstraints.weightx = 1;
        valuePanelConstraints.insets = new Insets(0, 0, 0, 0);
        valuePanelConstraints.anchor = GridBagConstraints.CENTER;
        valuePanel.add(new GSpaceComponent(), valuePanelConstraints);

        valuePanelConstraints.gridx = 0;
        valuePanelConstraints.gridy++;
        valuePanelConstraints.weightx = 0;
        valuePanelConstraints.weighty = 1;
        valuePanel.add(new GSpaceComponent(), valuePanelConstraints);

        GridBagConstraints calcPanelConstraints = new GridBagConstraints();
        
        calcPanelConstraints.gridx = 0;
        calcPanelConstraints.gridy = 0;
        calcPanelConstraints.insets = new Insets(0, 5, 5, 0);
        calcPanelConstraints.fill = GridBagConstraints.NONE;
        calcPanelConstraints.anchor = GridBagConstraints.LINE_START;
        calcPanel.add(GLabel.newInstance(UIManager.getStrings().get(710) + ":"), calcPanelConstraints);
        calcPanelConstraints.gridx++;
        calcPanelConstraints.insets = new Insets(0, 2, 5, 5);
        calcPanel.add(canSensorCombo, calcPanelConstraints);

        calcPanelConstraints.gridx++;
        calcPanelConstraints.insets = new Insets(0, 5, 5, 0);
        calcPanel.add(GLabel.newInstance(UIManager.getStrings().get(451) + ":"), calcPanelConstraints);
        calcPanelConstraints.gridx++;
        calcPanelConstraints.insets = new Insets(0, 2, 5, 5);
        calcPanel.add(canFactorField, calcPanelConstraints);
        
        // The spacer in column 4 takes the horizontal slack and keeps sensor and factor controls
        // left-aligned; the one below takes the vertical slack.
        calcPanelConstraints.gridx++;
        calcPanelConstraints.weightx = 1;
        calcPanelConstraints.insets = new Insets(0, 0, 0, 0);
        calcPanelConstraints.anchor = GridBagConstraints.CENTER;
        calcPanel.add(new GSpaceComponent(), calcPanelConstraints);

        calcPanelConstraints.gridx = 0;
        calcPanelConstraints.gridy++;
        calcPanelConstraints.weightx = 0;
        calcPanelConstraints.weighty = 1;
        calcPanel.add(new GSpaceComponent(), calcPanelConstraints);
        
        
        // Value and calc boxes share one two-column cell. fill is still NONE from the distance
        // rows, so both keep their preferred sizes.
        constraints.gridwidth = 2;
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.insets = new Insets(0, 5, 5, 0);
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        autoPanel.add(valuePanel, constraints);

        // valuePanel's preferred width is read at this point, so its children must already have
        // been added above; the calc box starts 5 pixels past its right edge.
        constraints.insets.left += valuePanel.getPreferredSize().width + 5;
        constraints.insets.right = 5; 
        autoPanel.add(calcPanel, constraints);
        
        
        
        
        // A trailing spacer with both weights 1 pushes all auto rows to the top of the tab.
        constraints.gridy++;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        autoPanel.add(new GSpaceComponent(), constraints);

        GridBagConstraints clientPanelConstraints = new GridBagConstraints();

        clientPanelConstraints.gridx = 0;
        clientPanelConstraints.gridy = 0;
        clientPanelConstraints.weightx = 0;
        clientPanelConstraints.insets = new Insets(5, 5, 0, 2);
        clientPanelConstraints.fill = GridBagConstraints.BOTH;
        clientPanel.add(GLabel.newInstance(UIManager.getStrings().get(114) + ":", JLabel.RIGHT),
            clientPanelConstraints);
        clientPanelConstraints.gridx = 1;
        clientPanelConstraints.weightx = 1;
        clientPanelConstraints.insets = new Insets(5, 0, 0, 5);
        clientPanel.add(clientFioField, clientPanelConstraints);
        
        clientPanelConstraints.gridx = 0;
        clientPanelConstraints.gridy++;
        clientPanelConstraints.weightx = 0;
        clientPanelConstraints.insets = new Insets(5, 5, 0, 2);
        clientPanel.add(GLabel.newInstance(UIManager.getStrings().get(115) + " 1:", JLabel.RIGHT),
            clientPanelConstraints);
        clientPanelConstraints.gridx = 1;
        clientPanelConstraints.weightx = 1;
        clientPanelConstraints.insets = new Insets(5, 0, 0, 5);
        clientPanel.add(clientPhone1Field, clientPanelConstraints);
        
        clientPanelConstraints.gridx = 0;
        clientPanelConstraints.gridy++;
        clientPanelConstraints.weightx = 0;
        clientPanelConstraints.insets = new Insets(5, 5, 0, 2);
        clientPanel.add(GLabel.newInstance(UIManager.getStrings().get(115) + " 2:", JLabel.RIGHT),
            clientPanelConstraints);
        clientPanelConstraints.gridx = 1;
        clientPanelConstraints.weightx = 1;
        clientPanelConstraints.insets = new Insets(5, 0, 0, 5);
        clientPanel.add(clientPhone2Field, clientPanelConstraints);
        
        clientPanelConstraints.gridx = 0;
        clientPanelConstraints.gridy++;
        clientPanelConstraints.weightx = 0;
        clientPanelConstraints.insets = new Insets(5, 5, 0, 2);
        clientPanel.add(GLabel.newInstance(UIManager.getStrings().get(115) + " 3:", JLabel.RIGHT),
            clientPanelConstraints);
        clientPanelConstraints.gridx = 1;
        clientPanelConstraints.weightx = 1;
        clientPanelConstraints.insets = new Insets(5, 0, 0, 5);
        clientPanel.add(clientPhone3Field, clientPanelConstraints);
        
        clientPanelConstraints.gridx = 0;
        clientPanelConstraints.gridy++;
        clientPanelConstraints.weightx = 0;
        clientPanelConstraints.insets = new Insets(5, 5, 0, 2);
        clientPanel.add(GLabel.newInstance(UIManager.getStrings().get(115) + " 4:", JLabel.RIGHT),
            clientPanelConstraints);
        clientPanelConstraints.gridx = 1;
        clientPanelConstraints.weightx = 1;
        clientPanelConstraints.insets = new Insets(5, 0, 0, 5);
        clientPanel.add(clientPhone4Field, clientPanelConstraints);
        
        clientPanelConstraints.gridx = 0;
        clientPanelConstraints.gridy++;
        clientPanelConstraints.weightx = 0;
        clientPanelConstraints.insets = new Insets(5, 5, 0, 2);
        clientPanel.add(GLabel.newInstance(UIManager.getStrings().get(115) + " 5:", JLabel.RIGHT),
            clientPanelConstraints);
        clientPanelConstraints.gridx = 1;
        clientPanelConstraints.weightx = 1;
        clientPanelConstraints.insets = new Insets(5, 0, 0, 5);
        clientPanel.add(clientPhone5Field, clientPanelConstraints);
        
        clientPanelConstraints.gridx = 0;
        clientPanelConstraints.gridy++;
        clientPanelConstraints.weightx = 0;
        clientPanelConstraints.insets = new Insets(5, 5, 0, 2);
        clientPanel.add(GLabel.newInstance(UIManager.getStrings().get(718) + ":", JLabel.RIGHT),
            clientPanelConstraints);
        clientPanelConstraints.gridx = 1;
        clientPanelConstraints.weightx = 1;
        clientPanelConstraints.insets = new Insets(5, 0, 0, 5);
        clientPanel.add(clientPinField, clientPanelConstraints);
        
        clientPanelConstraints.gridx = 0;
        clientPanelConstraints.gridy++;
        clientPanelConstraints.weightx = 0;
        clientPanelConstraints.insets = new Insets(5, 5, 0, 2);
        clientPanel.add(GLabel.newInstance(UIManager.getStrings().get(116) + ":", JLabel.RIGHT),
            clientPanelConstraints);
        clientPanelConstraints.gridx = 1;
        clientPanelConstraints.weightx = 1;
        clientPanelConstraints.insets = new Insets(5, 0, 0, 5);
        clientPanel.add(clientQuestionField, clientPanelConstraints);
        
        clientPanelConstraints.gridx = 0;
        clientPanelConstraints.gridy++;
        clientPanelConstraints.weightx = 0;
        clientPanelConstraints.insets = new Insets(5, 5, 5, 2);
        clientPanel.add(GLabel.newInstance(UIManager.getStrings().get(117) + ":", JLabel.RIGHT),
            clientPanelConstraints);
        clientPanelConstraints.gridx = 1;
        clientPanelConstraints.weightx = 1;
        clientPanelConstraints.insets = new Insets(5, 0, 5, 5);
        clientPanel.add(clientAnswerField, clientPanelConstraints);
        
        // gridx is still 1 here, so the vertical spacer sits in the field column and keeps the
        // client rows at the top.
        clientPanelConstraints.gridy++;
        clientPanelConstraints.weighty = 1;
        clientPanelConstraints.insets = new Insets(0, 0, 0, 0);
        clientPanel.add(new GSpaceComponent(), clientPanelConstraints);

        GridBagConstraints companyPanelConstraints = new GridBagConstraints();

        companyPanelConstraints.gridx = 0;
        companyPanelConstraints.gridy = 0;
        companyPanelConstraints.insets = new Insets(5, 5, 0, 2);
        companyPanelConstraints.fill = GridBagConstraints.BOTH;
        companyPanel.add(GLabel.newInstance(UIManager.getStrings().get(1461) + ":", JLabel.RIGHT),
            companyPanelConstraints);
        companyPanelConstraints.gridx = 1;
        companyPanelConstraints.weightx = 1;
        companyPanelConstraints.insets = new Insets(5, 0, 0, 5);
        companyPanel.add(companyField, companyPanelConstraints);

        companyPanelConstraints.gridx = 0;
        companyPanelConstraints.gridy++;
        companyPanelConstraints.weightx = 0;
        companyPanelConstraints.insets = new Insets(5, 5, 5, 2);
        companyPanel.add(GLabel.newInstance(UIManager.getStrings().get(1462) + ":", JLabel.RIGHT),
            companyPanelConstraints);
        companyPanelConstraints.gridx = 1;
        companyPanelConstraints.weightx = 1;
        companyPanelConstraints.insets = new Insets(5, 0, 5, 5);
        companyPanel.add(companyDepartmentField, companyPanelConstraints);

        // Same vertical spacer for the company tab, which has only two rows.
        companyPanelConstraints.gridy++;
        companyPanelConstraints.weighty = 1;
        companyPanelConstraints.insets = new Insets(0, 0, 0, 0);
        companyPanel.add(new GSpaceComponent(), companyPanelConstraints);

        GridBagConstraints agroPanelConstraints = new GridBagConstraints();

        agroPanelConstraints.gridx = 0;
        agroPanelConstraints.gridy = 0;
        agroPanelConstraints.insets = new Insets(5, 5, 0, 2);
        agroPanelConstraints.fill = GridBagConstraints.BOTH;
        agroPanel.add(GLabel.newInstance(UIManager.getStrings().get(1415) + ":", JLabel.RIGHT),
            agroPanelConstraints);
        agroPanelConstraints.gridx = 1;
        agroPanelConstraints.weightx = 1;
        agroPanelConstraints.insets = new Insets(5, 0, 0, 5);
        agroPanel.add(agroGroupField, agroPanelConstraints);

        agroPanelConstraints.gridx = 0;
        agroPanelConstraints.gridy++;
        agroPanelConstraints.weightx = 0;
        agroPanelConstraints.insets = new Insets(5, 5, 0, 2);
        agroPanel.add(GLabel.newInstance(UIManager.getStrings().get(1374) + ":", JLabel.RIGHT),
            agroPanelConstraints);
        agroPanelConstraints.gridx = 1;
        agroPanelConstraints.weightx = 1;
        agroPanelConstraints.insets = new Insets(5, 0, 0, 5);
        agroPanel.add(agroField, agroPanelConstraints);

        agroPanelConstraints.gridx = 0;
        agroPanelConstraints.gridy++;
        agroPanelConstraints.weightx = 0;
        agroPanelConstraints.insets = new Insets(5, 5, 5, 2);
        // NONE keeps the work-unit combo at its natural width, unlike the stretched text fields
        // above it.
        agroPanelConstraints.fill = GridBagConstraints.NONE;
        agroPanelConstraints.anchor = GridBagConstraints.LINE_END;
        agroPanel.add(GLabel.newInstance(UIManager.getStrings().get(2229) + ":", JLabel.RIGHT),
            agroPanelConstraints);
        agroPanelConstraints.gridx = 1;
        agroPanelConstraints.insets = new Insets(5, 0, 5, 5);
        agroPanelConstraints.anchor = GridBagConstraints.LINE_START;
        agroPanel.add(agroWorkUnitCombo, agroPanelConstraints);

        agroPanelConstraints.gridx = 0;
        agroPanelConstraints.gridy++;
        agroPanelConstraints.insets = new Insets(0, 5, 5, 2);
        agroPanelConstraints.anchor = GridBagConstraints.LINE_END;
        // Kept in a field so that showDeviceInfo can hide this label together with the upload
        // checkbox, depending on protocol and role.
        agroPanel.add(agroCropLabel = GLabel.newInstance(UIManager.getStrings().get(1976) + ":", JLabel.RIGHT),
            agroPanelConstraints);
        agroPanelConstraints.gridx = 1;
        agroPanelConstraints.insets = new Insets(0, 0, 5, 5);
        agroPanelConstraints.anchor = GridBagConstraints.LINE_START;
        agroPanel.add(agroCropUploadCheck, agroPanelConstraints);
        
        GridBagConstraints agroCropPanelConstraints = new GridBagConstraints();

        agroCropPanelConstraints.gridx = 0;
        agroCropPanelConstraints.gridy = 0;
        agroCropPanelConstraints.insets = new Insets(0, 5, 0, 2);
        agroCropPanelConstraints.fill = GridBagConstraints.NONE;
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_END;
        agroCropPanel.add(GLabel.newInstance(UIManager.getStrings().get(1977) + ":", JLabel.RIGHT),
            agroCropPanelConstraints);
        agroCropPanelConstraints.gridx = 1;
        agroCropPanelConstraints.insets = new Insets(0, 0, 0, 5);
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_START;
        agroCropPanel.add(cropStreamScalesCheck, agroCropPanelConstraints);
        
        agroCropPanelConstraints.gridx = 0;
        agroCropPanelConstraints.gridy++;
        agroCropPanelConstraints.insets = new Insets(5, 5, 0, 2);
        agroCropPanelConstraints.fill = GridBagConstraints.NONE;
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_END;
        agroCropPanel.add(GLabel.newInstance(UIManager.getStrings().get(2251) + ":", JLabel.RIGHT),
            agroCropPanelConstraints);
        agroCropPanelConstraints.gridx = 1;
        agroCropPanelConstraints.insets = new Insets(5, 0, 0, 5);
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_START;
        agroCropPanel.add(cropReloaderCheck, agroCropPanelConstraints);
        
        agroCropPanelConstraints.gridx = 0;
        agroCropPanelConstraints.gridy++;
        agroCropPanelConstraints.insets = new Insets(5, 5, 0, 2);
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_END;
        agroCropPanel.add(GLabel.newInstance(UIManager.getStrings().get(1978) + ":", JLabel.RIGHT),
            agroCropPanelConstraints);
        agroCropPanelConstraints.gridx = 1;
        agroCropPanelConstraints.insets = new Insets(5, 0, 0, 5);
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_START;
        agroCropPanel.add(cropStatusSensorCombo, agroCropPanelConstraints);
        
        agroCropPanelConstraints.gridx = 0;
        agroCropPanelConstraints.gridy++;
        agroCropPanelConstraints.insets = new Insets(5, 5, 0, 2);
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_END;
        agroCropPanel.add(GLabel.newInstance(UIManager.getStrings().get(1979) + ":", JLabel.RIGHT),
            agroCropPanelConstraints);
        agroCropPanelConstraints.gridx = 1;
        agroCropPanelConstraints.insets = new Insets(5, 0, 0, 5);
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_START;
        agroCropPanel.add(cropValueSensorCombo, agroCropPanelConstraints);
        
        agroCropPanelConstraints.gridx = 0;
        agroCropPanelConstraints.gridy++;
        agroCropPanelConstraints.insets = new Insets(5, 5, 0, 2);
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_END;
        agroCropPanel.add(GLabel.newInstance(UIManager.getStrings().get(1980) + ":", JLabel.RIGHT),
            agroCropPanelConstraints);
        agroCropPanelConstraints.gridx = 1;
        agroCropPanelConstraints.insets = new Insets(5, 0, 0, 5);
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_START;
        agroCropPanel.add(cropValueFactorField, agroCropPanelConstraints);
        
        agroCropPanelConstraints.gridx = 0;
        agroCropPanelConstraints.gridy++;
        agroCropPanelConstraints.insets = new Insets(5, 5, 5, 2);
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_END;
        agroCropPanel.add(GLabel.newInstance(UIManager.getStrings().get(1981) + ":", JLabel.RIGHT),
            agroCropPanelConstraints);
        agroCropPanelConstraints.gridx = 1;
        agroCropPanelConstraints.insets = new Insets(5, 0, 5, 5);
        agroCropPanelConstraints.anchor = GridBagConstraints.LINE_START;
        agroCropPanel.add(cropRfidCombo, agroCropPanelConstraints);

        // gridx is 1 after the RFID row, so the horizontal spacer lands in column 2 and the crop
        // controls stay left-aligned.
        agroCropPanelConstraints.gridx++;
        agroCropPanelConstraints.weightx = 1;
        agroCropPanelConstraints.insets = new Insets(0, 0, 0, 0);
        agroCropPanelConstraints.anchor = GridBagConstraints.CENTER;
        agroCropPanel.add(new GSpaceComponent(), agroCropPanelConstraints);

        agroCropPanelConstraints.gridx = 0;
        agroCropPanelConstraints.gridy++;
        agroCropPanelConstraints.weightx = 0;
        agroCropPanelConstraints.weighty = 1;
        agroCropPanel.add(new GSpaceComponent(), agroCropPanelConstraints);
        
        // The crop box spans both agroPanel columns under the upload checkbox and is stretched to
        // the full width.
        agroPanelConstraints.gridwidth = 2;
        agroPanelConstraints.gridx = 0;
        agroPanelConstraints.gridy++;
        agroPanelConstraints.weightx = 1;
        agroPanelConstraints.insets = new Insets(0, 5, 5, 5);
        agroPanelConstraints.fill = GridBagConstraints.BOTH;
        agroPanelConstraints.anchor = GridBagConstraints.CENTER;
        agroPanel.add(agroCropPanel, agroPanelConstraints);

        agroPanelConstraints.gridy++;
        agroPanelConstraints.weighty = 1;
        agroPanelConstraints.insets = new Insets(0, 0, 0, 0);
        agroPanel.add(new GSpaceComponent(), agroPanelConstraints);

        GridBagConstraints constraints_2 = new GridBagConstraints();

        // Top row, left to right: four section checkboxes, a spacer that pushes the rest right,
        // then end-date caption, end-date box, save, select, history combo and delete.
        if (showDeviceList)
        {
            constraints_2.gridx = 0;
            constraints_2.gridy = 0;
            constraints_2.insets = new Insets(5, 5, 0, 0);
            constraints_2.fill = GridBagConstraints.NONE;
            constraints_2.anchor = GridBagConstraints.LINE_START;
            add(clientCheck, constraints_2);
            constraints_2.gridx++;
            add(companyCheck, constraints_2);
            constraints_2.gridx++;
            add(autoCheck, constraints_2);
            constraints_2.gridx++;
            add(agroCheck, constraints_2);
            constraints_2.gridx++;
            constraints_2.weightx = 1;
            constraints_2.insets = new Insets(0, 0, 0, 0);
            constraints_2.fill = GridBagConstraints.BOTH;
            constraints_2.anchor = GridBagConstraints.CENTER;
            add(new GSpaceComponent(), constraints_2);
            constraints_2.gridx++;
            constraints_2.weightx = 0;
            constraints_2.insets = new Insets(5, 5, 0, 0);
            constraints_2.fill = GridBagConstraints.NONE;
            constraints_2.anchor = GridBagConstraints.LINE_START;
            add(GLabel.newInstance(UIManager.getStrings().get(1990) + ":", JLabel.RIGHT),
                constraints_2);
            constraints_2.gridx++;
            constraints_2.insets = new Insets(5, 2, 0, 0);
            add(endDateBox, constraints_2);
            constraints_2.gridx++;
            constraints_2.insets = new Insets(5, 5, 0, 0);
            add(saveButton, constraints_2);
            constraints_2.gridx++;
            add(selectButton, constraints_2);
            constraints_2.gridx++;
            add(deviceCombo, constraints_2);
            constraints_2.gridx++;
            constraints_2.insets = new Insets(5, 5, 0, 5);
            add(deleteButton, constraints_2);
        }

        // Tabs span every column of the top row. With the list shown, gridx ends at 10 (checks
        // 0-3, spacer 4, caption 5, date 6, save 7, select 8, combo 9, delete 10), giving
        // gridwidth 11. Without it gridx is still 0, gridwidth is 1, and gridy++ turns RELATIVE
        // (-1) into row 0.
        constraints_2.gridwidth = constraints_2.gridx + 1;
        constraints_2.gridx = 0;
        constraints_2.gridy++;
        constraints_2.weightx = 1;
        constraints_2.weighty = 1;
        constraints_2.insets = new Insets(5, 5, 5, 5);
        constraints_2.fill = GridBagConstraints.BOTH;
        add(tabs, constraints_2);
       
        add(new GSpaceComponent(), constraints_2);
    }
    
    /**
     * Loads the device's current info once the widgets exist, then fills the history combo;
     * refreshDeviceList returns at once when showDeviceList is off.
     */
    protected void initializeComponents()
    {
        super.initializeComponents();
        showDeviceInfo(device.getDeviceInfo());
        refreshDeviceList();
    }
    
    /**
     * Lists the current info first, then each stored entry that is non-null, has a nonzero
     * deviceId and a nonzero endDate. deviceId 0 is what the delete button writes, and endDate 0
     * entries are left out because the current info already heads the list.
     */
    private void refreshDeviceList()
    {
        if (deviceCombo == null)
            return;
        // Sorting rearranges the device's own array, so positions in getDeviceInfos can change
        // after every refresh.
        if (device.getDeviceInfos() != null)
            Arrays.sort(device.getDeviceInfos(),new DeviceInfoComparator());
        List objects = new ArrayList();
        objects.add(new DefaultDeviceInfo(this, device.getDeviceInfo()));
        if (device.getDeviceInfos() != null)
            for (int i = 0; i < device.getDeviceInfos().length; i++)
            {
                if (device.getDeviceInfos()[i] == null || device.getDeviceInfos()[i].deviceId == 0 ||
                    device.getDeviceInfos()[i].endDate == 0)
                    continue;
                objects.add(new DeviceInfoItem(this,device.getDeviceInfos()[i]));
            }
        // Replaces the combo contents wholesale, so the selection made before a refresh is not
        // kept by this method.
        deviceCombo.setObjects(objects);
    }

    /**
     * Pushes one BDeviceInfo into the form: end date, section checkboxes and tabs first, then
     * section fields, then editability. A section's fields are written only when its flag and its
     * sub-info are present, so otherwise they keep earlier text. Called at start-up and by the
     * select button.
     */
    private void showDeviceInfo(BDeviceInfo deviceInfo)
    {
        // An endDate above 0 shows that date; 0 or less clears the box, which getValue then reads
        // as the current entry.
        if (endDateBox != null)
            endDateBox.setSelectedItem(deviceInfo.endDate > 0 ? CommonUtils.decodeDate(deviceInfo.endDate) : null);

        // client tab
        if (!editable)
            { if (clientCheck != null) clientCheck.setEnabled(false); }
        else
            { if (clientCheck != null) clientCheck.setSelected(deviceInfo.client); }
        // In read-only mode the checkbox is disabled but its selection is left as it was; whether
        // the tab shows depends on deviceInfo.client and the role flag, not on the checkbox.
        if (deviceInfo.client && settings.getFlag("mon_device_info_plus_client", true))
            tabs.add(UIManager.getStrings().get(720),clientPanel);
        else
            tabs.remove(clientPanel);

        // company tab
        if (!editable || companySelector == null)
            { if (companyCheck != null) companyCheck.setEnabled(false); }
        else
            { if (companyCheck != null) companyCheck.setSelected(deviceInfo.company); }
        // The company tab also needs companySelector, since the department and company lookups go
        // through its data manager.
        if (deviceInfo.company && settings.getFlag("mon_device_info_plus_company", true) && companySelector != null)
            tabs.add(UIManager.getStrings().get(1461),companyPanel);
        else
            tabs.remove(companyPanel);

        // auto tab
        if (!editable || (vehicleSelector == null))
            { if (autoCheck != null) autoCheck.setEnabled(false); }
        else
            { if (autoCheck != null) autoCheck.setSelected(deviceInfo.auto); }
        if (deviceInfo.auto && settings.getFlag("mon_device_info_plus_auto", true) && vehicleSelector != null)
        {
            tabs.add(UIManager.getStrings().get(719),autoPanel);
            // Condition label and text area are hidden together when
            // mon_device_info_plus_auto_cond, default true, is false.
            autoCondLabel.setVisible(settings.getFlag("mon_device_info_plus_auto_cond", true));
            autoCondScroll.setVisible(settings.getFlag("mon_device_info_plus_auto_cond", true));
        }
        else
            tabs.remove(autoPanel);

        // Visibility is recomputed here and again after the agro step, so after both it is true
        // when any of the four tabs is present.
        tabs.setVisible(tabs.getTabCount() > 0);

        // agro tab
        if (!editable || (agroSelector == null))
            { if (agroCheck != null) agroCheck.setEnabled(false); }
        else
            { if (agroCheck != null) agroCheck.setSelected(deviceInfo.agro); }
        if (deviceInfo.agro && settings.getFlag("mon_device_info_plus_agro", true) && agroSelector != null)
        {
            tabs.add(UIManager.getStrings().get(1334),agroPanel);
            // protocols for which the crop upload option is offered
            final int[] CROP_UPLOAD_PROTO = { 12, 13, 14, 22, 23, 24, 32, 33, 34 };
            // binarySearch needs an ascending array, which CROP_UPLOAD_PROTO is: protocol 23
            // yields index 4, an absent id a negative value. Roles other than USER see the option
            // for any listed protocol; USER roles also need
            // mon_device_info_plus_agro_crops_upload, default false.
            if (Arrays.binarySearch(CROP_UPLOAD_PROTO, device.getProtocolId())>=0 &&
                (settings.getType()!=RoleType.USER ||
                    settings.getFlag("mon_device_info_plus_agro_crops_upload", false)))
            {
                agroCropLabel.setVisible(true);
                agroCropUploadCheck.setVisible(true);
            }
            else
            {
                agroCropLabel.setVisible(false);
                agroCropUploadCheck.setVisible(false);
            }
        }
        else
            tabs.remove(agroPanel);

        tabs.setVisible(tabs.getTabCount() > 0);

        // Client text is copied field by field; without client data the fields keep their earlier
        // contents.
        if (deviceInfo.client && deviceInfo.deviceClientInfo != null)
        {
            clientFioField.setText(deviceInfo.deviceClientInfo.clientFIO);
            clientPhone1Field.setText(deviceInfo.deviceClientInfo.clientPhone1);
            clientPhone2Field.setText(deviceInfo.deviceClientInfo.clientPhone2);
            clientPhone3Field.setText(deviceInfo.deviceClientInfo.clientPhone3);
            clientPhone4Field.setText(deviceInfo.deviceClientInfo.clientPhone4);
            clientPhone5Field.setText(deviceInfo.deviceClientInfo.clientPhone5);
            clientPinField.setText(deviceInfo.deviceClientInfo.clientPIN);
            clientQuestionField.setText(deviceInfo.deviceClientInfo.clientQuestion);
            clientAnswerField.setText(deviceInfo.deviceClientInfo.clientAnswer);
        }

        if (deviceInfo.company && deviceInfo.deviceCompanyInfo != null && companySelector != null)
        {
            // A department id above 0 wins, and setCompanyDepartment also fills the company text
            // from that department's company; the company id is used only when no department is
            // set.
            if (deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId > 0)
                setCompanyDepartment(companySelector.getDataManager().getDepartment(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId));
            else if (deviceInfo.deviceCompanyInfo.catalogCompanyId > 0)
                setCompany(companySelector.getDataManager().getCompany(deviceInfo.deviceCompanyInfo.catalogCompanyId));
        }

        if (deviceInfo.auto && deviceInfo.deviceAutoInfo != null && vehicleSelector != null)
        {
            // Whatever getVehicle returns is passed on; a null result blanks both vehicle fields.
            setVehicle(vehicleSelector.getDataManager().getVehicle(deviceInfo.deviceAutoInfo.catalogVehicleId));
            autoSerialField.setText(deviceInfo.deviceAutoInfo.autoSerialNumber);
            autoYearField.setText(deviceInfo.deviceAutoInfo.autoYear);
            autoGovNumberField.setText(deviceInfo.deviceAutoInfo.autoGovNumber);
            autoBodyGovNumberField.setText(deviceInfo.deviceAutoInfo.autoBodyGovNumber);
            autoColorNameField.setText(deviceInfo.deviceAutoInfo.autoColorName);
            autoColorRgbField.setText(deviceInfo.deviceAutoInfo.autoColorRGB);
            autoTechCondArea.setText(deviceInfo.deviceAutoInfo.autoTechCond);
            repairDateBox.setSelectedItem(CommonUtils.decodeDate(deviceInfo.deviceAutoInfo.autoRepairLastDate));
            autoRentCheck.setSelected(deviceInfo.deviceAutoInfo.autoRent);
            fuelNormField.setText(deviceInfo.deviceAutoInfo.autoFuelNormMove);
            rfidField.setText(deviceInfo.deviceAutoInfo.autoRFID);
            
            motoStartDateBox.setSelectedItem(CommonUtils.decodeDate(deviceInfo.deviceAutoInfo.autoCounterMotoTimeStartDate));
            distanceStartDateBox.setSelectedItem(CommonUtils.decodeDate(deviceInfo.deviceAutoInfo.autoCounterDistanceStartDate));
            
            motoNotifyField.setText(deviceInfo.deviceAutoInfo.autoCounterMotoTimeNotificationAfterValue);
            // A notification count above 0 loads as checked with the field enabled; 0 loads
            // unchecked and disabled, which matches buildAutoInfo saving 0 for an unchecked box.
            motoNotifyCheck.setSelected(deviceInfo.deviceAutoInfo.autoCounterMotoTimeNotificationAfterValue > 0);
            motoNotifyField.setEnabled(deviceInfo.deviceAutoInfo.autoCounterMotoTimeNotificationAfterValue > 0);
            
            distanceNotifyField.setText(deviceInfo.deviceAutoInfo.autoCounterDistanceNotificationAfterValue);
            distanceNotifyCheck.setSelected(deviceInfo.deviceAutoInfo.autoCounterDistanceNotificationAfterValue > 0);
            distanceNotifyField.setEnabled(deviceInfo.deviceAutoInfo.autoCounterDistanceNotificationAfterValue > 0);
            
            // Reset to index 0 first so that a stored sensor number absent from the combo leaves
            // no earlier choice behind; the scan then selects the first DeviceSensor whose
            // internalNumber matches and stops.
            canSensorCombo.setSelectedIndex(0);
            Object[] cans = canSensorCombo.getObjects();
            if (cans != null && cans.length > 0)
            {
                for (int i=0;i<cans.length; i++)
                {
                    if (cans[i] == null || !(cans[i] instanceof DeviceSensor))
                        continue;
                    if (((DeviceSensor)(cans[i])).internalNumber == deviceInfo.deviceAutoInfo.autoCalcDistanceCANSensorNumber)
                    {
                        canSensorCombo.setSelectedIndex(i);
                        break;
                    }
                }
            }
            // The CAN factor and the seven value fields are written as stored; the builders parse
            // them back, turning unreadable text into 0.
            canFactorField.setText(deviceInfo.deviceAutoInfo.autoCalcDistanceCANFactor);
            
            valuePcField.setText(deviceInfo.deviceAutoInfo.autoCalcValue_pc);
            valueGrField.setText(deviceInfo.deviceAutoInfo.autoCalcValue_gr);
            valueKgField.setText(deviceInfo.deviceAutoInfo.autoCalcValue_kg);
            valueTnField.setText(deviceInfo.deviceAutoInfo.autoCalcValue_tn);
            valueSmCubField.setText(deviceInfo.deviceAutoInfo.autoCalcValue_sm_cub);
            valueDmCubField.setText(deviceInfo.deviceAutoInfo.autoCalcValue_dm_cub);
            valueMtCubField.setText(deviceInfo.deviceAutoInfo.autoCalcValue_mt_cub);
        }

        if (deviceInfo.agro && deviceInfo.deviceAgroInfo != null)
        {
            // Equipment is looked up only for an id above 0, so a 0 id leaves the previous
            // equipment choice in place.
            if (deviceInfo.deviceAgroInfo.agroEquipmentId > 0 && agroSelector != null)
                setAgroEquipment(agroSelector.getDataModel().getEquipment(deviceInfo.deviceAgroInfo.agroEquipmentId));

            // Same first-match lookup as the CAN combo, against agroWorkUnitSensorNumber.
            agroWorkUnitCombo.setSelectedIndex(0);
            Object[] sensors = agroWorkUnitCombo.getObjects();
            if (sensors != null && sensors.length > 0)
            {
                for (int i=0;i<sensors.length; i++)
                {
                    if (sensors[i] == null || !(sensors[i] instanceof DeviceSensor))
                        continue;
                    if (((DeviceSensor)(sensors[i])).internalNumber == deviceInfo.deviceAgroInfo.agroWorkUnitSensorNumber)
                    {
                        agroWorkUnitCombo.setSelectedIndex(i);
                        break;
                    }
                }
            }
            // Crop settings load only while the upload option is offered for this device and role
            // and the stored upload flag is on; otherwise the crop widgets keep their earlier
            // values.
            if (agroCropUploadCheck.isVisible())
            {
                agroCropUploadCheck.setSelected(deviceInfo.deviceAgroInfo.agroCropUpload);
                if (agroCropUploadCheck.isSelected())
                {
                    cropStreamScalesCheck.setSelected(deviceInfo.deviceAgroInfo.agroCropStreamScales);
                    cropReloaderCheck.setSelected(deviceInfo.deviceAgroInfo.agroCropReloader);
    
                    // Status, value and RFID combos each use the same reset-then-first-match
                    // lookup against their own stored sensor number.
                    cropStatusSensorCombo.setSelectedIndex(0);
                    Object[] statusSensors = cropStatusSensorCombo.getObjects();
                    if (statusSensors != null && statusSensors.length > 0)
                    {
                        for (int i=0;i<statusSensors.length; i++)
                        {
                            if (statusSensors[i] == null || !(statusSensors[i] instanceof DeviceSensor))
                                continue;
                            if (((DeviceSensor)(statusSensors[i])).internalNumber == deviceInfo.deviceAgroInfo.agroCropStatusUploadSensorNumber)
                            {
                                cropStatusSensorCombo.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
    
                    cropValueSensorCombo.setSelectedIndex(0);
                    Object[] valueSensors = cropValueSensorCombo.getObjects();
                    if (valueSensors != null && valueSensors.length > 0)
                    {
                        for (int i=0;i<valueSensors.length; i++)
                        {
                            if (valueSensors[i] == null || !(valueSensors[i] instanceof DeviceSensor))
                                continue;
                            if (((DeviceSensor)(valueSensors[i])).internalNumber == deviceInfo.deviceAgroInfo.agroCropValueUploadSensorNumber)
                            {
                                cropValueSensorCombo.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
    
                    cropValueFactorField.setText(deviceInfo.deviceAgroInfo.agroCropValueUploadFactor);
    
                    cropRfidCombo.setSelectedIndex(0);
                    Object[] rfidSensors = cropRfidCombo.getObjects();
                    if (rfidSensors != null && rfidSensors.length > 0)
                    {
                        for (int i=0;i<rfidSensors.length; i++)
                        {
                            if (rfidSensors[i] == null || !(rfidSensors[i] instanceof DeviceSensor))
                                continue;
                            if (((DeviceSensor)(rfidSensors[i])).internalNumber == deviceInfo.deviceAgroInfo.agroCropDownloadRFIDNumber)
                            {
                                cropRfidCombo.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                }
            }
            // Here the crop box needs the upload checkbox both offered and selected; a hidden
            // checkbox keeps the box hidden whatever its selection.
            agroCropPanel.setVisible(agroCropUploadCheck.isVisible() && agroCropUploadCheck.isSelected());
        }

        // Client fields are locked when the panel is read-only, when
        // mon_device_info_plus_client_edit is false (it falls back to mon_device_info_edit, itself
        // defaulting to true), or when the device's sensor settings give false for setting 0.
        if (!editable ||
            !settings.getFlag("mon_device_info_plus_client_edit", settings.getFlag("mon_device_info_edit", true)) ||
            (device.getSensorSettings()!=null && !device.getSensorSettings().getSetting(0, true)))
        {
            clientFioField.setEditable(false);
            clientPhone1Field.setEditable(false);
            clientPhone2Field.setEditable(false);
            clientPhone3Field.setEditable(false);
            clientPhone4Field.setEditable(false);
            clientPhone5Field.setEditable(false);
            clientPinField.setEditable(false);
            clientQuestionField.setEditable(false);
            clientAnswerField.setEditable(false);
        }

        // Same three conditions, with the company edit flag; both picker fields are locked
        // together.
        if (!editable ||
            !settings.getFlag("mon_device_info_plus_company_edit", settings.getFlag("mon_device_info_edit", true)) ||
            (device.getSensorSettings()!=null && !device.getSensorSettings().getSetting(0, true)))
        {
            companyField.setEditable(false);
            companyDepartmentField.setEditable(false);
        }

        // Same three conditions, with the auto edit flag. Date boxes and the CAN combo are
        // disabled, while text fields and checkboxes are made non-editable.
        if (!editable ||
            !settings.getFlag("mon_device_info_plus_auto_edit", settings.getFlag("mon_device_info_edit", true)) ||
            (device.getSensorSettings()!=null && !device.getSensorSettings().getSetting(0, true)))
        {
            vehicleField.setEditable(false);
            autoSerialField.setEditable(false);
            autoYearField.setEditable(false);
            autoColorNameField.setEditable(false);
            autoColorRgbField.setEditable(false);
            autoGovNumberField.setEditable(false);
            autoBodyGovNumberField.setEditable(false);
            autoTechCondArea.setEditable(false);
            repairDateBox.setEnabled(false);
            autoRentCheck.setEditable(false);
            fuelNormField.setEditable(false);
            rfidField.setEditable(false);
            
            motoStartDateBox.setEnabled(false);
            distanceStartDateBox.setEnabled(false);
            motoNotifyCheck.setEditable(false);
            distanceNotifyCheck.setEditable(false);
            motoNotifyField.setEditable(false);
            distanceNotifyField.setEditable(false);

            canSensorCombo.setEnabled(false);
            canFactorField.setEditable(false);
            
            valuePcField.setEditable(false);
            valueGrField.setEditable(false);
            valueKgField.setEditable(false);
            valueTnField.setEditable(false);
            valueSmCubField.setEditable(false);
            valueDmCubField.setEditable(false);
            valueMtCubField.setEditable(false);
        }
        // Unlike the other sections, the agro edit flag is checked only for RoleType.USER; other
        // roles are locked only by editable or by the sensor setting.
        if (!editable ||
            (settings.getType() == RoleType.USER &&
            !settings.getFlag("mon_device_info_plus_agro_edit", settings.getFlag("mon_device_info_edit", true))) ||
            (device.getSensorSettings()!=null && !device.getSensorSettings().getSetting(0, true)))
        {
            agroField.setEditable(false);
            agroWorkUnitCombo.setEnabled(false);
            agroCropUploadCheck.setEditable(false);
            cropStreamScalesCheck.setEditable(false);
            cropReloaderCheck.setEditable(false);
            cropStatusSensorCombo.setEnabled(false);
            cropValueSensorCombo.setEnabled(false);
            cropValueFactorField.setEditable(false);
            cropRfidCombo.setEnabled(false);
        }
    }

    public String getTitle()
    {
        return title;
    }
    
    /**
     * Dispatches on the event source. Section checkboxes add or remove their tab, the notify and
     * upload checkboxes toggle dependent widgets, picker fields open a selector or clear a choice,
     * and the arrow buttons save, load or delete history entries. Comparisons use equals with the
     * field as argument, and equals with null is false, so a control that was never created never
     * matches.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource().equals(clientCheck))
        {
            if (clientCheck.isSelected())
            {
                // The client tab is always inserted at index 0 and brought to the front.
                tabs.add(UIManager.getStrings().get(720),clientPanel,0);
                tabs.setSelectedComponent(clientPanel);
            }
            else
                tabs.remove(clientPanel);
            // Each branch recomputes visibility, so unticking the last section hides the empty tab
            // pane.
            tabs.setVisible(tabs.getTabCount() > 0);
        }
        else if (e.getSource().equals(companyCheck))
        {
            if (companyCheck.isSelected())
            {
                // The insert index counts checked sections that come before this one; with client
                // ticked the company tab goes to index 1, otherwise to 0.
                tabs.add(UIManager.getStrings().get(1461),companyPanel,
                    (clientCheck.isSelected()?1:0));
                tabs.setSelectedComponent(companyPanel);
            }
            else
                tabs.remove(companyPanel);
            tabs.setVisible(tabs.getTabCount() > 0);
        }
        else if (e.getSource().equals(autoCheck))
        {
            if (autoCheck.isSelected())
            {
                // Auto counts client and company: with both ticked the index is 1 + 1 = 2.
                tabs.add(UIManager.getStrings().get(719),autoPanel,
                    (clientCheck.isSelected()?1:0)+(companyCheck.isSelected()?1:0));
                tabs.setSelectedComponent(autoPanel);
            }
            else
                tabs.remove(autoPanel);
            tabs.setVisible(tabs.getTabCount() > 0);
        }
        else if (e.getSource().equals(agroCheck))
        {
            if (agroCheck.isSelected())
            {
                // For example, with client and auto ticked and company not, the index is 1 + 0 + 1
                // = 2, which puts agro after the two existing tabs.
                tabs.add(UIManager.getStrings().get(1334),agroPanel,
                    (clientCheck.isSelected()?1:0)+(companyCheck.isSelected()?1:0)+(autoCheck.isSelected()?1:0));
                tabs.setSelectedComponent(agroPanel);
                // Here the crop box follows only the upload checkbox's selection, without the
                // visibility check that showDeviceInfo applies.
                agroCropPanel.setVisible(agroCropUploadCheck.isSelected());
            }
            else
                tabs.remove(agroPanel);
            tabs.setVisible(tabs.getTabCount() > 0);
        }
        else if (e.getSource().equals(motoNotifyCheck))
            motoNotifyField.setEnabled(motoNotifyCheck.isSelected());
        else if (e.getSource().equals(distanceNotifyCheck))
            distanceNotifyField.setEnabled(distanceNotifyCheck.isSelected());
        else if (e.getSource().equals(agroCropUploadCheck))
            agroCropPanel.setVisible(agroCropUploadCheck.isSelected());
        else if (e.getSource().equals(vehicleField) && vehicleSelector != null)
        {
            String result = null;
            // The field's action command picks between opening the picker and clearing; any other
            // command leaves the choice unchanged.
            switch (e.getActionCommand())
            {
            case "ACTION_SELECT_BTN":
                // The picker opens at the current vehicle's group and id, or at 0 and 0 when none
                // is chosen; its choice is applied only when it returns ACTION_OK.
                result = vehicleSelector.pickVehicleAt(selectedVehicle!=null?selectedVehicle.catalogVehicleGroupId:0, selectedVehicle!=null?selectedVehicle.id:0);
                if (result!=null && result.equals("ACTION_OK"))
                    setVehicle(vehicleSelector.getSelectedVehicle());
                break;
            case "ACTION_CLEAR_BTN":
                setVehicle((CatalogVehicle)null);
                break;
            }
        }
        else if ((e.getSource().equals(companyField) || e.getSource().equals(companyDepartmentField)) && companySelector != null)
        {
            String result = null;
            switch (e.getActionCommand())
            {
            case "ACTION_SELECT_BTN":
                // Preset company is the chosen company, else the chosen department's company, else
                // 0; preset department is the chosen department's id or 0.
                result = companySelector.showWithPresets(selectedCompany!=null?(selectedCompany.id):(selectedDepartment!=null?selectedDepartment.catalogCompanyId:0), selectedDepartment!=null?selectedDepartment.id:0);
                if (result!=null && result.equals("ACTION_OK"))
                {
                    CatalogCompany company = companySelector.getSelectedCompany();
                    CatalogDepartment department = companySelector.getSelectedDepartment();
                    // A chosen department wins, and the department's own company is then used.
                    // setCompanyDepartment leaves selectedCompany as it was, so it is cleared here.
                    if (department != null)
                    {
                        selectedCompany = null;
                        setCompanyDepartment(department);
                    }
                    else
                        setCompany(company);
                }
                break;
            case "ACTION_CLEAR_BTN":
                // Clearing from either field clears both, since setCompany resets the department.
                setCompany((CatalogCompany)null);
                break;
            }
        }
        else if (e.getSource().equals(agroField) && agroSelector != null)
        {
            String result = null;
            switch (e.getActionCommand())
            {
            case "ACTION_SELECT_BTN":
                // The equipment picker opens at the current equipment's group and id, or 0 and 0,
                // and its choice is applied only on ACTION_OK.
                result = agroSelector.openAt(selectedAgroEquipment!=null?selectedAgroEquipment.agroEquipmentGroupId:0, selectedAgroEquipment!=null?(selectedAgroEquipment.id):0);
                if (result!=null && result.equals("ACTION_OK"))
                    setAgroEquipment(agroSelector.getSelectedEquipment());
                break;
            case "ACTION_CLEAR_BTN":
                setAgroEquipment((AgroEquipment)null);
                break;
            }
        }
        else if (e.getSource().equals(saveButton))
        {
            // Builds an entry from the form and replaces the stored info it equals, or appends it
            // after growing the array by one, e.g. length 3 becomes 4 with the entry in slot 3.
            // The search loop has no break, so when several slots are equal the last one is
            // replaced.
            DeviceInfoItem entry = currentDeviceEntry();
            int index = -1;
            if (device.getDeviceInfos() != null)
                for (int i = 0; i < device.getDeviceInfos().length; i++)
                    if (entry.equals(device.getDeviceInfos()[i]))
                        index = i;
           // Replacing in place does not rebuild the combo; only the append path calls
           // refreshDeviceList.
           if (index >= 0)
               device.getDeviceInfos()[index] = entry.getInfo();
           else
            {
                if (device.getDeviceInfos() == null)
                    device.setDeviceInfos(new BDeviceInfo[]{entry.getInfo()});
                else
                {
                    device.setDeviceInfos(Arrays.copyOf(device.getDeviceInfos(),device.getDeviceInfos().length + 1));
                    device.getDeviceInfos()[device.getDeviceInfos().length - 1] = entry.getInfo();
                }
                refreshDeviceList();
           }
            // An entry with endDate 0 also becomes the device's current info, which getValue and
            // refreshDeviceList then use.
            if (entry.getInfo().endDate == 0)
                device.setDeviceInfo(entry.getInfo());
           deviceCombo.setSelectedItem(entry);
        }
        else if (e.getSource().equals(selectButton))
        {
            // Only a DeviceInfoItem selection is loaded into the form; anything else in the combo
            // is ignored.
            Object sel = deviceCombo.getSelectedItem();
            if (sel != null && sel instanceof DeviceInfoItem)
            {
                DeviceInfoItem item = (DeviceInfoItem)sel;
                showDeviceInfo(item.getInfo());
            }
        }
        else if (e.getSource().equals(deleteButton))
        {
            Object sel = deviceCombo.getSelectedItem();
            if (sel != null && sel instanceof DeviceInfoItem)
            {
                DeviceInfoItem item = (DeviceInfoItem)sel;
                // Deleting only zeroes deviceId: the entry stays in the device's array and
                // refreshDeviceList leaves it out from then on.
                item.getInfo().deviceId = 0;
                refreshDeviceList();
           }
        }
    }
    
    /**
     * Wraps the whole form as one BDeviceInfo for this device id, with endDate encoded from the
     * end-date box and a null date when it is empty. Only the save button calls this, and it
     * exists only with showDeviceList, so the section checkboxes used below are non-null here.
     */
    private DeviceInfoItem currentDeviceEntry()
    {
        return new DeviceInfoItem(this,
            new BDeviceInfo(device.getId(),(endDateBox != null) ? CommonUtils.encodeDate((endDateBox.getSelectedItem() != null) ? ((GDateTimeComboBoxItem)endDateBox.getSelectedItem()).getDate() : null):null,
            clientCheck.isSelected(), buildClientInfo(),
            companyCheck.isSelected(), buildCompanyInfo(),
            autoCheck.isSelected(), buildAutoInfo(),
            agroCheck.isSelected(), buildAgroInfo())
        );
    }

    /**
     * Returns null when the client checkbox exists but is disabled, as in a read-only panel. With
     * no checkbox at all (showDeviceList off) it always builds, copying the nine text fields in
     * order.
     */
    private BDeviceClientInfo buildClientInfo()
    {
        if (clientCheck != null && !clientCheck.isEnabled())
            return null;
        return new BDeviceClientInfo(
            clientFioField.getText(),
            clientPhone1Field.getText(),
            clientPhone2Field.getText(),
            clientPhone3Field.getText(),
            clientPhone4Field.getText(),
            clientPhone5Field.getText(),
            clientPinField.getText(),
            clientQuestionField.getText(),
            clientAnswerField.getText()
            );
    }

    /**
     * The company id prefers selectedCompany, then the chosen department's company, else 0; the
     * department id is the department's or 0. For instance, a department of company 7 picked alone
     * yields company 7 with that department's id.
     */
    private BDeviceCompanyInfo buildCompanyInfo()
    {
        if (companyCheck != null && !companyCheck.isEnabled())
            return null;
        return new BDeviceCompanyInfo(
            selectedCompany!=null?selectedCompany.id:(selectedDepartment!=null?selectedDepartment.catalogCompanyId:0),
            selectedDepartment!=null?selectedDepartment.id:0);
    }

    /**
     * Returns null for a disabled auto checkbox. Each number is parsed in its own try block, so
     * one bad entry zeroes only itself: "7.5" gives 7.5, while "" or "abc" gives 0.
     */
    private BDeviceAutoInfo buildAutoInfo()
    {
        if (autoCheck != null && !autoCheck.isEnabled())
            return null;
        
        double fuelNorm = 0;
        try
        {
            fuelNorm = Double.parseDouble(fuelNormField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        // Notification values are parsed only while their checkbox is ticked; otherwise 0 is
        // stored, which showDeviceInfo loads back as unchecked.
        int motoNotfi = 0;
        try
        {
            if (motoNotifyCheck.isSelected())
                motoNotfi = Integer.parseInt(motoNotifyField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        int distenceNotfi = 0;
        try
        {
            if (distanceNotifyCheck.isSelected())
                distenceNotfi = Integer.parseInt(distanceNotifyField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        // valuePcField is parsed with Integer.parseInt, so "2.5" fails and stores 0; the six
        // fields that follow accept decimals.
        int value_pc = 0;
        try
        {
            value_pc = Integer.parseInt(valuePcField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        double value_gr = 0;
        try
        {
            value_gr = Double.parseDouble(valueGrField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        double value_kg = 0;
        try
        {
            value_kg = Double.parseDouble(valueKgField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        double value_tn = 0;
        try
        {
            value_tn = Double.parseDouble(valueTnField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        double value_sm_cub = 0;
        try
        {
            value_sm_cub = Double.parseDouble(valueSmCubField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        double value_dm_cub = 0;
        try
        {
            value_dm_cub = Double.parseDouble(valueDmCubField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        double value_mt_cub = 0;
        try
        {
            value_mt_cub = Double.parseDouble(valueMtCubField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        // Dates are encoded only when the selected item carries a date, otherwise encodeDate gets
        // null. A CAN combo index above 0 stores that sensor's internalNumber cast to int; index 0
        // stores 0.
        BDeviceAutoInfo result = new BDeviceAutoInfo(
            selectedVehicle!=null?(selectedVehicle.id):0,
            autoSerialField.getText(),
            autoYearField.getText(),
            autoGovNumberField.getText(),
            autoBodyGovNumberField.getText(),
            autoColorNameField.getText(),
            autoColorRgbField.getText(),
            autoTechCondArea.getText(),
            CommonUtils.encodeDate((repairDateBox.getSelectedItem()!=null&&((GDateTimeComboBoxItem)repairDateBox.getSelectedItem()).getDate()!=null)?((GDateTimeComboBoxItem)repairDateBox.getSelectedItem()).getDate():null),
            null, 0,
            null, 0,
            null, 0,
            null, 0,
            null, 0,
            autoRentCheck.isSelected(),
            fuelNorm,
            rfidField.getText(),
            CommonUtils.encodeDate(motoStartDateBox.getSelectedItem() != null&& ((GDateTimeComboBoxItem)motoStartDateBox.getSelectedItem()).getDate()!=null ? ((GDateTimeComboBoxItem)motoStartDateBox.getSelectedItem()).getDate() : null),
            CommonUtils.encodeDate(distanceStartDateBox.getSelectedItem() != null && ((GDateTimeComboBoxItem)distanceStartDateBox.getSelectedItem()).getDate()!=null ? ((GDateTimeComboBoxItem)distanceStartDateBox.getSelectedItem()).getDate() : null),
            motoNotfi,
            distenceNotfi,
            canSensorCombo.getSelectedIndex()>0?((int)((DeviceSensor)(canSensorCombo.getSelectedItem())).internalNumber):0,
            1.0,
            value_pc,
            value_gr,
            value_kg,
            value_tn,
            value_sm_cub,
            value_dm_cub,
            value_mt_cub
        );
        // The constructor receives 1.0 in the CAN factor position; parsable factor text then
        // overwrites autoCalcDistanceCANFactor, and a parse failure leaves whatever the
        // constructor set.
        try
        {
            result.autoCalcDistanceCANFactor = Double.parseDouble(canFactorField.getText());
        }
        catch (NumberFormatException e)
        {
        }
        
        return result;
    }

    /**
     * Returns null for a disabled agro checkbox; otherwise starts from the equipment id (0 with
     * none) and the work-unit sensor number (0 for index 0).
     */
    private BDeviceAgroInfo buildAgroInfo()
    {
        if (agroCheck != null && !agroCheck.isEnabled())
            return null;
        BDeviceAgroInfo result = new BDeviceAgroInfo(
            selectedAgroEquipment!=null?(selectedAgroEquipment.id):0,
            agroWorkUnitCombo.getSelectedIndex()>0?((int)((DeviceSensor)(agroWorkUnitCombo.getSelectedItem())).internalNumber):0
        );
        // The upload flag is read from the checkbox only while that checkbox is offered; otherwise
        // it keeps the constructor's value, and the crop fields below are filled only if the flag
        // ends up true.
        if (agroCropUploadCheck.isVisible())
            result.agroCropUpload = agroCropUploadCheck.isSelected();
        if (result.agroCropUpload)
        {
            result.agroCropStreamScales = cropStreamScalesCheck.isSelected();
            result.agroCropReloader = cropReloaderCheck.isSelected();
            result.agroCropStatusUploadSensorNumber = cropStatusSensorCombo.getSelectedIndex()>0?((int)((DeviceSensor)(cropStatusSensorCombo.getSelectedItem())).internalNumber):0;
            result.agroCropValueUploadSensorNumber = cropValueSensorCombo.getSelectedIndex()>0?((int)((DeviceSensor)(cropValueSensorCombo.getSelectedItem())).internalNumber):0;
            // A crop factor that does not parse leaves agroCropValueUploadFactor at the value the
            // constructor gave it.
            try
            {
                result.agroCropValueUploadFactor = Double.parseDouble(cropValueFactorField.getText());
            }
            catch (NumberFormatException e)
            {
            }
            result.agroCropDownloadRFIDNumber = cropRfidCombo.getSelectedIndex()>0?((int)((DeviceSensor)(cropRfidCombo.getSelectedItem())).internalNumber):0;
        }
        return result;
    }
    
    /**
     * Returns eight values: auto flag, auto info, client flag, client info, company flag, company
     * info, agro flag, agro info. With no end date chosen the form supplies them, each flag
     * falling back to the device's own when its checkbox does not exist; with a dated entry in the
     * box the device's current values are returned as stored.
     */
    public Object getValue()
    {
        // The form counts as the current entry when there is no end-date box, nothing is selected,
        // or the selected item has no date.
        final boolean currentEntry = (endDateBox == null || endDateBox.getSelectedItem() == null || ((GDateTimeComboBoxItem)endDateBox.getSelectedItem()).getDate() == null);
        if (currentEntry)
        {
            Object[] entries = new Object[8];
            entries[0] = (autoCheck != null ? autoCheck.isSelected() : device.isAuto() );
            entries[1] = buildAutoInfo();
            entries[2] = (clientCheck != null ? clientCheck.isSelected() : device.isClient());
            entries[3] = buildClientInfo();
            entries[4] = (companyCheck != null ? companyCheck.isSelected() : device.isCompany() );
            entries[5] = buildCompanyInfo();
            entries[6] = (agroCheck != null ? agroCheck.isSelected() : device.isAgro() );
            entries[7] = buildAgroInfo();
            return entries;
        }
        else
            return new Object[]{device.isAuto(),device.getAutoInfo(),device.isClient(),device.getClientInfo(),device.isCompany(),device.getCompanyInfo(),device.isAgro(),device.getAgroInfo()};
    }

    /**
     * Stores the choice and shows it together with its group name, looked up through
     * vehicleSelector and blank when the group is not found; null blanks both fields. Both callers
     * check vehicleSelector for null first.
     */
    private void setVehicle(CatalogVehicle vehicle)
    {
        selectedVehicle = vehicle;
        if (vehicle != null)
        {
            vehicleField.setText(vehicle.toString());
            CatalogVehicleGroup group = vehicleSelector.getDataManager().getVehicleGroup(vehicle.catalogVehicleGroupId);
            vehicleGroupField.setText(group!=null?group.toString():"");
        }
        else
        {
            vehicleField.setText("");
            vehicleGroupField.setText("");
        }
    }
    
    /**
     * Stores the company and then always resets the department, so picking a company alone drops
     * an earlier department choice.
     */
    private void setCompany(CatalogCompany company)
    {
        selectedCompany = company;
        if (company != null)
            companyField.setText(company.toString());
        else
            companyField.setText("");
        setCompanyDepartment((CatalogDepartment)null);
    }

    /**
     * Stores the department and overwrites the company text with the department's own company,
     * blank if that is not found, without changing selectedCompany; null only blanks the
     * department text.
     */
    private void setCompanyDepartment(CatalogDepartment department)
    {
        selectedDepartment = department;
        if (department != null)
        {
            companyDepartmentField.setText(department.toString());
            CatalogCompany company = companySelector.getDataManager().getCompany(department.catalogCompanyId);
            companyField.setText(company!=null?company.toString():"");
        }
        else
            companyDepartmentField.setText("");
    }

    /**
     * Shows the equipment and its full group name from agroSelector's data model, blank when the
     * name is null; null blanks both fields. Both callers check agroSelector for null first.
     */
    private void setAgroEquipment(AgroEquipment equipment)
    {
        selectedAgroEquipment = equipment;
        if (equipment != null)
        {
            agroField.setText(equipment.toString());
            String group = agroSelector.getDataModel().getAgroEquipmentGroupFullName(equipment.agroEquipmentGroupId);
            agroGroupField.setText(group!=null?group:"");
        }
        else
        {
            agroField.setText("");
            agroGroupField.setText("");
        }
    }
}
