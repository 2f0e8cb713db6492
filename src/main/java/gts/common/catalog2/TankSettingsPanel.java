/*
 * Edits the tank settings of a device configuration in a Swing panel. The configuration is the
 * result of copy() on the given DeviceConfig, or a new DeviceConfig when none is passed. The
 * constructor builds the widgets, lays them out and fills them from that object. The layout is
 * eight TankPanel tabs plus one settings tab holding the calculation tank, the fueler options, a
 * combined tank code made of five combo boxes, norm fields and the tachometer sensor and factor.
 * While the user edits, actionPerformed keeps the code combos and the fueler controls consistent.
 * getValue checks tank names, the code's format and which tanks it uses, writes every widget back
 * into the held configuration and returns it; on bad input it shows an error dialog and throws
 * DataException.
 */
package gts.common.catalog2;

import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.UIManager;
import gts.common.device.DeviceConfig;
import gts.common.device.DeviceSensor;
import gts.common.device.InternalNumberComparator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Acts as a ValueProvider, so an owner reads the result through getValue and the caption through
 * getTitle. It is also the ActionListener for its own code combos and fueler checkbox.
 */
public class TankSettingsPanel extends GComponent implements ValueProvider, ActionListener {
   
    /**
     * Keys 0 to 9: key 0 is the blank choice, keys 1 to 8 are one-based tank numbers (the label №1
     * has key 1), and key 9 is one extra labelled choice. getValue stores the selected key as
     * tankCalcNumber.
     */
    private GComboBoxItem[] tankCalcItems;
    /**
     * The first item has an empty-string key, and the tanks follow with zero-based keys 0 to 7.
     * Each tank therefore sits at index key + 1: №3 has key 2 at index 3. applyTankCode indexes
     * the array with this offset, and buildTankCode skips index 0.
     */
    private GComboBoxItem[] tankSelectItems;
    /**
     * Sign choices for the code combos: a blank item and the keys "+" and "-". A sign key is
     * appended to the code as-is, so the blank key adds nothing.
     */
    private GComboBoxItem[] signItems;
    /**
     * Key 0 is the blank choice, and keys 1 to 8 are one-based tank numbers, as in tankCalcItems
     * but without the extra ninth entry.
     */
    private GComboBoxItem[] fuelerTankItems;
    
    /**
     * Returned unchanged by getTitle.
     */
    private String settingsName;
    
    /**
     * Working configuration that the widgets are loaded from and written back into. getValue
     * returns this same object each time it succeeds.
     */
    private DeviceConfig deviceConfig;
    /**
     * Sensors offered for the tachometer. It must not be null, because initializeComponents adds
     * all of its elements to a new list.
     */
    private List sensors;
    
    /**
     * One panel per tank tab, tank0Panel to tank7Panel. The digit n in a tank code refers to
     * tankNPanel and to the deviceConfig fields tankN*.
     */
    private TankPanel tank0Panel;
    private TankPanel tank1Panel;
    private TankPanel tank2Panel;
    private TankPanel tank3Panel;
    private TankPanel tank4Panel;
    private TankPanel tank5Panel;
    private TankPanel tank6Panel;
    private TankPanel tank7Panel;

    /**
     * Holds the eight tank tabs followed by the settings page, in that order.
     */
    private GTabbedPane tabs;
    private GNumberFloatUnsignedField tankFNormMoveField;
    private GNumberFloatUnsignedField tankFNormStopField;
    private GComboBox tankCalcNumberBox;
    private GCheckBox fuelerCheckBox;
    private GComboBox fuelerTankNumberBox;
    private GNumberUnsignedField fuelerFuelTypeField;
    /**
     * The five code combos read left to right as digit, sign, digit, sign, digit. This matches the
     * character positions 0 to 4 of the tank code string.
     */
    private GComboBox codeDigit0Box;
    private GComboBox codeDigit1Box;
    private GComboBox codeDigit2Box;
    private GComboBox codeSign0Box;
    private GComboBox codeSign1Box;
    /**
     * Built empty here; initializeComponents fills it with DeviceSensor objects.
     */
    private GComboBox tachometerSensorBox;
    private GNumberFloatUnsignedField tachometerFactorField;
    
    /**
     * The three setup calls must run in this order: layoutComponents adds the widgets that
     * createComponents builds, and initializeComponents selects values in combos whose item arrays
     * already exist.
     */
    public TankSettingsPanel(String settingsName, DeviceConfig deviceConfig, List sensors) {
        
        this.settingsName = settingsName;
        
        // With no config passed, a fresh DeviceConfig gives initializeComponents fields to read
        // instead of a null reference.
        this.deviceConfig = (deviceConfig != null ? deviceConfig.copy() : new DeviceConfig());
        this.sensors = sensors;
        super(new GridBagLayout(), false);

        createComponents();
        layoutComponents();
        initializeComponents();
    }
    
    @Override
    protected void createComponents() {
        super.createComponents();
        
        // Built before any combo box that uses it, since the GComboBox constructors take these
        // arrays.
        tankCalcItems = new GComboBoxItem[] {
            new GComboBoxItem(0, ""),
            new GComboBoxItem(1, UIManager.getStrings().get(710) + " №1"),
            new GComboBoxItem(2, UIManager.getStrings().get(710) + " №2"),
            new GComboBoxItem(3, UIManager.getStrings().get(710) + " №3"),
            new GComboBoxItem(4, UIManager.getStrings().get(710) + " №4"),
            new GComboBoxItem(5, UIManager.getStrings().get(710) + " №5"),
            new GComboBoxItem(6, UIManager.getStrings().get(710) + " №6"),
            new GComboBoxItem(7, UIManager.getStrings().get(710) + " №7"),
            new GComboBoxItem(8, UIManager.getStrings().get(710) + " №8"),
            new GComboBoxItem(9, UIManager.getStrings().get(1958))
        };
        
        // Shared by all three digit combos of the tank code. Example: index 1 is key 0 (№1) and
        // index 8 is key 7 (№8).
        tankSelectItems = new GComboBoxItem[] {
            new GComboBoxItem("", ""),
            new GComboBoxItem(0, UIManager.getStrings().get(710) + " №1"),
            new GComboBoxItem(1, UIManager.getStrings().get(710) + " №2"),
            new GComboBoxItem(2, UIManager.getStrings().get(710) + " №3"),
            new GComboBoxItem(3, UIManager.getStrings().get(710) + " №4"),
            new GComboBoxItem(4, UIManager.getStrings().get(710) + " №5"),
            new GComboBoxItem(5, UIManager.getStrings().get(710) + " №6"),
            new GComboBoxItem(6, UIManager.getStrings().get(710) + " №7"),
            new GComboBoxItem(7, UIManager.getStrings().get(710) + " №8")
        };
        
        signItems = new GComboBoxItem[] {
            new GComboBoxItem("", ""),
            new GComboBoxItem("+", "+"),
            new GComboBoxItem("-", "-")
        };
        
        fuelerTankItems = new GComboBoxItem[] {
            new GComboBoxItem(0, ""),
            new GComboBoxItem(1, UIManager.getStrings().get(710) + " №1"),
            new GComboBoxItem(2, UIManager.getStrings().get(710) + " №2"),
            new GComboBoxItem(3, UIManager.getStrings().get(710) + " №3"),
            new GComboBoxItem(4, UIManager.getStrings().get(710) + " №4"),
            new GComboBoxItem(5, UIManager.getStrings().get(710) + " №5"),
            new GComboBoxItem(6, UIManager.getStrings().get(710) + " №6"),
            new GComboBoxItem(7, UIManager.getStrings().get(710) + " №7"),
            new GComboBoxItem(8, UIManager.getStrings().get(710) + " №8")  
        };
        
        // The tank tabs are created here but filled only in initializeComponents.
        tank0Panel = new TankPanel();
        tank1Panel = new TankPanel();
        tank2Panel = new TankPanel();
        tank3Panel = new TankPanel();
        tank4Panel = new TankPanel();
        tank5Panel = new TankPanel();
        tank6Panel = new TankPanel();
        tank7Panel = new TankPanel();
        
        tankCalcNumberBox = new GComboBox(tankCalcItems);
        
        fuelerTankNumberBox = new GComboBox(fuelerTankItems);
                
        tankFNormMoveField = new GNumberFloatUnsignedField();
        tankFNormMoveField.setPreferredSize(new Dimension(80, 0));
        
        tankFNormStopField = new GNumberFloatUnsignedField();
        tankFNormStopField.setPreferredSize(new Dimension(80, 0));
        
        // The checkbox reports to actionPerformed, which enables, disables and clears the fueler
        // tank and fuel type inputs.
        fuelerCheckBox = new GCheckBox(UIManager.getStrings().get(2322));
        fuelerCheckBox.addActionListener(this);
        
        fuelerTankNumberBox = new GComboBox(fuelerTankItems);
        fuelerFuelTypeField = new GNumberUnsignedField(true);
        fuelerFuelTypeField.setPreferredSize(new Dimension(100, 0));
        
        // Each code combo reports to actionPerformed, which clears later parts of the code when an
        // earlier digit is blanked. applyTankCode detaches these listeners while it sets values.
        codeDigit0Box = new GComboBox(tankSelectItems);
        codeDigit0Box.addActionListener(this);
        codeSign0Box = new GComboBox(signItems);
        codeSign0Box.addActionListener(this);
        codeDigit1Box = new GComboBox(tankSelectItems);
        codeDigit1Box.addActionListener(this);
         codeSign1Box = new GComboBox(signItems);
        codeSign1Box.addActionListener(this);
        codeDigit2Box = new GComboBox(tankSelectItems);
        codeDigit2Box.addActionListener(this);
        
        tachometerSensorBox = new GComboBox();
        
        tachometerFactorField = new GNumberFloatUnsignedField();
        tachometerFactorField.setPreferredSize(new Dimension(80, 0));
        
        // Tabs are added in layoutComponents, after every tank panel exists.
        tabs = new GTabbedPane();
    }
    
    @Override
    protected void layoutComponents() {
        // Builds four titled sections on one settings page, then places the eight tank tabs and
        // that page into the tab pane that fills this component.
        super.layoutComponents();
               
        /* панель выбора резервуара для расчета */
        GComponent calcPanel = new GComponent(new GridBagLayout());
        // The calculation section is one row: a right-aligned label, the calc tank combo, and a
        // spacer.
        calcPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1959)));
        
        GridBagConstraints calcPanelGC = new GridBagConstraints();
        calcPanelGC.gridx = 0; calcPanelGC.gridy = 0; calcPanelGC.insets = new Insets(0, 5, 5, 0);
        calcPanelGC.fill = GridBagConstraints.BOTH; calcPanelGC.anchor = GridBagConstraints.CENTER;
        
        calcPanel.add(GLabel.newInstance(UIManager.getStrings().get(710) + ":",
                SwingConstants.RIGHT), calcPanelGC);
        calcPanelGC.gridx += 1; calcPanelGC.insets = new Insets(0, 2, 5, 5);
        calcPanel.add(tankCalcNumberBox, calcPanelGC);
        calcPanelGC.gridx += 1; calcPanelGC.weightx = 1.0;
        // weightx 1.0 makes the spacer take all spare width, so the label and combo stay packed at
        // the left.
        calcPanel.add(new GSpaceComponent(), calcPanelGC);
        
        /* панель заправщика */
        GComponent fuelerPanel = new GComponent(new GridBagLayout());
        fuelerPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(2322)));
        
        GridBagConstraints fuelerPanelGC = new GridBagConstraints();
        // Row 0 holds the fueler checkbox across two columns, without stretching, at the line
        // start.
        fuelerPanelGC.gridx = 0; fuelerPanelGC.gridy = 0; fuelerPanelGC.gridwidth = 2; fuelerPanelGC.insets = new Insets(0, 5, 5, 5);
        fuelerPanelGC.fill = GridBagConstraints.NONE; fuelerPanelGC.anchor = GridBagConstraints.LINE_START;
        
        fuelerPanel.add(fuelerCheckBox, fuelerPanelGC);
        
        // Rows 1 and 2 go back to single columns, with a label in column 0 and its input in column
        // 1.
        fuelerPanelGC.gridy += 1; fuelerPanelGC.gridwidth = 1; fuelerPanelGC.insets = new Insets(0, 5, 5, 0);
        fuelerPanelGC.fill = GridBagConstraints.BOTH; fuelerPanelGC.anchor = GridBagConstraints.CENTER;
        
        fuelerPanel.add(GLabel.newInstance(UIManager.getStrings().get(710) + ":",
                SwingConstants.RIGHT), fuelerPanelGC);
        
        fuelerPanelGC.gridx += 1; fuelerPanelGC.insets = new Insets(0, 2, 5, 5);
        fuelerPanel.add(fuelerTankNumberBox, fuelerPanelGC);
        
        fuelerPanelGC.gridx = 0; fuelerPanelGC.gridy += 1; fuelerPanelGC.insets = new Insets(0, 5, 5, 0);
        fuelerPanel.add(GLabel.newInstance(UIManager.getStrings().get(1633) + ":",
                SwingConstants.RIGHT), fuelerPanelGC);
        fuelerPanelGC.gridx += 1; fuelerPanelGC.insets = new Insets(0, 2, 5, 5);
        fuelerPanel.add(fuelerFuelTypeField, fuelerPanelGC);
        
        // At this point gridy is 2, so gridheight becomes 3. The spacer placed at row 0, column 2
        // then covers all three rows and absorbs extra width for the whole section.
        fuelerPanelGC.gridx += 1; fuelerPanelGC.gridheight = fuelerPanelGC.gridy + 1;
        fuelerPanelGC.gridy = 0; fuelerPanelGC.weightx = 1.0;
        fuelerPanel.add(new GSpaceComponent(), fuelerPanelGC);
        
        /* панель кода резервуаров */
        GComponent codePanel = new GComponent(new GridBagLayout());
        codePanel.setBorder(new GTitledBorder(UIManager.getStrings().get(467)));
       
        /* Панель cо списками для выбора кода резервуаров */
        GComponent codeButtonsPanel = new GComponent(new GridBagLayout());
        GridBagConstraints buttonsPanelGC = new GridBagConstraints();
        buttonsPanelGC.fill = GridBagConstraints.NONE;
        buttonsPanelGC.anchor = GridBagConstraints.LINE_START;
        buttonsPanelGC.gridx = 0; buttonsPanelGC.gridy = 0; buttonsPanelGC.weightx = 0.0;
        buttonsPanelGC.insets = new Insets(0, 0, 0, 0);
        
        codeButtonsPanel.add(codeDigit0Box, buttonsPanelGC);
        buttonsPanelGC.gridx += 1;
        codeButtonsPanel.add(codeSign0Box, buttonsPanelGC);
        buttonsPanelGC.gridx += 1;
        codeButtonsPanel.add(codeDigit1Box, buttonsPanelGC);
        buttonsPanelGC.gridx += 1;
        codeButtonsPanel.add(codeSign1Box, buttonsPanelGC);
        buttonsPanelGC.gridx += 1;
        codeButtonsPanel.add(codeDigit2Box, buttonsPanelGC);
        
        /* Панель c нормируемыми переменными */
        GComponent fuelNormPanel = new GComponent(new GridBagLayout());
        fuelNormPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1325)));
        
        GridBagConstraints fuelNormGC = new GridBagConstraints();
        fuelNormGC.gridx = 0; fuelNormGC.gridy = 0; fuelNormGC.insets = new Insets(0, 5, 0, 0);
        fuelNormGC.fill = GridBagConstraints.BOTH;
        
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(149) + ":",
                              SwingConstants.RIGHT), fuelNormGC);
        fuelNormGC.gridx += 1; fuelNormGC.insets = new Insets(0, 2, 0, 0);
        // The field is switched to fill NONE, so it keeps its preferred width of 80 and is not
        // stretched by the grid.
        fuelNormGC.fill = GridBagConstraints.NONE; fuelNormGC.anchor = GridBagConstraints.LINE_START;
        fuelNormPanel.add(tankFNormMoveField, fuelNormGC);
        fuelNormGC.gridx += 1;
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1330), 
                              SwingConstants.RIGHT), fuelNormGC);
        
        fuelNormGC.gridx = 0; fuelNormGC.gridy += 1; fuelNormGC.insets = new Insets(5, 5, 5, 0);
        fuelNormGC.fill = GridBagConstraints.BOTH;
        
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(147) + ":",
                              SwingConstants.RIGHT), fuelNormGC);
        fuelNormGC.gridx += 1; fuelNormGC.insets = new Insets(5, 2, 5, 0);
        fuelNormGC.fill = GridBagConstraints.NONE; fuelNormGC.anchor = GridBagConstraints.LINE_START;
        fuelNormPanel.add(tankFNormStopField, fuelNormGC);
        fuelNormGC.gridx += 1; 
        fuelNormPanel.add(GLabel.newInstance(UIManager.getStrings().get(1331), 
                              SwingConstants.RIGHT), fuelNormGC);
        
        fuelNormGC.gridx += 1; fuelNormGC.gridx += 1; fuelNormGC.gridheight = fuelNormGC.gridy;
        fuelNormGC.gridy = 0;
        // Weight 1.0 in both directions lets this spacer take the spare room, so the two norm rows
        // stay at the top left.
        fuelNormGC.weightx = 1.0; fuelNormGC.weighty = 1.0; fuelNormGC.fill = GridBagConstraints.BOTH;
        
        fuelNormPanel.add(new GSpaceComponent(), fuelNormGC);
               
        GridBagConstraints codePanelGC = new GridBagConstraints();
        
        /* Добавляем панели codeButtonsPanel и fuelNormPanel */
        codePanelGC.gridx = 0; codePanelGC.gridy = 0; codePanelGC.insets = new Insets(0, 5, 5, 5);
        codePanelGC.fill = GridBagConstraints.NONE; codePanelGC.anchor = GridBagConstraints.LINE_START;
        // The combo row is anchored to the line start and not stretched. The norm section below it
        // gets weightx 1.0 and fills the width.
        codePanel.add(codeButtonsPanel, codePanelGC);
        codePanelGC.gridy += 1; codePanelGC.weightx = 1.0; 
        codePanelGC.fill = GridBagConstraints.BOTH; codePanelGC.anchor = GridBagConstraints.CENTER;
        codePanel.add(fuelNormPanel, codePanelGC);
       
        /* панель тахометра */
        GComponent tachometerPanel = new GComponent(new GridBagLayout());
        tachometerPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(450)));
        
        GridBagConstraints topPanelGC = new GridBagConstraints();
        topPanelGC.gridx = 0; topPanelGC.gridy = 0; topPanelGC.insets = new Insets(0, 5, 0, 0);
        topPanelGC.fill = GridBagConstraints.BOTH; topPanelGC.anchor = GridBagConstraints.CENTER;
        
        tachometerPanel.add(GLabel.newInstance(UIManager.getStrings().get(710) + ":",
                SwingConstants.RIGHT), topPanelGC);
        topPanelGC.gridx += 1; topPanelGC.insets = new Insets(0, 2, 0, 5);
        tachometerPanel.add(tachometerSensorBox, topPanelGC);
        topPanelGC.gridx = 0; topPanelGC.gridy += 1; topPanelGC.insets = new Insets(5, 5, 5, 0);
        tachometerPanel.add(GLabel.newInstance(UIManager.getStrings().get(451) + ":",
                SwingConstants.RIGHT), topPanelGC);
        topPanelGC.gridx += 1; topPanelGC.insets = new Insets(5, 2, 5, 5);
        tachometerPanel.add(tachometerFactorField, topPanelGC);
        topPanelGC.gridx += 1; topPanelGC.gridheight = fuelerPanelGC.gridy + 1; topPanelGC.gridy = 0;
        topPanelGC.weightx = 1.0;
        tachometerPanel.add(new GSpaceComponent(), topPanelGC);
        
        /* Формируем страницу настроек */
        GComponent settingsPage = new GComponent(new GridBagLayout());
        
        GridBagConstraints settingsPageGC = new GridBagConstraints();
        settingsPageGC.gridx = 0; settingsPageGC.gridy = 0; settingsPageGC.insets = new Insets(5, 5, 0, 5);
        settingsPageGC.weightx = 1.0; settingsPageGC.fill = GridBagConstraints.BOTH;
        settingsPageGC.anchor = GridBagConstraints.CENTER;
        settingsPage.add(calcPanel, settingsPageGC);
        
        settingsPageGC.gridy += 1;
        settingsPage.add(fuelerPanel, settingsPageGC);
        
        settingsPageGC.gridy += 1;
        settingsPage.add(codePanel, settingsPageGC);
        
        // Only the last section gets a bottom inset; the sections above rely on the top inset of
        // the next one.
        settingsPageGC.gridy += 1; settingsPageGC.insets = new Insets(5, 5, 5, 5);
        settingsPage.add(tachometerPanel, settingsPageGC);
       
        settingsPageGC.gridy += 1;
        // The final spacer has weighty 1.0, so all vertical slack collects below the sections and
        // they stay at the top of the page.
        settingsPageGC.weighty = 1.0; settingsPageGC.insets = new Insets(0, 0, 0, 0);
        
        settingsPage.add(new GSpaceComponent(), settingsPageGC);
        
        
        /* Формируем табованю панель */         
        GridBagConstraints tabsGC = new GridBagConstraints();
        
        // Tab i (0 to 7) shows tank i + 1. The settings page is the ninth tab.
        tabs.add(" №1 ", tank0Panel);
        tabs.add(" №2 ", tank1Panel);
        tabs.add(" №3 ", tank2Panel); 
        tabs.add(" №4 ", tank3Panel);
        tabs.add(" №5 ", tank4Panel);
        tabs.add(" №6 ", tank5Panel);
        tabs.add(" №7 ", tank6Panel);
        tabs.add(" №8 ", tank7Panel);
        tabs.add(UIManager.getStrings().get(182), settingsPage);

        tabsGC.gridx = 0; tabsGC.gridy = 0;
        tabsGC.weightx = 1.0; tabsGC.weighty = 1.0;
        tabsGC.fill = GridBagConstraints.BOTH; tabsGC.insets = new Insets(5, 5, 5, 5);
        // The tab pane fills the whole component with a 5-pixel margin.
        add(tabs, tabsGC);
    }
    
    @Override
    protected void initializeComponents() {
        // Copies every deviceConfig field into its widget, then rebuilds the code combos and the
        // tachometer sensor list. Nothing is written back until getValue runs.
        super.initializeComponents();
        
        /* заполняем вкладки резервуаров */       
        tank0Panel.setFlag(deviceConfig.tank0On);
        tank0Panel.setComment(deviceConfig.tank0Name);
        tank0Panel.setMode(deviceConfig.tank0Type);
        tank0Panel.setRatio(deviceConfig.tank0Factor);
        tank0Panel.setScale(deviceConfig.tank0NormMove);
        tank0Panel.setBias(deviceConfig.tank0NormStop);
        tank0Panel.setRows(deviceConfig.tank0Tarirovka);
        tank0Panel.setValues(deviceConfig.tank0FilterSetting);
        
        tank1Panel.setFlag(deviceConfig.tank1On);
        tank1Panel.setComment(deviceConfig.tank1Name);
        tank1Panel.setMode(deviceConfig.tank1Type);
        tank1Panel.setRatio(deviceConfig.tank1Factor);
        tank1Panel.setScale(deviceConfig.tank1NormMove);
        tank1Panel.setBias(deviceConfig.tank1NormStop);
        tank1Panel.setRows(deviceConfig.tank1Tarirovka);
        tank1Panel.setValues(deviceConfig.tank1FilterSetting);
        
        tank2Panel.setFlag(deviceConfig.tank2On);
        tank2Panel.setComment(deviceConfig.tank2Name);
        tank2Panel.setMode(deviceConfig.tank2Type);
        tank2Panel.setRatio(deviceConfig.tank2Factor);
        tank2Panel.setScale(deviceConfig.tank2NormMove);
        tank2Panel.setBias(deviceConfig.tank2NormStop);
        tank2Panel.setRows(deviceConfig.tank2Tarirovka);
        tank2Panel.setValues(deviceConfig.tank2FilterSetting);
        
        tank3Panel.setFlag(deviceConfig.tank3On);
        tank3Panel.setComment(deviceConfig.tank3Name);
        // Tanks 3 to 7 are always shown with mode 0, and their mode combo is disabled, so the
        // stored tank3Type is not loaded and the user cannot change the mode there.
        tank3Panel.setMode((byte)0);
        tank3Panel.getModeCombo().setEnabled(false);
        tank3Panel.setRatio(deviceConfig.tank3Factor);
        tank3Panel.setScale(deviceConfig.tank3NormMove);
        tank3Panel.setBias(deviceConfig.tank3NormStop);
        tank3Panel.setRows(deviceConfig.tank3Tarirovka);
        tank3Panel.setValues(deviceConfig.tank3FilterSetting);
        
        tank4Panel.setFlag(deviceConfig.tank4On);
        tank4Panel.setComment(deviceConfig.tank4Name);
         tank4Panel.setMode((byte)0);
                tank4Panel.getModeCombo().setEnabled(false);
        tank4Panel.setRatio(deviceConfig.tank4Factor);
        tank4Panel.setScale(deviceConfig.tank4NormMove);
        tank4Panel.setBias(deviceConfig.tank4NormStop);
        tank4Panel.setRows(deviceConfig.tank4Tarirovka);
        tank4Panel.setValues(deviceConfig.tank4FilterSetting);
        
        tank5Panel.setFlag(deviceConfig.tank5On);
        tank5Panel.setComment(deviceConfig.tank5Name);
          tank5Panel.setMode((byte)0);
                tank5Panel.getModeCombo().setEnabled(false);
        tank5Panel.setRatio(deviceConfig.tank5Factor);
        tank5Panel.setScale(deviceConfig.tank5NormMove);
        tank5Panel.setBias(deviceConfig.tank5NormStop);
        tank5Panel.setRows(deviceConfig.tank5Tarirovka);
        tank5Panel.setValues(deviceConfig.tank5FilterSetting);
        
        tank6Panel.setFlag(deviceConfig.tank6On);
        tank6Panel.setComment(deviceConfig.tank6Name);
          tank6Panel.setMode((byte)0);
                tank6Panel.getModeCombo().setEnabled(false);
        tank6Panel.setRatio(deviceConfig.tank6Factor);
        tank6Panel.setScale(deviceConfig.tank6NormMove);
        tank6Panel.setBias(deviceConfig.tank6NormStop);
        tank6Panel.setRows(deviceConfig.tank6Tarirovka);
        tank6Panel.setValues(deviceConfig.tank6FilterSetting);
        
        tank7Panel.setFlag(deviceConfig.tank7On);
        tank7Panel.setComment(deviceConfig.tank7Name);
         tank7Panel.setMode((byte)0);
                tank7Panel.getModeCombo().setEnabled(false);
        tank7Panel.setRatio(deviceConfig.tank7Factor);
        tank7Panel.setScale(deviceConfig.tank7NormMove);
        tank7Panel.setBias(deviceConfig.tank7NormStop);
        tank7Panel.setRows(deviceConfig.tank7Tarirovka);
        tank7Panel.setValues(deviceConfig.tank7FilterSetting);
        
        tankFNormMoveField.setText(deviceConfig.tankFNormMove);
        tankFNormStopField.setText(deviceConfig.tankFNormStop);
        
        // Selects the item whose key equals the stored number. The calc items use ints 0 to 9.
        tankCalcNumberBox.setSelectedComboBoxItem(deviceConfig.tankCalcNumber);
        
        fuelerCheckBox.setSelected(deviceConfig.fueler);
        
        // The tank combo is enabled only while the fueler checkbox is on. Here it follows the
        // loaded flag; later it follows the user's clicks through actionPerformed.
        fuelerTankNumberBox.setEnabled(fuelerCheckBox.isSelected());
        fuelerTankNumberBox.setSelectedComboBoxItem(deviceConfig.fuelerTankNumber);
        
        // A fuel type of 0 leaves the field empty. getValue turns an empty or unparsable field
        // back into 0, so 0 round-trips as blank.
        if(deviceConfig.fuelerNumberFuelType > 0) {
            fuelerFuelTypeField.setText(deviceConfig.fuelerNumberFuelType);
        }
        
        // Done last among the code widgets. It rebuilds all five combos from the stored string and
        // suppresses the listener reactions while doing so.
        applyTankCode(deviceConfig.tankF);
        
        // A default DeviceSensor is added as an extra entry. The list is then sorted by
        // InternalNumberComparator, so the order shown is the comparator's.
        List sensorList = new ArrayList();
        sensorList.add(new DeviceSensor());
        sensorList.addAll(sensors);
        Collections.sort(sensorList, new InternalNumberComparator());
        
        tachometerSensorBox.setObjects(sensorList);
        // Index 0 is the fallback selection. getValue stores 0 whenever index 0 is selected.
        tachometerSensorBox.setSelectedIndex(0);
        
        // A stored number of 0 or less keeps index 0. Otherwise the first sensor whose
        // internalNumber matches is selected, and if none matches, index 0 stays.
        if(deviceConfig.tachometrSensorNumber > 0) {
            for(int i = 0; i < sensorList.size(); i++) {
                if(((DeviceSensor)sensorList.get(i)).internalNumber == deviceConfig.tachometrSensorNumber) {
                    tachometerSensorBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        
        tachometerFactorField.setText(deviceConfig.tachometrFactor);
    }
    
    /**
     * Splits a code such as "2+5-0" into its five combos by position. Index 0 is a digit, 1 a
     * sign, 2 a digit, 3 a sign and 4 a digit. For "2+5-0", digit0 gets tankSelectItems[3] (№3),
     * sign0 gets "+", digit1 gets tankSelectItems[6] (№6), sign1 gets "-", and digit2 gets
     * tankSelectItems[1] (№1). A null or empty code leaves every combo unchanged.
     */
    private void applyTankCode(String tankCode) {
        // The listeners come off first. Otherwise each setSelectedItem would fire actionPerformed,
        // which can reset the combos after it while they are still being filled.
        codeDigit0Box.removeActionListener(this);
        codeSign0Box.removeActionListener(this);
        codeDigit1Box.removeActionListener(this);
        codeSign1Box.removeActionListener(this);
        codeDigit2Box.removeActionListener(this);
        if(tankCode != null && !tankCode.isEmpty()) {
            int idx = 0;
            // The first character is parsed without a check, so it is expected to be a digit 0 to
            // 7. The + 1 turns the zero-based tank digit into its array index.
            codeDigit0Box.setSelectedItem(tankSelectItems[Integer.parseInt(tankCode.substring(idx, idx + 1)) + 1]);
            idx++;
            if(idx < tankCode.length()) {
                String value = tankCode.substring(idx, idx + 1);
                // A sign position that holds a tank digit is ignored, and the sign combo keeps its
                // current selection.
                if(!value.matches("^[0-7]$")) {
                    codeSign0Box.setSelectedItem(new GComboBoxItem(value, value));
                }
            }
            idx++;
            if(idx < tankCode.length()) {
                String value = tankCode.substring(idx, idx + 1);
                // Only digits 0 to 7 are applied; any other character at a digit position leaves
                // that combo as it is.
                if(value.matches("^[0-7]$")) {                
                    codeDigit1Box.setSelectedItem(tankSelectItems[Integer.parseInt(value) + 1]);
                }
            }
            idx++;
            if(idx < tankCode.length()) {
                String value = tankCode.substring(idx, idx + 1);
                if(!value.matches("^[0-7]$")) {
                    codeSign1Box.setSelectedItem(new GComboBoxItem(value, value));
                }
            }
            idx++;
            if(idx < tankCode.length()) {
                String value = tankCode.substring(idx, idx + 1);
                if(value.matches("^[0-7]$")) {                
                    codeDigit2Box.setSelectedItem(tankSelectItems[Integer.parseInt(value) + 1]);
                }
            }
        }
        // The listeners are re-attached on every path, including an empty code.
        codeDigit0Box.addActionListener(this);
        codeSign0Box.addActionListener(this);
        codeDigit1Box.addActionListener(this);
        codeSign1Box.addActionListener(this);
        codeDigit2Box.addActionListener(this);
    }
    
    /**
     * Rebuilds the code string from the five combos in left-to-right order. A digit combo adds its
     * key only when something past the blank index 0 is selected. A sign combo adds its key
     * whenever an item is selected, and the blank sign adds "". Example: №1, "+", №4, blank, blank
     * gives "0" + "+" + "3" = "0+3".
     */
    private String buildTankCode() {
        StringBuilder code = new StringBuilder();
        if(codeDigit0Box.getSelectedIndex() > 0) {
            code.append(((GComboBoxItem)codeDigit0Box.getSelectedItem()).getKey());
        }
        if(codeSign0Box.getSelectedItem() != null) {
            code.append(((GComboBoxItem)codeSign0Box.getSelectedItem()).getKey());
        }
        if(codeDigit1Box.getSelectedIndex() > 0) {
            code.append(((GComboBoxItem)codeDigit1Box.getSelectedItem()).getKey());
        }
        if(codeSign1Box.getSelectedItem() != null) {
            code.append(((GComboBoxItem)codeSign1Box.getSelectedItem()).getKey());
        }
        if(codeDigit2Box.getSelectedIndex() > 0) {
            code.append(((GComboBoxItem)codeDigit2Box.getSelectedItem()).getKey());
        }
        
        return code.toString();
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The reset happens when the selected item's toString is empty. Clearing the first digit
        // blanks all four later combos, because a code cannot begin without a tank.
        if(e.getSource().equals(codeDigit0Box)) {
            if(codeDigit0Box.getSelectedItem() != null &&
               codeDigit0Box.getSelectedItem().toString().isEmpty()) {
                codeSign0Box.setSelectedIndex(0);
                codeDigit1Box.setSelectedIndex(0);
                codeSign1Box.setSelectedIndex(0);
                codeDigit2Box.setSelectedIndex(0);
            }
        } else if(e.getSource().equals(codeDigit1Box)) {
            // Clearing the second digit resets both signs and the third digit to index 0.
            if(codeDigit1Box.getSelectedItem() != null &&
               codeDigit1Box.getSelectedItem().toString().isEmpty()) {
                codeSign0Box.setSelectedIndex(0);
                codeSign1Box.setSelectedIndex(0);
                codeDigit2Box.setSelectedIndex(0);
            }
        } else if(e.getSource().equals(codeDigit2Box)) {
            if(codeDigit1Box.getSelectedItem() != null &&
               codeDigit1Box.getSelectedItem().toString().isEmpty()) {
                codeSign1Box.setSelectedIndex(0);
            }
        } else if(e.getSource().equals(fuelerCheckBox)) {
            fuelerTankNumberBox.setEnabled(fuelerCheckBox.isSelected());
            fuelerTankNumberBox.setSelectedIndex(0);
            fuelerFuelTypeField.setEnabled(fuelerCheckBox.isSelected());
            fuelerFuelTypeField.setText("");
        }
    }

    @Override
    public Object getValue() throws DataException {
        // Every tank needs a name that is not blank after trim, whether or not the tank is
        // enabled. The dialog names the first tab that fails, in tab order.
        if(tank0Panel.getComment().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                    String.format(UIManager.getStrings().get(473),
                    UIManager.getStrings().get(90), UIManager.getStrings().get(710) + " №1")
            );
            throw new DataException();
        }
        
        if(tank1Panel.getComment().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, 
                    String.format(UIManager.getStrings().get(473),
                    UIManager.getStrings().get(90), UIManager.getStrings().get(710) + " №2")
            );
            throw new DataException();
        }
        
        if(tank2Panel.getComment().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, 
                    String.format(UIManager.getStrings().get(473),
                        UIManager.getStrings().get(90), UIManager.getStrings().get(710) + " №3")
            );
            throw new DataException();
        }
        
        if(tank3Panel.getComment().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, 
                    String.format(UIManager.getStrings().get(473),
                        UIManager.getStrings().get(90), UIManager.getStrings().get(710) + " №4")
            );
            throw new DataException();
        }
        
        if(tank4Panel.getComment().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, 
                    String.format(UIManager.getStrings().get(473),
                        UIManager.getStrings().get(90), UIManager.getStrings().get(710) + " №5")
            );
            throw new DataException();
        }
        
        if(tank5Panel.getComment().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, 
                    String.format(UIManager.getStrings().get(473),
                        UIManager.getStrings().get(90), UIManager.getStrings().get(710) + " №6")
            );
            throw new DataException();
        }
        
        if(tank6Panel.getComment().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, 
                    String.format(UIManager.getStrings().get(473),
                        UIManager.getStrings().get(90), UIManager.getStrings().get(710) + " №7")
            );
            throw new DataException();
        }
        
        if(tank7Panel.getComment().trim().isEmpty()) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, 
                    String.format(UIManager.getStrings().get(473),
                        UIManager.getStrings().get(90), UIManager.getStrings().get(710) + " №8")
            );
            throw new DataException();
        }
        
        String tankCode = buildTankCode();
        // An empty code skips all code checks and is stored as the empty string.
        if(tankCode != null && !tankCode.isEmpty()) {
            /* код: номер резервуара, затем один или два раза знак и номер резервуара */
            if(!tankCode.matches("^[0-7]([-\\+][0-7]){1,2}$")) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(472));
                throw new DataException();
            }
            
            // The defaults mean "no tank at this position": an ok flag of true and a mode of -1.
            // Only the third position can keep them, when the code has two tanks.
            boolean isUsageOk0 = true, isUsageOk1 = true, isUsageOk2 = true;
            byte usage0 = -1, usage1 = -1, usage2 = -1;
            // The code passed the regex above, so index 0 holds a digit from 0 to 7 and one case
            // always matches. The digit selects the panel whose enabled flag and mode are read.
            switch(Integer.parseInt(tankCode.substring(0, 1))) {
                case 0:
                    isUsageOk0 = tank0Panel.isFlag();
                    usage0 = tank0Panel.getMode();
                    break;
                case 1:
                    isUsageOk0 = tank1Panel.isFlag();
                    usage0 = tank1Panel.getMode();
                    break;
                case 2:
                    isUsageOk0 = tank2Panel.isFlag();
                    usage0 = tank2Panel.getMode();
                    break;
                case 3:
                    isUsageOk0 = tank3Panel.isFlag();
                    usage0 = tank3Panel.getMode();
                    break;
                case 4:
                    isUsageOk0 = tank4Panel.isFlag();
                    usage0 = tank4Panel.getMode();
                    break;
                case 5:
                    isUsageOk0 = tank5Panel.isFlag();
                    usage0 = tank5Panel.getMode();
                    break;
                case 6:
                    isUsageOk0 = tank6Panel.isFlag();
                    usage0 = tank6Panel.getMode();
                    break;
                case 7:
                    isUsageOk0 = tank7Panel.isFlag();
                    usage0 = tank7Panel.getMode();
                    break;
            }
            
            // The second tank digit is always at index 2 in a valid code.
            switch(Integer.parseInt(tankCode.substring(2, 3))) {
                case 0:
                    isUsageOk1 = tank0Panel.isFlag();    
                    usage1 = tank0Panel.getMode();
                    break;
                case 1:
                    isUsageOk1 = tank1Panel.isFlag();    
                    usage1 = tank1Panel.getMode();
                    break;
                case 2:
                    isUsageOk1 = tank2Panel.isFlag();
                    usage1 = tank2Panel.getMode();
                    break;
                case 3:
                    isUsageOk1 = tank3Panel.isFlag();
                    usage1 = tank3Panel.getMode();
                    break;
                case 4:
                    isUsageOk1 = tank4Panel.isFlag();
                    usage1 = tank4Panel.getMode();
                    break;
                case 5:
                    isUsageOk1 = tank5Panel.isFlag();
                    usage1 = tank5Panel.getMode();
                    break;
                case 6:
                    isUsageOk1 = tank6Panel.isFlag();
                    usage1 = tank6Panel.getMode();
                    break;
                case 7:
                    isUsageOk1 = tank7Panel.isFlag();
                    usage1 = tank7Panel.getMode();
                    break;
            }
            
            // A code has a third tank only when it is five characters long, such as "0+3-5". The
            // digit is then at index 4.
            if(tankCode.length() > 4) {
                switch(Integer.parseInt(tankCode.substring(4, 5))) {
                    case 0:
                        isUsageOk2 = tank0Panel.isFlag();
                        usage2 = tank0Panel.getMode();
                        break;
                    case 1:
                        isUsageOk2 = tank1Panel.isFlag();
                        usage2 = tank1Panel.getMode();
                        break;
                    case 2:
                        isUsageOk2 = tank2Panel.isFlag();
                        usage2 = tank2Panel.getMode();
                        break;
                    case 3:
                        isUsageOk2 = tank3Panel.isFlag();
                        usage2 = tank3Panel.getMode();
                        break;
                    case 4:
                        isUsageOk2 = tank4Panel.isFlag();
                        usage2 = tank4Panel.getMode();
                        break;
                    case 5:
                        isUsageOk2 = tank5Panel.isFlag();
                        usage2 = tank5Panel.getMode();
                        break;
                    case 6:
                        isUsageOk2 = tank6Panel.isFlag();
                        usage2 = tank6Panel.getMode();
                        break;
                    case 7:
                        isUsageOk2 = tank7Panel.isFlag();
                        usage2 = tank7Panel.getMode();
                        break;
                    
                }
            }
            
            /* все резервуары кода должны быть включены и иметь один и тот же тип (0 или 1) */
            String usages = (String.valueOf(usage0) + String.valueOf(usage1) + String.valueOf(usage2)).replaceAll("-1", "");
            // The code is also rejected if any referenced tank's enabled flag is false.
            if(!(isUsageOk0 && isUsageOk1 && isUsageOk2) || 
                    (!usages.equals(new String(new char[usages.length()]).replace("\0", "0")) &&
                    !usages.equals(new String(new char[usages.length()]).replace("\0", "1")))) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(472));
                throw new DataException();
            }
        }
        
        // The widget values are copied back tank by tank, using the same field-to-setter mapping
        // that initializeComponents used to load them.
        deviceConfig.tank0On = tank0Panel.isFlag();
        deviceConfig.tank0Type = tank0Panel.getMode();
        deviceConfig.tank0Name = tank0Panel.getComment();
        deviceConfig.tank0Factor = tank0Panel.getRatio();
        deviceConfig.tank0NormMove = tank0Panel.getScale();
        deviceConfig.tank0NormStop = tank0Panel.getBias();
        deviceConfig.tank0Tarirovka = tank0Panel.getRows();
        deviceConfig.tank0FilterSetting = tank0Panel.getValues();
                
        deviceConfig.tank1On = tank1Panel.isFlag();
        deviceConfig.tank1Type = tank1Panel.getMode();
        deviceConfig.tank1Name = tank1Panel.getComment();
        deviceConfig.tank1Factor = tank1Panel.getRatio();
        deviceConfig.tank1NormMove = tank1Panel.getScale();
        deviceConfig.tank1NormStop = tank1Panel.getBias();
        deviceConfig.tank1Tarirovka = tank1Panel.getRows();
        deviceConfig.tank1FilterSetting = tank1Panel.getValues();
                
        deviceConfig.tank2On = tank2Panel.isFlag();
        deviceConfig.tank2Type = tank2Panel.getMode();
        deviceConfig.tank2Name = tank2Panel.getComment();
        deviceConfig.tank2Factor = tank2Panel.getRatio();
        deviceConfig.tank2NormMove = tank2Panel.getScale();
        deviceConfig.tank2NormStop = tank2Panel.getBias();
        deviceConfig.tank2Tarirovka = tank2Panel.getRows();
        deviceConfig.tank2FilterSetting = tank2Panel.getValues();
                
        deviceConfig.tank3On = tank3Panel.isFlag();
        deviceConfig.tank3Type = tank3Panel.getMode();
        deviceConfig.tank3Name = tank3Panel.getComment();
        deviceConfig.tank3Factor = tank3Panel.getRatio();
        deviceConfig.tank3NormMove = tank3Panel.getScale();
        deviceConfig.tank3NormStop = tank3Panel.getBias();
        deviceConfig.tank3Tarirovka = tank3Panel.getRows();
        deviceConfig.tank3FilterSetting = tank3Panel.getValues();
                
        deviceConfig.tank4On = tank4Panel.isFlag();
        deviceConfig.tank4Type = tank4Panel.getMode();
        deviceConfig.tank4Name = tank4Panel.getComment();
        deviceConfig.tank4Factor = tank4Panel.getRatio();
        deviceConfig.tank4NormMove = tank4Panel.getScale();
        deviceConfig.tank4NormStop = tank4Panel.getBias();
        deviceConfig.tank4Tarirovka = tank4Panel.getRows();
        deviceConfig.tank4FilterSetting = tank4Panel.getValues();
                
        deviceConfig.tank5On = tank5Panel.isFlag();
        deviceConfig.tank5Type = tank5Panel.getMode();
        deviceConfig.tank5Name = tank5Panel.getComment();
        deviceConfig.tank5Factor = tank5Panel.getRatio();
        deviceConfig.tank5NormMove = tank5Panel.getScale();
        deviceConfig.tank5NormStop = tank5Panel.getBias();
        deviceConfig.tank5Tarirovka = tank5Panel.getRows();
        deviceConfig.tank5FilterSetting = tank5Panel.getValues();
                
        deviceConfig.tank6On = tank6Panel.isFlag();
        deviceConfig.tank6Type = tank6Panel.getMode();
        deviceConfig.tank6Name = tank6Panel.getComment();
        deviceConfig.tank6Factor = tank6Panel.getRatio();
        deviceConfig.tank6NormMove = tank6Panel.getScale();
        deviceConfig.tank6NormStop = tank6Panel.getBias();
        deviceConfig.tank6Tarirovka = tank6Panel.getRows();
        deviceConfig.tank6FilterSetting = tank6Panel.getValues();
                
        deviceConfig.tank7On = tank7Panel.isFlag();
        deviceConfig.tank7Type = tank7Panel.getMode();
        deviceConfig.tank7Name = tank7Panel.getComment();
        deviceConfig.tank7Factor = tank7Panel.getRatio();
        deviceConfig.tank7NormMove = tank7Panel.getScale();
        deviceConfig.tank7NormStop = tank7Panel.getBias();
        deviceConfig.tank7Tarirovka = tank7Panel.getRows();
        deviceConfig.tank7FilterSetting = tank7Panel.getValues();
                
        // Stores the code as built by buildTankCode. This may be the empty string.
        deviceConfig.tankF = tankCode;

        // An empty or non-numeric norm field is reported to the user and raises DataException.
        try {
            // Both norms are parsed inside one try, so a failure in the move field leaves the stop
            // value unchanged.
            deviceConfig.tankFNormMove = Double.parseDouble(tankFNormMoveField.getText());
            deviceConfig.tankFNormStop = Double.parseDouble(tankFNormStopField.getText());
        } catch(NumberFormatException e) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                    String.format(UIManager.getStrings().get(473),
                    UIManager.getStrings().get(1325), UIManager.getStrings().get(467))
            );
            throw new DataException();
        }
        // The key is cast to Integer because the items were built with int keys. A missing
        // selection stores 0.
        deviceConfig.tankCalcNumber = (tankCalcNumberBox.getSelectedItem() != null ?
                ((Integer)((GComboBoxItem)tankCalcNumberBox.getSelectedItem()).getKey()) : 0);
        deviceConfig.fueler = fuelerCheckBox.isSelected();
        // The fueler tank number is stored even when the fueler is off. It is then 0, because
        // toggling the checkbox resets the combo to index 0.
        deviceConfig.fuelerTankNumber = fuelerTankNumberBox.getSelectedItem() != null ?
                ((Integer)((GComboBoxItem)fuelerTankNumberBox.getSelectedItem()).getKey()) : 0;
                
        try {
            // An empty or non-numeric fuel type is stored as 0 without a dialog, which matches how
            // initializeComponents shows 0 as blank.
            deviceConfig.fuelerNumberFuelType = Integer.parseInt(fuelerFuelTypeField.getText());
        } catch(NumberFormatException e) {
            deviceConfig.fuelerNumberFuelType = 0;
        }

        // Index 0 counts as no sensor and stores 0; otherwise the selected sensor's internalNumber
        // is cast to int.
        deviceConfig.tachometrSensorNumber = (tachometerSensorBox.getSelectedIndex() > 0 ?
                (int)((DeviceSensor)tachometerSensorBox.getSelectedItem()).internalNumber : 0);
        // Like the norm fields, an empty factor field is reported and raises DataException.
        try {
            deviceConfig.tachometrFactor = Double.parseDouble(tachometerFactorField.getText());
        } catch(NumberFormatException e) {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                    String.format(UIManager.getStrings().get(473),
                    UIManager.getStrings().get(451), UIManager.getStrings().get(450))
            );
            throw new DataException();
        }
        // Returns the panel's own working configuration, so later calls return and change the same
        // instance.
        return deviceConfig;
    }

    @Override
    public String getTitle() {
        return this.settingsName;
    }

   
}
