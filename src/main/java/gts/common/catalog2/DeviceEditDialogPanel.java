/*
 * Edits one device record in a Swing dialog. The first tab holds the common fields: name, IMEI,
 * SIM, protocol, storage days, flag and timer. Further tabs are added according to the device's
 * protocol id and protocol code. The constructor creates and lays out the widgets.
 * beforeShowDialog disables the controls and shows loaders, and afterShowDialog starts a
 * BackgroundRefreshThread. initializeAndFinish runs initializeComponents, which reads protocols,
 * sensors and device info from the broker, builds the extra panels and fills the fields, and then
 * re-enables the controls. On OK, the input is validated, the field values and each panel's value
 * are written into the device, and the helper is told OK or cancel. When the session role is USER,
 * admin-only fields are hidden and editing depends on session flags.
 */
package gts.common.catalog2;

import gts.broker.devices.BDeviceAgroInfo;
import gts.broker.devices.BDeviceAutoInfo;
import gts.broker.devices.BDeviceClientInfo;
import gts.broker.devices.BDeviceCompanyInfo;
import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.devices.BDeviceInfo;
import gts.broker.devices.BDeviceProtocol;
import gts.broker.devices.BDeviceSensor;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GDialogPanelHelper;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gfield.GNumberFieldIntervalException;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.AppBrokerConnection;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.device.Device2;
import gts.common.device.DeviceConfig;
import gts.common.device.DeviceSensor;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DeviceEditDialogPanel extends GDialogPanel implements ActionListener
{
  /**
   * Named logger used only to record unexpected exceptions thrown while panel values are collected
   * on OK.
   */
  private static final Logger LOG = Logger.getLogger("DeviceEditDialogPanel"); 
  
  /**
   * Broker used for every remote read in this panel: the session, the protocol list, device info,
   * fuel settings and sensors.
   */
  AppBrokerConnection deviceBroker;
  /**
   * The record being edited. It is changed in place, both on OK and whenever the protocol combo
   * changes, so the caller sees these changes through getDevice.
   */
  Device2 device;
  /**
   * These three selectors are passed to DeviceSettingsPanel2, and each one that is not null is
   * refreshed after initialization.
   */
  protected CatalogCompaniesPanel companySelector;
  protected CatalogVehiclesPanel vehicleSelector;
  protected AgroEquipmentPanel agroSelector;
  /**
   * Index handed to findZonesDevice when the USER-mode zones tab is built.
   */
  private int zonesProfileIndex;
  private RoleSnapshot user;
  /**
   * Protocols read from the broker, only outside user mode. Combo items are built in the same
   * order, so a combo index is also an index into this array.
   */
  private BDeviceProtocol[] protocols;
  protected GTextField nameField;
  protected GTextField imeiField;
  protected GTextField simField;
  private GCheckBox flagCheck;
  private GComboBox protocolCombo;
  private GButton protocolEditButton;
  private GTextField protocolText;
  private GNumberUnsignedField daysField;
  private GCheckBox timerCheck;
  private GComboBox timerCombo;
  private GTabbedPane tabbedPane;
  /**
   * ValueProvider panels shown as tabs after the first tab, in the same order as the tabs.
   */
  private List panels;
  private GButton okButton;
  private GButton cancelButton;
  /**
   * True only when a session exists and its role type is USER. A null session therefore gets the
   * full admin layout.
   */
  private boolean userMode;

  
  /**
   * Stores the collaborators, reads the session and derives userMode, then builds and lays out the
   * widgets. Data loading is left to initializeComponents.
   */
  public DeviceEditDialogPanel(AppBrokerConnection deviceBroker, Device2 device, CatalogCompaniesPanel companySelector,
      CatalogVehiclesPanel vehicleSelector, AgroEquipmentPanel agroSelector, int zonesProfileIndex, GDialogPanelHelper helper)
  {

    this.deviceBroker = deviceBroker;
    this.device = device;
    this.companySelector = companySelector;
    this.vehicleSelector = vehicleSelector;
    this.agroSelector = agroSelector;
    this.zonesProfileIndex = zonesProfileIndex;
    super(new GridBagLayout(), false, helper);
    
    // userMode must be known before createComponents runs, because both methods below branch on
    // it.
    user = deviceBroker.getSession();
    userMode = user != null && user.getType() == RoleType.USER;
    
    // Создавать и разместить составляющие
    createComponents();
    // Must run after createComponents: the layout decides which rows exist by reading the
    // visibility set there.
    layoutComponents();
  }
  
  @Override
  protected void createComponents()
  {
    super.createComponents();

    nameField = new GTextField();
    imeiField = new GTextField();
    simField = new GTextField();
    protocolCombo = new GComboBox();
    protocolText = new GTextField();
    protocolText.setEditable(false);
    // The same image is passed for both button states.
    protocolEditButton = new GButton(this, UIManager.getImages().get("images/134_.png"), UIManager.getImages().get("images/134_.png"));
    protocolEditButton.setToolTipText(UIManager.getStrings().get(Integer.valueOf(1903)));
    // Storage days field that accepts only values from 1 to 1200. A value outside that range
    // raises GNumberFieldIntervalException when it is read on OK.
    daysField = new GNumberUnsignedField(UIManager.getStrings().get(Integer.valueOf(94)), false, Integer.valueOf(1),
        Integer.valueOf(1200));
    // Fixes the width at 50 and leaves the height to the layout. The suffix label placed next to
    // this field uses this width.
    daysField.setPreferredSize(new Dimension(50, 0));
    flagCheck = new GCheckBox();
    timerCheck = new GCheckBox();
    // Only the timer checkbox gets its listener here. The protocol combo's listener is added in
    // initializeComponents, after the combo has been filled.
    timerCheck.addActionListener(this);
    // Items come from one resource string split on "::". Index 0 acts as "no timer chosen":
    // validation rejects it while the timer is on, and unchecking the timer resets the combo to
    // it.
    timerCombo = new GComboBox(UIManager.getStrings().get(Integer.valueOf(85)).split("::"));
    // Stays disabled until timerCheck is selected; actionPerformed keeps the two in step.
    timerCombo.setEnabled(false);
    tabbedPane = new GTabbedPane();
    okButton = GButton.newInstanceOK(this);
    cancelButton = GButton.newInstanceCancel(this);
    panels = new ArrayList();


    if(userMode)
    {
      // In user mode the name is editable only if isEditable holds and the flag
      // mon_device_info_name_edit is set. That flag defaults to mon_device_info, which in turn
      // defaults to true.
      nameField.setEditable(isEditable() && user.getFlag("mon_device_info_name_edit", user.getFlag("mon_device_info", true)));
      imeiField.setEditable(false);
      simField.setEditable(false);
      // Hiding these widgets removes their whole rows, because layoutComponents adds a row only
      // for visible widgets.
      daysField.setVisible(false);
      flagCheck.setVisible(false);
      timerCheck.setVisible(false);
      timerCombo.setVisible(false);
    }
    
    // A non-editable dialog shows only OK, and the OK insets in layoutComponents then reserve no
    // space for Cancel.
    cancelButton.setVisible(isEditable());
  }
  
  @Override
  protected void layoutComponents()
  {
    super.layoutComponents();

    // Inner grid that becomes the first tab. Labels go in column 0 and values in column 1.
    GComponent panel = new GComponent(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    // Rows that change fill or anchor set them back to BOTH and CENTER at the end, so the next row
    // starts from the same defaults.
    c.fill = GridBagConstraints.BOTH;

    // Название
    c.gridx = 0;
    // gridy is incremented only for rows that are present, so rows skipped by permission flags
    // leave no empty grid line.
    c.gridy = 0;
    c.insets = new Insets(5, 5, 0, 2);
    panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(90)) + ":", SwingConstants.RIGHT), c);

    c.gridx = 1;
    c.insets = new Insets(5, 0, 0, 5);
    panel.add(nameField, c);

    // IMEI
    if(!userMode || user.getFlag("mon_device_info_imei"))
    {
      // In user mode the IMEI row appears only when the session flag mon_device_info_imei is set.
      // The SIM and protocol rows below follow the same rule with their own flags.
      c.gridx = 0;
      c.gridy++;
      c.insets = new Insets(5, 5, 0, 2);
      panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(91)) + ":", SwingConstants.RIGHT), c);

      c.gridx = 1;
      c.insets = new Insets(5, 0, 0, 5);
      panel.add(imeiField, c);
    }

    // SIM
    if(!userMode || user.getFlag("mon_device_info_sim"))
    {
      c.gridx = 0;
      c.gridy++;
      c.insets = new Insets(5, 5, 0, 2);
      panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(92)) + ":", SwingConstants.RIGHT), c);

      c.gridx = 1;
      c.insets = new Insets(5, 0, 0, 5);
      panel.add(simField, c);
    }

    // Протокол
    if(!userMode || user.getFlag("mon_device_info_protocol"))
    {
      c.gridx = 0;
      c.gridy++;
      c.insets = new Insets(5, 5, 0, 2);
      panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(93)) + ":", SwingConstants.RIGHT), c);

      c.gridx = 1;
      c.insets = new Insets(5, 0, 0, 5);
      // Admins get the protocol combo with an edit button. Users get a read-only text field
      // showing the protocol name.
      if(!userMode)
      {
        GComponent protocolPanel = new GComponent(new GridBagLayout());
        GridBagConstraints c2 = new GridBagConstraints();

        c2.gridx = 0;
        c2.gridy = 0;
        c2.insets = new Insets(0, 0, 0, 0);
        c2.fill = GridBagConstraints.NONE;
        protocolPanel.add(protocolCombo, c2);

        c2.gridx++;
        c2.insets = new Insets(0, 5, 0, 0);
        protocolPanel.add(protocolEditButton, c2);

        // NONE keeps the combo and button at their preferred size instead of stretching them
        // across the column.
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        panel.add(protocolPanel, c);
      }
      else
        panel.add(protocolText, c);

      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.CENTER;
    }

    // Количество дней
    if(daysField.isVisible())
    {
      c.gridx = 0;
      c.gridy++;
      c.insets = new Insets(5, 5, 5, 2);
      panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(94)) + ":", SwingConstants.RIGHT), c);

      c.gridx = 1;
      c.insets = new Insets(5, 0, 5, 0);
      c.anchor = GridBagConstraints.LINE_START;
      c.fill = GridBagConstraints.NONE;
      panel.add(daysField, c);

      // The "days" suffix shares the field's cell, with a left inset equal to the field width plus
      // 2. With the preferred width of 50, the inset is 52, so the suffix sits just right of the
      // field.
      c.insets = new Insets(5, daysField.getPreferredSize().width + 2, 5, 5);
      panel.add(GLabel.newInstance(GComponent.GetResourceString("DaysShort")), c);

      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.BOTH;
    }

    // Флаг
    if(flagCheck.isVisible())
    {
      c.gridx = 0;
      c.gridy++;
      c.insets = new Insets(5, 5, 5, 2);
      panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(95)) + ":", SwingConstants.RIGHT), c);

      c.gridx = 1;
      c.insets = new Insets(5, 0, 5, 5);
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.LINE_START;
      panel.add(flagCheck, c);

      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.BOTH;
    }

    // Таймер
    if(timerCheck.isVisible())
    {
      c.gridx = 0;
      c.gridy++;
      c.insets = new Insets(5, 5, 0, 2);
      panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(96)) + ":", SwingConstants.RIGHT), c);

      c.gridx = 1;
      c.insets = new Insets(5, 0, 0, 5);
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.LINE_START;
      panel.add(timerCheck, c);

      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.BOTH;
    }

    // Выбор таймера
    if(timerCombo.isVisible())
    {
      c.gridx = 0;
      c.gridy++;
      c.insets = new Insets(5, 5, 5, 2);
      panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(97)) + ":", SwingConstants.RIGHT), c);

      c.gridx = 1;
      c.insets = new Insets(5, 0, 5, 5);
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.LINE_START;
      panel.add(timerCombo, c);

      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.BOTH;
    }

    // Заполнить пространство
    c.gridx = 0;
    c.gridy++;
    // A spacer spanning both columns with weight 1 takes up all spare height, which pushes the
    // date and firmware rows to the bottom.
    c.gridwidth = 2;
    c.weightx = 1;
    c.weighty = 1;
    c.insets = new Insets(0, 0, 0, 0);
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;
    panel.add(new GSpaceComponent(), c);

    // The info rows below are right-aligned and do not stretch, so each value label hugs the right
    // edge.
    c.gridy++;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets(10, 5, 2, 5);
    c.anchor = GridBagConstraints.LINE_END;
    c.fill = GridBagConstraints.NONE;

    // Дата создания
    if(device.getAddDate() != null)
    {
      // The value is added first, and its caption then goes into the same cell with the right
      // inset grown by the value's width. With a right inset of 5 and a value 80 pixels wide, the
      // caption gets a right inset of 85 and ends where the value begins.
      JLabel label = GLabel.newInstance(UIManager.dateFormat.format(device.getAddDate()), UIManager.getFontDelta(1, Font.BOLD));
      panel.add(label, c);
      c.insets = new Insets(10, 5, 2, c.insets.right + label.getPreferredSize().width);
      panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(98)) + ":" + " ", SwingConstants.RIGHT), c);
      // Resets the insets so that later info rows have no top gap. The first info row reuses the
      // gridy already incremented above.
      c.insets = new Insets(0, 5, 2, 5);
    }

    // Дата изменения
    if(device.getFirstConnectDate() != null)
    {
      // Each later info row moves down one grid line first, so the rows stack in order: add date,
      // first connect date, firmware.
      c.gridy++;
      JLabel label = GLabel.newInstance(UIManager.dateFormat.format(device.getFirstConnectDate()), UIManager.getFontDelta(1, Font.BOLD));
      panel.add(label, c);
      c.insets = new Insets(0, 5, 2, c.insets.right + label.getPreferredSize().width);
      panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(99)) + ":" + " ", SwingConstants.RIGHT), c);
      c.insets = new Insets(0, 5, 2, 5);
    }

    // Производитель
    if(device.getFirmware() != null && !device.getFirmware().isEmpty())
    {
      c.gridy++;
      JLabel label = GLabel.newInstance(device.getFirmware(), UIManager.getFontDelta(1, Font.BOLD));
      panel.add(label, c);
      c.insets = new Insets(0, 5, 2, c.insets.right + label.getPreferredSize().width);
      panel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(1672)) + ":" + " ", SwingConstants.RIGHT), c);
      c.insets = new Insets(0, 5, 2, 5);
    }

    // Окно редактирования
    tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(100)), panel);

    // Добавить окно редактирования
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1;
    c.weighty = 1;
    c.insets = new Insets(5, 0, 0, 0);
    c.fill = GridBagConstraints.BOTH;
    add(tabbedPane, c);

    // Кнопка OK
    c.gridy++;
    c.weighty = 0;
    c.anchor = GridBagConstraints.LINE_END;
    // OK and Cancel share one cell, so OK's right inset reserves Cancel's width plus a 10-pixel
    // gap. A Cancel button 90 pixels wide gives OK a right inset of 110.
    c.insets = new Insets(10, 10, 10, 10 + (cancelButton.isVisible() ? 10 + (int)cancelButton.getPreferredSize().getWidth() : 0));
    c.fill = GridBagConstraints.NONE;
    add(okButton, c);

    // Кнопка Отмена
    if(cancelButton.isVisible())
    {
      c.insets = new Insets(10, 10, 10, 10);
      add(cancelButton, c);
    }
  }
  
  @Override
  protected void initializeComponents()
  {
    super.initializeComponents();

    // The protocol list is fetched only for admins. In user mode protocols stays null, and the OK
    // and combo branches that index into it are guarded by !userMode.
    if(!userMode)
    {
      protocols = deviceBroker.getDeviceProtocols();
      if(protocols != null && protocols.length > 0)
      {
        // Each item carries the protocol id, which lets setSelectedComboBoxItem below select the
        // device's protocol by id.
        GComboBoxItem items[] = new GComboBoxItem[protocols.length];
        for(int i = 0; i < protocols.length; i++)
        {
          BDeviceProtocol protocol = protocols[i];
          items[i] = new GComboBoxItem(protocol.id, protocol.name);
        }
        protocolCombo.setObjects(items);
      }
    }

    // The listener is removed so that the programmatic selection below does not run the
    // protocol-change branch, which would clear the device settings. It is added back near the end
    // of this method.
    if(!userMode)
      protocolCombo.removeActionListener(this);
    // Keeps only the first tab, so calling this method again does not stack duplicate tabs.
    while(tabbedPane.getTabCount() > 1)
      tabbedPane.removeTabAt(tabbedPane.getTabCount() - 1);

    // Without a protocol code, no device info is loaded and no extra tab is built.
    if(device.getProtocolCode() != null)
    {
      List deviceSensors = new ArrayList();
      // A positive id means an existing device, whose info comes from the broker. A protocol code
      // ending in "f" is the case in which fuel settings are loaded.
      if(device.getId() > 0) // Редактирование
      {
        // Настройки устройства
        if(!userMode && device.getProtocolCode().matches(".*f$"))
          device.setFuelConfig(new DeviceConfig(deviceBroker.getDeviceFuelSetting(device.getId())));

        // Информация об устройстве
        device.setDeviceInfo(deviceBroker.getDeviceInfo(device.getId()));

        // Requests the device infos with an array of the device id, its add date and a null third
        // element, passed as one Object argument.
        device.setDeviceInfos(deviceBroker.getDeviceInfos(
            (Object)new Object[] { Integer.valueOf(device.getId()), Integer.valueOf(device.getBDevice().addDate), null }));
      }
      else
        // Добавление
        if(!userMode && device.getBDevice().deviceIdCopy > 0) // Копировать
        {
          // Настройки устройства
          device.setDeviceInfo(new BDeviceInfo());
          BDeviceInfo deviceInfo = deviceBroker.getDeviceInfo(device.getBDevice().deviceIdCopy); // Скопировать только оборудование и информацию о владельце
          if(deviceInfo != null)
          {
            device.getDeviceInfo().auto = deviceInfo.auto;
            device.getDeviceInfo().client = deviceInfo.client;
            device.getDeviceInfo().company = deviceInfo.company;
            device.getDeviceInfo().agro = deviceInfo.agro;
          }

          // Настройки устройства
          if(device.getProtocolCode().matches(".*f$"))
          {
            // Starts from a fresh config, so if the source has no fuel setting the defaults
            // remain. Otherwise tanks 0 to 7 (on, type, name, factor) and tankF are copied field
            // by field.
            device.setFuelConfig(new DeviceConfig());
            BDeviceFuelSetting deviceFuelSetting = deviceBroker.getDeviceFuelSetting(device.getBDevice().deviceIdCopy);
            if(deviceFuelSetting != null)
            {
              device.getFuelConfig().tank0On = deviceFuelSetting.tank0On;
              device.getFuelConfig().tank0Type = deviceFuelSetting.tank0Type;
              device.getFuelConfig().tank0Name = deviceFuelSetting.tank0Name;
              device.getFuelConfig().tank0Factor = deviceFuelSetting.tank0Factor;
              device.getFuelConfig().tank1On = deviceFuelSetting.tank1On;
              device.getFuelConfig().tank1Type = deviceFuelSetting.tank1Type;
              device.getFuelConfig().tank1Name = deviceFuelSetting.tank1Name;
              device.getFuelConfig().tank1Factor = deviceFuelSetting.tank1Factor;
              device.getFuelConfig().tank2On = deviceFuelSetting.tank2On;
              device.getFuelConfig().tank2Type = deviceFuelSetting.tank2Type;
              device.getFuelConfig().tank2Name = deviceFuelSetting.tank2Name;
              device.getFuelConfig().tank2Factor = deviceFuelSetting.tank2Factor;
              device.getFuelConfig().tank3On = deviceFuelSetting.tank3On;
              device.getFuelConfig().tank3Type = deviceFuelSetting.tank3Type;
              device.getFuelConfig().tank3Name = deviceFuelSetting.tank3Name;
              device.getFuelConfig().tank3Factor = deviceFuelSetting.tank3Factor;
              device.getFuelConfig().tank4On = deviceFuelSetting.tank4On;
              device.getFuelConfig().tank4Type = deviceFuelSetting.tank4Type;
              device.getFuelConfig().tank4Name = deviceFuelSetting.tank4Name;
              device.getFuelConfig().tank4Factor = deviceFuelSetting.tank4Factor;
              device.getFuelConfig().tank5On = deviceFuelSetting.tank5On;
              device.getFuelConfig().tank5Type = deviceFuelSetting.tank5Type;
              device.getFuelConfig().tank5Name = deviceFuelSetting.tank5Name;
              device.getFuelConfig().tank5Factor = deviceFuelSetting.tank5Factor;
              device.getFuelConfig().tank6On = deviceFuelSetting.tank6On;
              device.getFuelConfig().tank6Type = deviceFuelSetting.tank6Type;
              device.getFuelConfig().tank6Name = deviceFuelSetting.tank6Name;
              device.getFuelConfig().tank6Factor = deviceFuelSetting.tank6Factor;
              device.getFuelConfig().tank7On = deviceFuelSetting.tank7On;
              device.getFuelConfig().tank7Type = deviceFuelSetting.tank7Type;
              device.getFuelConfig().tank7Name = deviceFuelSetting.tank7Name;
              device.getFuelConfig().tank7Factor = deviceFuelSetting.tank7Factor;
              device.getFuelConfig().tankF = deviceFuelSetting.tankF;
            }
          }
        }

      // Параметры оборудования
      BDeviceSensor[] brokerSensors =
          device.getId() == 0 ? deviceBroker.fetchDeviceSensorsByName(device.getProtocolCode(), device.getProtocolName()) : deviceBroker
              .fetchDeviceSensors(Integer.valueOf(device.getId()));
      // Users see the equipment tab only if mon_device_info_plus is set, which defaults to true.
      // Admins always get it, and it is always the first entry in panels.
      if(!userMode || user.getFlag("mon_device_info_plus", true))
      {
        if(brokerSensors != null && brokerSensors.length > 0)
        {
          // Keeps only sensors that are not hidden and whose internalNumber is positive.
          for(int i = 0; i < brokerSensors.length; i++)
            if(!brokerSensors[i].hide && brokerSensors[i].internalNumber > 0)
              deviceSensors.add(new DeviceSensor(brokerSensors[i]));
        }

        panels.add(new DeviceSettingsPanel2(UIManager.getStrings().get(Integer.valueOf(580)), device, user,
            companySelector, vehicleSelector, agroSelector, deviceSensors, isEditable(), !userMode));
      }

      // Доп. панели протокола
      if(!userMode)
      {
        // Arrays.binarySearch needs a sorted array. Each literal list is in ascending order, so
        // the search works as a membership test; any id added must keep that order. The else-if
        // chain adds at most one protocol-specific panel.
        if(Arrays.binarySearch(new int[] { 3, 4, 5, 6 }, device.getProtocolId()) >= 0)
          panels.add(new SensorOptionsPanel(deviceBroker, UIManager.getStrings().get(Integer.valueOf(313)),
              device, brokerSensors));
        else if(Arrays.binarySearch(new int[] { 16, 17 }, device.getProtocolId()) >= 0)
          panels.add(new NumberFieldsPanel(UIManager.getStrings().get(Integer.valueOf(313)), device));
        else if(Arrays.binarySearch(new int[] { 7, 8, 9, 10 }, device.getProtocolId()) >= 0)
          panels.add(new ComboOptionsPanel(deviceBroker, UIManager.getStrings().get(Integer.valueOf(313)),
              device, brokerSensors));
        else if(Arrays.binarySearch(new int[] { 12, 13, 14, 22, 23, 24, 32, 33, 34, 45, 46, 49 }, device.getProtocolId()) >= 0)
        {
          // DeviceSettingsPanel3 needs the filtered sensor list, so it is filled with the same
          // filter if it is still empty.
          if(deviceSensors.isEmpty() && brokerSensors != null && brokerSensors.length > 0)
          {
            for(int i = 0; i < brokerSensors.length; i++)
              if(!brokerSensors[i].hide && brokerSensors[i].internalNumber > 0)
                deviceSensors.add(new DeviceSensor(brokerSensors[i]));
          }
          panels
              .add(new DeviceSettingsPanel3(UIManager.getStrings().get(Integer.valueOf(313)), device, deviceSensors));
        }
        else if(Arrays.binarySearch(new int[] { 47, 48 }, device.getProtocolId()) >= 0)
          panels.add(new DeviceCounterPanel(deviceBroker, UIManager.getStrings().get(Integer.valueOf(313)), device,
              brokerSensors));
        else if(Arrays.binarySearch(new int[] { 25, 26, 27 }, device.getProtocolId()) >= 0)
          panels.add(new DeviceSettingsPanel(deviceBroker, UIManager.getStrings().get(Integer.valueOf(313)), device));

        // Доп. панель баков
        if(device.getProtocolCode().matches(".*f$"))
        {
          if(deviceSensors.isEmpty() && brokerSensors != null && brokerSensors.length > 0)
          {
            for(int i = 0; i < brokerSensors.length; i++)
              if(!brokerSensors[i].hide && brokerSensors[i].internalNumber > 0)
                deviceSensors.add(new DeviceSensor(brokerSensors[i]));
          }
          panels.add(new TankSettingsPanel(UIManager.getStrings().get(Integer.valueOf(89)), device.getFuelConfig(),
              deviceSensors));
        }

        // Доп. панель счетчика
        if(Arrays.binarySearch(new int[] { 19, 44 }, device.getProtocolId()) >= 0)
          panels.add(new CounterConfigPanel(UIManager.getStrings().get(Integer.valueOf(313)), device, this));
      }
      else // userMode
      {
        // ------------------------
        // Доп. диалог для USER

        Zone zonesDevice = findZonesDevice(zonesProfileIndex);
        if(zonesDevice != null)
        {
          ZonesProfile zonesProfile = findZonesProfile(zonesDevice.zonesProfileId);
          if(zonesProfile != null)
            if(zonesProfile.type == 1)
              panels.add(new DeviceZonesPanel(UIManager.getStrings().get(Integer.valueOf(779)), zonesProfile,
                  zonesDevice, this));
        }
      }
    }

    // Tabs are appended in panels order. Each panel must be both a ValueProvider and a Component.
    if(!panels.isEmpty())
      for(Iterator it = panels.iterator(); it.hasNext();)
      {
        ValueProvider panel = (ValueProvider)it.next();
        tabbedPane.add(panel.getTitle(), (Component)panel);
      }

    // ------------------------
    // Наименование
    nameField.setText(device.getName());

    // IMEI
    imeiField.setText(device.getImei());
    // SIM
    simField.setText(device.getSim());

    // Протокол
    if(protocolCombo != null)
      protocolCombo.setSelectedComboBoxItem(device.getProtocolId());

    if(protocolText != null)
      protocolText.setText(device.getProtocolName());

    // Дни
    daysField.setText(device.getSizeStoreDays());

    // Флаг
    flagCheck.setSelected(device.isEnable());

    // Таймер
    timerCheck.setSelected(device.isRegional());

    // Выбор
    timerCombo.setSelectedIndex(device.getRegionalType());

    // Adding the listener back from this point means only the user's later choices trigger a
    // protocol rebuild.
    if(!userMode)
      protocolCombo.addActionListener(this);

    // Restores the tab last selected, which beforeHideDialog saved, but only if that index still
    // exists among the tabs now present.
    if(UIManager.settings.getInteger("DeviceEditPanelTabbedPaneSelIndex", Integer.valueOf(0)).intValue() < tabbedPane
        .getTabCount())
      tabbedPane.setSelectedIndex(UIManager.settings.getInteger("DeviceEditPanelTabbedPaneSelIndex", Integer.valueOf(0))
          .intValue());
  }

  public Device2 getDevice()
  {
    return device;
  }

  /**
   * Admins can always edit. Users can edit when the device has no sensor settings, or when setting
   * 0 is true, with true as the default.
   */
  protected boolean isEditable()
  {
    return !userMode || device.getSensorSettings() == null || (device.getSensorSettings().getSetting(0, true));
  }
  
  /**
   * Returns null in this class, so no zones profile is found here.
   */
  protected ZonesProfile findZonesProfile(int zonesProfileId)
  {
    return null;
  }

  /**
   * Returns null in this class, so initializeComponents adds no zones tab.
   */
  protected Zone findZonesDevice(int zonesProfileId)
  {
    return null;
  }
  
  /**
   * Returns null in this class.
   */
  protected BufferedImage[] loadZoneImages(int zoneId)
  {
    return null;
  }

  /**
   * Runs the checks in order, shows an error for the first one that fails and returns false. Name
   * is checked always, and the other fields only for admins.
   */
  protected boolean validateInput()
  {
    // Проверка имени
    if(isEditable() && nameField.getText().trim().isEmpty())
    {
      GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(Integer.valueOf(107)), UIManager
          .getStrings().get(Integer.valueOf(90))));
      return false;
    }

    if(!userMode)
    {
      // Проверка IMEI
      if(imeiField.getText().trim().isEmpty())
      {
        GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(Integer.valueOf(107)), UIManager
            .getStrings().get(Integer.valueOf(91))));
        return false;
      }

      // Проверка IMEI
      if(!imeiField.getText().matches("^\\w*"))
      {
        GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(Integer.valueOf(453)), UIManager
            .getStrings().get(Integer.valueOf(91))));
        return false;
      }

      // Проверка SIM
      if(!simField.getText().matches("^\\+?[0-9]*"))
      {
        GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(Integer.valueOf(453)), UIManager
            .getStrings().get(Integer.valueOf(92))));
        return false;
      }

      // Проверка протокола
      if(protocolCombo != null && protocolCombo.getSelectedIndex() == -1)
      {
        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(574)));
        return false;
      }

      // Проверка таймера
      if(timerCheck.isSelected() && (timerCombo.getSelectedIndex() == 0))
      {
        GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(105)));
        return false;
      }

    }

    return true;
  }
  
  @Override
  public String showDialog(JFrame owner, Image image, String title)
  {
    // Opens modal, at the size saved by beforeHideDialog. A null default leaves the size to the
    // superclass.
    return super.showDialog(owner, image, title, true,
        UIManager.settings.getDimension("DeviceControlsEditDialogPanelSize", (Dimension)null));
  }

  public String showEditDialog()
  {
    return showDialog(UIManager.mainFrame, UIManager.getImages().get("images/132.png"), UIManager
        .getStrings().get(Integer.valueOf(84)));
  }
  
  /**
   * Loads the data, then refreshes any selectors given. The finally block hides both loaders and
   * re-enables the controls even if a broker call throws.
   */
  protected void initializeAndFinish()
  {
    try
    {
      initializeComponents();

      // Обновить экран
      if(companySelector != null)
        companySelector.reload(false);
      if(vehicleSelector != null)
        vehicleSelector.openDialog(false);
      if(agroSelector != null)
        agroSelector.showPanel(false);
    }
    finally
    {
      tabbedPane.getTabComponentAt(0).setVisibleGLoader(false);
      dialog.setVisibleGLoader(false);
      enableControls();
    }
  }

  @Override
  protected void afterShowDialog()
  {
    super.afterShowDialog();

    // Loading starts after the dialog becomes visible. The thread object gets this panel and is
    // not stored.
    new BackgroundRefreshThread(this);
  }
  
  @Override
  protected void beforeShowDialog()
  {
    super.beforeShowDialog();

    // Keeps OK and Cancel disabled while the data loads; initializeAndFinish enables them again.
    disableControls();
    tabbedPane.getTabComponentAt(0).setVisibleGLoader(true);
    dialog.setVisibleGLoader(true);
  }
  
  @Override
  protected boolean beforeHideDialog()
  {
    // Saves the selected tab and the dialog size, which initializeComponents and showDialog read
    // back on the next opening.
    UIManager.settings.put("DeviceEditPanelTabbedPaneSelIndex", Integer.valueOf(tabbedPane.getSelectedIndex()));
    UIManager.settings.put("DeviceControlsEditDialogPanelSize", dialog.getFrontPanel().getSize());
    return super.beforeHideDialog();
  }


  
 
  @Override
  public void disableControls()
  {
    super.disableControls();
    // Beyond the superclass, also locks OK and Cancel, so nothing can be saved from half-loaded
    // fields.
    okButton.setEnabled(false);
    cancelButton.setEnabled(false);
  }

  @Override
  public void enableControls()
  {
    super.enableControls();
    okButton.setEnabled(true);
    cancelButton.setEnabled(true);
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unchecking the timer resets its combo to 0 and disables it, which keeps the validation rule
    // about index 0 consistent.
    if(e.getSource().equals(timerCheck))
    {
      if(!timerCheck.isSelected())
        timerCombo.setSelectedIndex(0);
      timerCombo.setEnabled(timerCheck.isSelected());
    }
    else if(e.getSource().equals(okButton))
    {
      // Проверка введенных данных
      if(!validateInput())
        return;

      // Обновить настройки устройства
      boolean modified = false;

      // Название записывается при наличии права на редактирование
      if(isEditable())
      {
        device.setName(nameField.getText());
        modified = true;
      }

      if(!userMode)
      {
        // The IMEI, SIM, flag and protocol setters run before storage days is parsed. A
        // NumberFormatException skips the setters after the failing one and leaves modified
        // unchanged here. An out-of-range days value shows the interval message and leaves the
        // dialog open.
        try
        {
          // Параметры устройства
          device.setImei(imeiField.getText());
          device.setSim(simField.getText());
          device.setEnable(flagCheck.isSelected());
          if(protocolCombo != null)
            device.setDeviceProtocol(protocols[protocolCombo.getSelectedIndex()]);
          device.setSizeStoreDays(Integer.parseInt(daysField.getTextCorrect()));
          device.setRegional(timerCheck.isSelected());
          device.setRegionalType((byte)timerCombo.getSelectedIndex());

          modified = true;
        }
        catch(NumberFormatException ex)
        {
        }
        catch(GNumberFieldIntervalException ex)
        {
          GOptionPane.showDialogErrorOK(UIManager.mainFrame, ex.getGNumberField().getIntervalExceptionMessage(UIManager.getStrings().get(Integer.valueOf(1601))));
          return;
        }
      }
      if(panels != null && !panels.isEmpty())
      {
        try
        {
          String params[] = null;
          DeviceSettingsPanel2 panel = null;
          SensorOptionsPanel sensorOptionsPanel = null;
          NumberFieldsPanel numberFieldsPanel = null;
          ComboOptionsPanel comboOptionsPanel = null;
          DeviceCounterPanel counterPanel = null;
          DeviceSettingsPanel3 deviceSettingsPanel3 = null;
          DeviceSettingsPanel deviceSettingsPanel = null;
          TankSettingsPanel tankPanel = null;
          CounterConfigPanel counterConfigPanel = null;

          // Finds each known panel by its type. If two panels share a type, the later one is used.
          for(Iterator it = panels.iterator(); it.hasNext();)
          {
            ValueProvider valueProvider = (ValueProvider)it.next();
            if(valueProvider instanceof DeviceSettingsPanel2)
              panel = (DeviceSettingsPanel2)valueProvider;
            else if(valueProvider instanceof SensorOptionsPanel)
              sensorOptionsPanel = (SensorOptionsPanel)valueProvider;
            else if(valueProvider instanceof NumberFieldsPanel)
              numberFieldsPanel = (NumberFieldsPanel)valueProvider;
            else if(valueProvider instanceof ComboOptionsPanel)
              comboOptionsPanel = (ComboOptionsPanel)valueProvider;
            else if(valueProvider instanceof DeviceSettingsPanel3)
              deviceSettingsPanel3 = (DeviceSettingsPanel3)valueProvider;
            else if(valueProvider instanceof DeviceSettingsPanel)
              deviceSettingsPanel = (DeviceSettingsPanel)valueProvider;
            else if(valueProvider instanceof TankSettingsPanel)
              tankPanel = (TankSettingsPanel)valueProvider;
            else if(valueProvider instanceof CounterConfigPanel)
              counterConfigPanel = (CounterConfigPanel)valueProvider;
            else if(valueProvider instanceof DeviceCounterPanel)
              counterPanel = (DeviceCounterPanel)valueProvider;
          }

          // Сохранить
          if(isEditable() && panel != null)
          {
            // The equipment panel returns eight values as pairs: a Boolean flag, then an info
            // object, for auto, client, company and agro. Info is stored only while its flag is
            // true. Any other length is ignored, but modified is still set.
            Object conts[] = (Object[])panel.getValue();
            if(conts.length == 8)
            {
              // Автомобиль
              if( conts[0] != null && conts[0] instanceof Boolean )
                device.setAuto((Boolean) conts[0]);
              if(device.isAuto() && conts[1] != null && conts[1] instanceof BDeviceAutoInfo)
                device.getDeviceInfo().deviceAutoInfo = (BDeviceAutoInfo)conts[1];

              // Клиент
              if( conts[2] != null && conts[2] instanceof Boolean )
                device.setClient((Boolean) conts[2]);
              if(device.isClient() && conts[3] != null && conts[3] instanceof BDeviceClientInfo)
                device.getDeviceInfo().deviceClientInfo = (BDeviceClientInfo)conts[3];

              // Компания
              if( conts[4] != null && conts[4] instanceof Boolean )
                device.setCompany((Boolean) conts[4]);
              if(device.isCompany() && conts[5] != null && conts[5] instanceof BDeviceCompanyInfo)
                device.getDeviceInfo().deviceCompanyInfo = (BDeviceCompanyInfo)conts[5];

              // Техника
              if( conts[6] != null && conts[6] instanceof Boolean )
                device.setAgro((Boolean) conts[6]);
              if(device.isAgro() && conts[7] != null && conts[7] instanceof BDeviceAgroInfo)
                device.getDeviceInfo().deviceAgroInfo = (BDeviceAgroInfo)conts[7];
            }
            modified = true;
          }

          // Admins with a tank panel save its config. Admins without one but with an existing fuel
          // config have it cleared, so a protocol whose code does not end in "f" drops fuel
          // settings on save.
          if(!userMode && tankPanel != null)
          {
            device.setFuelConfig((DeviceConfig)tankPanel.getValue());
            modified = true;
          }
          else if(!userMode && device.getFuelConfig() != null)
          {
            device.setFuelConfig((BDeviceFuelSetting)null);
            modified = true;
          }
          
          // Параметры протокола
          if(Arrays.binarySearch(new int[] { 3, 4, 5, 6 }, device.getProtocolId()) >= 0 && sensorOptionsPanel != null)
            params = (String[])sensorOptionsPanel.getValue();
          else if(Arrays.binarySearch(new int[] { 16, 17 }, device.getProtocolId()) >= 0 && numberFieldsPanel != null)
            params = (String[])numberFieldsPanel.getValue();
          else if(Arrays.binarySearch(new int[] { 12, 13, 14, 22, 23, 24, 32, 33, 34, 45, 46, 49 }, device.getProtocolId()) >= 0
              && deviceSettingsPanel3 != null)
            params = (String[])deviceSettingsPanel3.getValue();
          else if(Arrays.binarySearch(new int[] { 25, 26, 27 }, device.getProtocolId()) >= 0 && deviceSettingsPanel != null)
            params = (String[])deviceSettingsPanel.getValue();
          else if(Arrays.binarySearch(new int[] { 19, 44 }, device.getProtocolId()) >= 0)
          {
            if(counterConfigPanel != null)
              // Настройки счетчиков
              params = (String[])counterConfigPanel.getValue();
            else
              // Настройки счетчиков
              params = device.getSetting();
          }
          else if(Arrays.binarySearch(new int[] { 7, 8, 9, 10 }, device.getProtocolId()) >= 0 && comboOptionsPanel != null)
            params = (String[])comboOptionsPanel.getValue();
          else if(Arrays.binarySearch(new int[] { 47, 48 }, device.getProtocolId()) >= 0 && counterPanel != null)
            params = (String[])counterPanel.getValue();


          // Device settings are replaced only when some panel supplied parameters.
          if(params != null)
          {
            device.setSetting(params);
            modified = true;
          }

        }
        catch(DataException ex)
        {
          // Returns without telling the helper anything, so the dialog stays open.
          return;
        }
        catch(Exception ex)
        {
          // Any other failure is logged and OK is abandoned, leaving the dialog open.
          LOG.log(Level.WARNING, ".actionPerformed Error: ", ex);
          return;
        }
      }
      else if(!userMode && device.getProtocolCode() != null
          && Arrays.binarySearch(new int[] { 3, 4, 5, 6, 16, 17 }, device.getProtocolId()) >= 0)
      {
        // Настройки счетчиков по умолчанию
        device.setSetting(new String[] { "30", "300", "60", "300" });
        modified = true;
      }

      // The helper sees OK only if something was written to the device. Otherwise OK behaves like
      // Cancel.
      if(modified)
      {
        if(helper != null)
          helper.actionOK();
      }
      else
      {
        if(helper != null)
          helper.actionCancel();
      }
    }
    else if(e.getSource().equals(cancelButton))
    {
      if(helper != null)
        helper.actionCancel();
    }
    else if(protocolCombo != null && e.getSource().equals(protocolCombo))
    {
      // A protocol change replaces the device's protocol and clears its settings. Only the first
      // tab is kept, and the extra panels are rebuilt from the newly selected protocol.
      List deviceSensors = new ArrayList();
      device.setDeviceProtocol(protocols[protocolCombo.getSelectedIndex()]);
      device.setSetting(null);

      while(tabbedPane.getTabCount() > 1)
        tabbedPane.removeTabAt(tabbedPane.getTabCount() - 1);
      panels.clear();

      // Параметры оборудования
      BDeviceSensor[] brokerSensors =
          device.getId() == 0 ? deviceBroker.fetchDeviceSensorsByName(device.getProtocolCode(), device.getProtocolName()) : deviceBroker
              .fetchDeviceSensors(Integer.valueOf(device.getId()));
      // Builds the equipment panel with the same sensor source and filter as initializeComponents.
      if(!userMode || user.getFlag("mon_device_info_plus", true))
      {
        if(brokerSensors != null && brokerSensors.length > 0)
        {
          for(int i = 0; i < brokerSensors.length; i++)
            if(!brokerSensors[i].hide && brokerSensors[i].internalNumber > 0)
              deviceSensors.add(new DeviceSensor(brokerSensors[i]));
        }

        panels.add(new DeviceSettingsPanel2(UIManager.getStrings().get(Integer.valueOf(580)), device, user,
            companySelector, vehicleSelector, agroSelector, deviceSensors, isEditable(), !userMode));
      }

      // Доп. панели для оборудования
      if(!userMode)
      {
        // These checks are separate ifs and use the selected protocol's id, while
        // initializeComponents uses an else-if chain. No zones tab is built on this path.
        if(Arrays.binarySearch(new int[] { 3, 4, 5, 6 }, protocols[protocolCombo.getSelectedIndex()].id) >= 0)
          panels.add(new SensorOptionsPanel(deviceBroker, UIManager.getStrings().get(Integer.valueOf(313)),
              device, brokerSensors));
        if(Arrays.binarySearch(new int[] { 16, 17 }, protocols[protocolCombo.getSelectedIndex()].id) >= 0)
          panels.add(new NumberFieldsPanel(UIManager.getStrings().get(Integer.valueOf(313)), device));
        if(Arrays.binarySearch(new int[] { 7, 8, 9, 10 }, protocols[protocolCombo.getSelectedIndex()].id) >= 0)
          panels.add(new ComboOptionsPanel(deviceBroker, UIManager.getStrings().get(Integer.valueOf(313)),
              device, brokerSensors));
        if(Arrays.binarySearch(new int[] { 12, 13, 14, 22, 23, 24, 32, 33, 34, 45, 46, 49 }, protocols[protocolCombo
            .getSelectedIndex()].id) >= 0)
        {
          if(deviceSensors.isEmpty() && brokerSensors != null && brokerSensors.length > 0)
          {
            for(int i = 0; i < brokerSensors.length; i++)
              if(!brokerSensors[i].hide && brokerSensors[i].internalNumber > 0)
                deviceSensors.add(new DeviceSensor(brokerSensors[i]));
          }
          panels
              .add(new DeviceSettingsPanel3(UIManager.getStrings().get(Integer.valueOf(313)), device, deviceSensors));
        }
        if(Arrays.binarySearch(new int[] { 25, 26, 27 }, protocols[protocolCombo.getSelectedIndex()].id) >= 0)
          panels.add(new DeviceSettingsPanel(deviceBroker, UIManager.getStrings().get(Integer.valueOf(313)), device));
        if(Arrays.binarySearch(new int[] { 47, 48 }, protocols[protocolCombo.getSelectedIndex()].id) >= 0)
          panels.add(new DeviceCounterPanel(deviceBroker, UIManager.getStrings().get(Integer.valueOf(313)), device,
              brokerSensors));

        // The tank tab follows the new protocol's code ending in "f" and edits whatever fuel
        // config the device holds at that moment.
        if(protocols[protocolCombo.getSelectedIndex()].code.matches(".*f$"))
        {
          if(deviceSensors.isEmpty() && brokerSensors != null && brokerSensors.length > 0)
          {
            for(int i = 0; i < brokerSensors.length; i++)
              if(!brokerSensors[i].hide && brokerSensors[i].internalNumber > 0)
                deviceSensors.add(new DeviceSensor(brokerSensors[i]));
          }
          panels.add(new TankSettingsPanel(UIManager.getStrings().get(Integer.valueOf(89)), device.getFuelConfig(),
              deviceSensors));
        }

        if(Arrays.binarySearch(new int[] { 19, 44 }, protocols[protocolCombo.getSelectedIndex()].id) >= 0)
          panels.add(new CounterConfigPanel(UIManager.getStrings().get(Integer.valueOf(313)), device, this));
      }
      // Adds the rebuilt panels as tabs after the first tab, in list order.
      if(!panels.isEmpty())
        for(Iterator it = panels.iterator(); it.hasNext();)
        {
          ValueProvider panel = (ValueProvider)it.next();
          tabbedPane.add(panel.getTitle(), (JComponent)panel);
        }
    }
    else if(e.getSource().equals(protocolEditButton))
    {
      // Открыть окно редактирования параметров
      DeviceSettingsDialog deviceSettingsDialog = new DeviceSettingsDialog(device);

      // Opens the parameter dialog for this device, reusing this dialog's icon and the edit
      // button's tooltip text as its title.
      deviceSettingsDialog.showDialog(UIManager.mainFrame, dialog.getIconPanel().getImage(),
          UIManager.getStrings().get(Integer.valueOf(1903)));
    }
    else if(e.getActionCommand() != null)
    {

      // Commands sent by child panels. Each one expects the event source to be the matching panel
      // type.
      switch(e.getActionCommand())
      {
        case "ACTION_MAP_IMAGE_SEND":
          new ImageUploadThread(this, (DeviceZonesPanel)e.getSource());
          break;
        case "ACTION_COUNTER_ACCUM_RESET":
          // Counters are reset only for a device that is already saved (non-zero id).
          if(device.getId() != 0)
            new ResetCountersThread(this, (CounterConfigPanel)e.getSource());
          break;
      }
    }
  }

  /**
   * Exposed so that code holding this panel can reach the Cancel button directly.
   */
  public GButton getCancelButton()
  {
    return cancelButton;
  }

  /**
   * Exposed so that code holding this panel can reach the OK button directly.
   */
  public GButton getOkButton()
  {
    return okButton;
  }
}
