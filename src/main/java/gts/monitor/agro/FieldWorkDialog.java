/*
 * Edits one field-work entry: the zone it applies to, whether the work is new or repeated, the
 * crop and the crop year. The constructor builds the form and, for an existing entry (id above 0),
 * loads its zone, flags, crop and year. refreshZones keeps selectedZones and the zone fields in
 * step whenever zones are loaded, picked through the zones-profile helper or cleared. OK needs at
 * least one zone and passes a clone of workEntry to WorkSaveThread. That thread reads the controls
 * back, sends one message per selected zone, and updates workEntry and closes the dialog only
 * after the last send succeeds.
 */
package gts.monitor.agro;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GRadioButton;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.agrocache.CatalogRecord;
import gts.common.agrocache.AgroOrderItem;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Диалог редактирования выполняемой работы
 */
public class FieldWorkDialog extends GDialogPanel implements ActionListener {
  private String title;
  private GTextField zoneField;
  private GLabelFieldBtn zoneSelector;
  private GComponent extraZonesPanel;
  GRadioButton newWorkRadio;
  GRadioButton repeatedWorkRadio;
  GComboBox cropCombo;
  GNumberUnsignedField yearField;
  private GButton okButton;
  private GButton cancelButton;
  /**
   * Zones currently chosen, or null when none. It is never left as an empty list, because
   * refreshZones turns an empty list into null. The OK handler checks it and WorkSaveThread
   * iterates it.
   */
  List selectedZones;
  AgroOrderWorksPanel context;
  /**
   * The entry being edited. It changes only through update after a successful save, never while
   * the form is being edited.
   */
  AgroOrderItem workEntry;

  public FieldWorkDialog(String title, AgroOrderItem entry, AgroOrderWorksPanel context) {

    this.title = title;
    this.workEntry = entry;
    this.context = context;
    super(new GridBagLayout());

    zoneField = new GTextField();
    zoneField.setPreferredSize(new Dimension(200,0));
    zoneField.setEditable(false);

    zoneSelector = new GLabelFieldBtn(this);

    extraZonesPanel = new GComponent(new GridBagLayout());
    extraZonesPanel.setVisible(false);

    newWorkRadio = new GRadioButton(UIManager.getStrings().get(1896));
    newWorkRadio.addActionListener(this);
    
    repeatedWorkRadio = new GRadioButton(UIManager.getStrings().get(1885));
    repeatedWorkRadio.addActionListener(this);
    
    // The crop list always starts with a blank CatalogRecord so that an entry can have no crop;
    // order data, when present, supplies the rest.
    List crops = new ArrayList();
    crops.add(new CatalogRecord());
    if (context.getMonitor().getOrderData()!=null) {
      crops.addAll(context.getMonitor().getOrderData().getCropsList());
    }
    cropCombo = new GComboBox(crops);
    // With only the blank record the combo width is fixed at 80. That width also places the year
    // label and field further down, because their left inset is computed from it.
    if (crops.size()==1) {
      cropCombo.setPreferredSize(new Dimension(80,0));      
    }
    
    yearField = new GNumberUnsignedField(true);
    yearField.setPreferredSize(new Dimension(80,0));
    
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(5,5,0,5);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.LINE_START;
    add(GLabel.newInstance(UIManager.getStrings().get(210)+":"), c);
    c.gridy++;
    c.insets = new Insets(2,5,0,5);
    add(zoneField, c);
    c.gridy--;
    // This label shares the zone field's grid cell and is pushed right by a left inset of the
    // field's left inset plus its width plus 5, e.g. 5 + 200 + 5 = 210, so it reads as a second
    // column. Reusing and mutating c and its insets after each add works because GridBagLayout
    // keeps its own copy of the constraints.
    c.insets = new Insets(5, c.insets.left+zoneField.getPreferredSize().width+5, 0,5);
    add(GLabel.newInstance(UIManager.getStrings().get(134)+":"), c);
    c.gridy++;
    c.insets.top = 2;
    add(zoneSelector, c);
    c.gridy++;
    c.insets = new Insets(0,5,0,5);
    c.fill = GridBagConstraints.BOTH;
    add(extraZonesPanel, c);

    c.gridy++;
    c.insets = new Insets(5,5,0,5);
    c.fill = GridBagConstraints.NONE;
    add(newWorkRadio, c);
    c.gridy++;
    c.insets = new Insets(5,5,0,5);
    add(repeatedWorkRadio, c);

    c.insets = new Insets(5,5,0,5);
    c.gridy++;
    add(GLabel.newInstance(UIManager.getStrings().get(1379)+":"), c);
    c.gridy++;
    c.insets = new Insets(2,5,0,5);
    add(cropCombo, c);
    c.gridy--;
    c.insets = new Insets(5,c.insets.left+cropCombo.getPreferredSize().width+5, 0,5);
    add(GLabel.newInstance(UIManager.getStrings().get(1882)+":"), c);
    c.gridy++;
    c.insets.top = 2;
    add(yearField, c);

    okButton = GButton.newInstanceOK(this);
    cancelButton = GButton.newInstanceCancel(this);
    c.gridy++;
    c.gridheight = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.anchor = GridBagConstraints.LINE_END;
    c.fill = GridBagConstraints.NONE;
    // OK and Cancel share the last cell, both anchored to the line end. OK's right inset of 20
    // plus Cancel's width (e.g. 100 for an 80-pixel Cancel) places it just left of Cancel.
    c.insets = new Insets(10,10,10,20+(int)cancelButton.getPreferredSize().getWidth());
    add(okButton, c);
    c.insets = new Insets(10,10,10,10);
    add(cancelButton, c);

    // Задаем начальные значения

    if (entry.id>0) {
      // существующая запись
      List zones = new ArrayList();
      // The entry's zone is looked up in the user session. With no session or an unknown zone id
      // the list stays empty, which refreshZones shows as no selection.
      if (context.getMonitor().getUserSession()!=null) {
        Zone zone = context.getMonitor().getUserSession().getZone(entry.zoneId);
        if (zone!=null) {
          zones.add(zone);
        }
      }
      refreshZones(zones);
      // A close time blocks only the zone selector; the flags, crop and year stay editable.
      if (entry.closeTime>0) {
        // задано время закрытия - не позволяем редактировать зоны
        zoneSelector.setEditable(false);
      }
      newWorkRadio.setSelected(entry.workNew);
      repeatedWorkRadio.setSelected(entry.workRepeated);
      // A crop id that the order data no longer knows is shown as a single placeholder string, and
      // the combo is disabled. Otherwise the crop returned by the order data is selected, or null
      // when there is no order data.
      if (entry.agroCropId>0 && context.getMonitor().getOrderData()!=null && context.getMonitor().getOrderData().getCrop(entry.agroCropId)==null) {
        cropCombo.setObjects(new String[]{UIManager.getStrings().get(1855)});
        cropCombo.setEnabled(false);
      } else {
        cropCombo.setSelectedItem(context.getMonitor().getOrderData()!=null ? context.getMonitor().getOrderData().getCrop(entry.agroCropId) : null);
      }
      // A year of 0 leaves the field blank, and WorkSaveThread parses blank text back to 0.
      if (entry.yearCrop>0) {
        yearField.setText(entry.yearCrop);
      }
    } else {
      // новая запись
      refreshZones(null);
    }    
  }

  public String showWithTitle() {
    return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/agro_16x16.png"), title, false, null);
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

  /**
   * Stores the list in selectedZones and redraws the zone area. The first zone and its profile
   * fill the two main fields, and each further zone gets its own read-only row in extraZonesPanel.
   * A null or empty list clears the profile field, shows the no-selection text and hides the extra
   * panel.
   */
  private void refreshZones(List zones) {
    // пустой список считаем отсутствием выбранных зон
    if (zones!=null && zones.isEmpty()) {
      zones = null;
    }
    selectedZones = zones;

    // Old rows are dropped first so that repeated selections do not pile up.
    extraZonesPanel.removeAll();

    if (zones!=null) {
      ZonesProfile profile = context.getMonitor().getUserSession().getProfile(((Zone)zones.get(0)).zonesProfileId);
      zoneField.setText(profile!=null ? profile.toString() : "");
      zoneSelector.setText(((Zone)zones.get(0)).toString());
      extraZonesPanel.setVisible(zones.size()>1);
      if (zones.size()>1) {
        GridBagConstraints c = new GridBagConstraints();
        // gridy starts at -1 so the increment in each loop pass gives row 0 to the second zone;
        // three zones produce rows 0 and 1.
        c.gridy = -1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        GTextField field;
        for (int i=1;i<zones.size();i++) {
          Zone zone = (Zone)zones.get(i);
          ZonesProfile theProfile = context.getMonitor().getUserSession().getProfile(zone.zonesProfileId);
          field = new GTextField();
          // The profile field in each extra row copies the main profile field's width so the
          // columns line up; the zone-name field fills the remaining width.
          field.setPreferredSize(zoneField.getPreferredSize());
          field.setEditable(false);
          GTextField field2 = new GTextField();
          field2.setEditable(false);
          c.gridx = 0;
          c.gridy++;
          c.weightx = 0;
          c.insets = new Insets(2,0,0,0);
          c.fill = GridBagConstraints.NONE;
          extraZonesPanel.add(field, c);
          c.gridx++;
          c.weightx = 1;
          c.insets = new Insets(2,5,0,0);
          c.fill = GridBagConstraints.BOTH;
          extraZonesPanel.add(field2, c);

          // Текстовая метки зоны    
          field.setText(theProfile!=null ? theProfile.toString() : "");                                                
          field2.setText(zone.toString());
        }
        extraZonesPanel.revalidate();
      }
    } else {
      zoneField.setText("");
      zoneSelector.setText(UIManager.getStrings().get(191));
      extraZonesPanel.setVisible(false);
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(okButton)) {
      // Кнопка ОК
      if (selectedZones==null) {
        // With no zone chosen, the warning is shown and the dialog stays open.
        GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(361));
        return;
      } else {
        // A clone is filled and sent, so workEntry keeps its old values if a send fails.
        AgroOrderItem theEntry = workEntry.clone();
        // Запуск процесса сохранения
        new WorkSaveThread(this, theEntry);            
      }                
    } else if (e.getSource().equals(cancelButton)) {
      // Кнопка Отмена 
      hideDialog();        
    } else if (e.getSource().equals(zoneSelector)) {
      // Кнопка выбора зоны
      switch (e.getActionCommand()) {
        case "ACTION_SELECT_BTN":
          {
            // The profile handed to the helper is the first non-zero zonesProfileId among the
            // selected zones, or 0 when there is none. zoneIds stays null when nothing is
            // selected.
            int profileId = 0;
            List zoneIds = null;
            if (selectedZones!=null && !selectedZones.isEmpty()) {
              zoneIds = new ArrayList();
              for (Iterator iterator = selectedZones.iterator(); iterator.hasNext();) {
                Zone selectedZone = (Zone)iterator.next();
                if (profileId==0) {
                  profileId = selectedZone.zonesProfileId;
                }
                zoneIds.add(selectedZone.id);
              }
            }
            // С возвратом нескольких зон или одной из разных профилей
            String result = context.getMonitor().getOrderContext().getMonitor().getZonesProfileHelper().showWithSelection(profileId, gts.common.CommonUtils.getIntegerArray(zoneIds), workEntry.id==0);                    
            if (result!=null && result.equals("ACTION_OK")) {
              // After OK, the chosen zones are read from the user session's selection.
              List resultZones = context.getMonitor().getUserSession().getSelectedZones();
              if (workEntry.id>0) {
                // При редактировании записи оставляем только первую зону
                while (resultZones.size()>1) {
                  resultZones.remove(1);
                }                            
              }
              refreshZones(resultZones);
            }
          }
          break;
        case "ACTION_CLEAR_BTN":
          refreshZones(null);
          break;
      }

    } else if (e.getSource().equals(newWorkRadio)) {
      // Выбрана кнопка новых работ
      // Снимаем выбор с кнопки повторных работ
      if (newWorkRadio.isSelected() && repeatedWorkRadio.isSelected()) {
        repeatedWorkRadio.setSelected(false);
      }        
    } else if (e.getSource().equals(repeatedWorkRadio)) {
      // Выбрана кнопка повторных работ
      // Снимаем выбор с кнопки новых работ
      if (repeatedWorkRadio.isSelected() && newWorkRadio.isSelected()) {
        newWorkRadio.setSelected(false);
      }
    }
  }

}
