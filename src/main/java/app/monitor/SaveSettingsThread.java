package app.monitor;

import gts.broker.BMessage;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.device.Device;

import java.awt.Font;
import java.awt.event.ActionEvent;

/**
 * Applies and persists every control panel setting on a background thread, and closes the panel
 * afterwards when the trigger was not the apply button.
 */
class SaveSettingsThread
  extends GThread
{
  final ActionEvent sourceEvent;
  
  final ControlPanel settings;
  
  SaveSettingsThread(ControlPanel settings, ActionEvent sourceEvent)
  {
    this.settings = settings;
    this.sourceEvent = sourceEvent;
  }
  
  @Override
  public void run()
  {
    super.run();
    
    RoleSnapshot userSnapshot = null;
    
    settings.monitor.getBroker().setHosts(settings.hostField.getText(), settings.backupHostField.getText());
    settings.monitor.getBroker().saveHostSettings();
    // A blank or empty port becomes 0. Any other text must parse as an integer, or the save stops
    // here.
    settings.monitor.getBroker().setProxy(settings.proxyTypeCombo.getSelectedIndex(), settings.proxyHostField.getText() != null ? settings.proxyHostField.getText() : "", (settings.proxyPortField.getText() == null) || (settings.proxyPortField.getText().isEmpty()) ? 0 : Integer.parseInt(settings.proxyPortField.getText()), settings.proxyAuthCheckBox.isSelected(), settings.proxyUserField.getText(), new String(settings.proxyPasswordField.getPassword()), true);
    settings.monitor.getBroker().saveProxySettings();
    
    RoleSnapshot roleSnapshot = settings.monitor.getBroker().getSession();
    // The user record is written only with the user-settings right and when at least one user
    // field differs from the current snapshot.
    if ((roleSnapshot != null) && (roleSnapshot.hasRight("mon_user_setting", true)) && ((!settings.userNameField.getText().equals(roleSnapshot.getName())) || (!new String(settings.userPasswordField.getPassword()).equals(roleSnapshot.getPassword())) || (!settings.userEmailsField.getText().equals(roleSnapshot.getEmails())) || (settings.popupEventsReceiveCheckBox.isSelected() != roleSnapshot.isPopupEventsReceive()) || (settings.popupEventsReceiveLoginCheckBox.isSelected() != roleSnapshot.isPopupEventsReceiveLogin()) || (settings.popupEventsReceiveOnEmailsCheckBox.isSelected() != roleSnapshot.isPopupEventsReceiveOnEmails())))
    {
      if (settings.userNameField.getText().trim().isEmpty())
      {
        // An empty or whitespace-only name aborts the user update but not the rest of the save.
        GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format((String)UIManager.getStrings().get(Integer.valueOf(107)), new Object[] { UIManager.getStrings().get(Integer.valueOf(90)) }));
      }
      else
      {
        userSnapshot = roleSnapshot.copy();
        // Only fields the user can edit or enable are copied into the snapshot.
        if (settings.userNameField.isEditable()) {
          userSnapshot.setName(settings.userNameField.getText());
        }
        if (settings.userPasswordField.isEditable()) {
          userSnapshot.setPassword(new String(settings.userPasswordField.getPassword()));
        }
        if (settings.userEmailsField.isEditable()) {
          userSnapshot.setEmails(settings.userEmailsField.getText());
        }
        if (settings.popupEventsReceiveCheckBox.isEnabled()) {
          userSnapshot.setPopupEventsReceive(settings.popupEventsReceiveCheckBox.isSelected());
        }
        if (settings.popupEventsReceiveLoginCheckBox.isEnabled()) {
          userSnapshot.setPopupEventsReceiveLogin(settings.popupEventsReceiveLoginCheckBox.isSelected());
        }
        if (settings.popupEventsReceiveOnEmailsCheckBox.isEnabled()) {
          userSnapshot.setPopupEventsReceiveOnEmails(settings.popupEventsReceiveOnEmailsCheckBox.isSelected());
        }
        // The app settings, confirm-cause sensors and web API key are cleared on the copy before
        // it is sent, so they do not go out with the update.
        userSnapshot.getAppSetting().clear();
        userSnapshot.getPopupEventsConfirmCausesSensors().clear();
        userSnapshot.setWebApiKey("");
        
        BMessage bMessage = settings.monitor.getBroker().saveUser(userSnapshot.toUser());
        // On a type 1 reply the client logs in again with the new name and password.
        if ((bMessage != null) && (bMessage.type == 1)) {
          settings.monitor.getBroker().login(userSnapshot.getName(), userSnapshot.getPassword());
        }
      }
    }
    else {
      // A null snapshot marks that no user update was attempted, which keeps the panel open at the
      // end.
      roleSnapshot = null;
    }
    UIManager.settings.put("MapRememberState", Boolean.valueOf(settings.mapRememberStateCheckBox.isSelected()));
    UIManager.settings.put("MapAnimationWHenZooming", Boolean.valueOf(settings.mapAnimationCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerLabelBackgroundColor", settings.labelBackgroundColor);
    UIManager.settings.put("MapMarkerLabelBackgroundSideColor", settings.labelBackgroundSideColor);
    int nTypeFont = 0;
    // The indexes map to the Font style values PLAIN, BOLD and ITALIC, but index 3 becomes 4. Any
    // other index gives plain.
    switch (settings.labelFontStyleCombo.getSelectedIndex())
    {
    case 0: 
      nTypeFont = 0;
      break;
    case 1: 
      nTypeFont = 1;
      break;
    case 2: 
      nTypeFont = 2;
      break;
    case 3: 
      nTypeFont = 4;
      break;
    }
    settings.labelFont = new Font(settings.labelFontNameCombo.getSelectedItem().toString(), nTypeFont, settings.labelFontSizeSlider.getValue());
    UIManager.settings.put("MapMarkerLabelFont", settings.labelFont);
    UIManager.settings.put("MapMarkerLabelFontColor", settings.labelFontColor);
    UIManager.settings.put("MapMarkerLabelFontColorSide", settings.labelFontColorSide);
    UIManager.settings.put("MapMarkerLabelVisible", Boolean.valueOf(settings.labelVisibleCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleGroup", Boolean.valueOf(settings.labelGroupCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleCompany", Boolean.valueOf(settings.labelCompanyCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerLabelCompanyDepartment", Boolean.valueOf(settings.labelCompanyDepartmentCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleVehicleGroup", Boolean.valueOf(settings.labelVehicleGroupCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleVehicle", Boolean.valueOf(settings.labelVehicleCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleAutoGovNumber", Boolean.valueOf(settings.labelAutoGovNumberCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleIcon", Boolean.valueOf(settings.labelIconCheckBox.isSelected()));
    // When no align radio is selected, the stored alignment is left as it was.
    if (settings.labelAlignLeftRadio.isSelected()) {
      UIManager.settings.put("MapMarkerLabelAlign", Integer.valueOf(0));
    } else if (settings.labelAlignRightRadio.isSelected()) {
      UIManager.settings.put("MapMarkerLabelAlign", Integer.valueOf(1));
    } else if (settings.labelAlignTopRadio.isSelected()) {
      UIManager.settings.put("MapMarkerLabelAlign", Integer.valueOf(2));
    } else if (settings.labelAlignBottomRadio.isSelected()) {
      UIManager.settings.put("MapMarkerLabelAlign", Integer.valueOf(3));
    }
    settings.tooltipFont = new Font(settings.tooltipFontNameCombo.getSelectedItem().toString(), 0, settings.tooltipFontSizeSlider.getValue());
    UIManager.settings.put("MapMarkerTooltipFont", settings.tooltipFont);
    UIManager.settings.put("MapMarkerTooltipVisibleGroupLabel", Boolean.valueOf(settings.tooltipGroupLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleGroup", Boolean.valueOf(settings.tooltipGroupCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientFIOLabel", Boolean.valueOf(settings.tooltipClientFioLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientFIO", Boolean.valueOf(settings.tooltipClientFioCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone1Label", Boolean.valueOf(settings.tooltipClientPhone1LabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone1", Boolean.valueOf(settings.tooltipClientPhone1CheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone2Label", Boolean.valueOf(settings.tooltipClientPhone2LabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone2", Boolean.valueOf(settings.tooltipClientPhone2CheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone3Label", Boolean.valueOf(settings.tooltipClientPhone3LabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone3", Boolean.valueOf(settings.tooltipClientPhone3CheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone4Label", Boolean.valueOf(settings.tooltipClientPhone4LabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone4", Boolean.valueOf(settings.tooltipClientPhone4CheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone5Label", Boolean.valueOf(settings.tooltipClientPhone5LabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone5", Boolean.valueOf(settings.tooltipClientPhone5CheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleCompanyLabel", Boolean.valueOf(settings.tooltipCompanyLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleCompany", Boolean.valueOf(settings.tooltipCompanyCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipCompanyDepartmentLabel", Boolean.valueOf(settings.tooltipCompanyDepartmentLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipCompanyDepartment", Boolean.valueOf(settings.tooltipCompanyDepartmentCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleVehicleGroupLabel", Boolean.valueOf(settings.tooltipVehicleGroupLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleVehicleGroup", Boolean.valueOf(settings.tooltipVehicleGroupCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleVehicleLabel", Boolean.valueOf(settings.tooltipVehicleLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleVehicle", Boolean.valueOf(settings.tooltipVehicleCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoSerialNumberLabel", Boolean.valueOf(settings.tooltipAutoSerialNumberLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoSerialNumber", Boolean.valueOf(settings.tooltipAutoSerialNumberCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoYearLabel", Boolean.valueOf(settings.tooltipAutoYearLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoYear", Boolean.valueOf(settings.tooltipAutoYearCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoGovNumberLabel", Boolean.valueOf(settings.tooltipAutoGovNumberLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoGovNumber", Boolean.valueOf(settings.tooltipAutoGovNumberCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoTechCondLabel", Boolean.valueOf(settings.tooltipAutoTechCondLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoTechCond", Boolean.valueOf(settings.tooltipAutoTechCondCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAgroEquipmentGroupLabel", Boolean.valueOf(settings.tooltipAgroEquipmentGroupLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAgroEquipmentGroup", Boolean.valueOf(settings.tooltipAgroEquipmentGroupCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAgroEquipmentLabel", Boolean.valueOf(settings.tooltipAgroEquipmentLabelCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAgroEquipment", Boolean.valueOf(settings.tooltipAgroEquipmentCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleSpeed", Boolean.valueOf(settings.tooltipSpeedCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleTimeTracker", Boolean.valueOf(settings.tooltipTimeTrackerCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleTimeServer", Boolean.valueOf(settings.tooltipTimeServerCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipCountSatellites", Boolean.valueOf(settings.tooltipCountSatellitesCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisiblePlace", Boolean.valueOf(settings.tooltipPlaceCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleTimeStop", Boolean.valueOf(settings.tooltipTimeStopCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleSensors", Boolean.valueOf(settings.tooltipSensorsCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleEvents", Boolean.valueOf(settings.tooltipEventsCheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButton0", Boolean.valueOf(settings.tooltipFuncButton0CheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButton1", Boolean.valueOf(settings.tooltipFuncButton1CheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButton2", Boolean.valueOf(settings.tooltipFuncButton2CheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButton3", Boolean.valueOf(settings.tooltipFuncButton3CheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButton4", Boolean.valueOf(settings.tooltipFuncButton4CheckBox.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButtonPayment", Boolean.valueOf(settings.tooltipFuncButtonPaymentCheckBox.isSelected()));
    UIManager.settings.put("HistoryLineTransparent", Boolean.valueOf(settings.historyLineTransparentCheckBox.isSelected()));
    UIManager.settings.put("HistoryLoadFuelData", Boolean.valueOf(settings.historyLoadFuelDataCheckBox.isSelected()));
    // Track and history views are refreshed only while the history panel exists.
    if (settings.monitor.getHistoryPanel() != null)
    {
      settings.monitor.getHistoryPanel().getLineTransparentButton().setEnabled(settings.historyLineTransparentCheckBox.isSelected());
      Device device = settings.monitor.getSelectedDevice();
      if (device != null) {
        settings.monitor.getHistoryPanel().getLineTransparentButton().setSelected(device.getHistoryTrack().isLineTransparent());
      }
      settings.monitor.getTrackPanel().updateTrack();
    }
    if (settings.monitor.getMapPanel() != null)
    {
      settings.monitor.getMapPanel().getDeviceMarkers().initializeMapMarkerSchema();
      if (settings.monitor.getMapPanel().getTrackMarkers() != null)
      {
        settings.monitor.getMapPanel().getTrackMarkers().initializeMapMarkerSchema();
        settings.monitor.getMapPanel().getTrackMarkers().updateMarkers();
      }
      if (settings.monitor.getMapPanel().getStopMarkers() != null)
      {
        settings.monitor.getMapPanel().getStopMarkers().initializeMapMarkerSchema();
        settings.monitor.getMapPanel().getStopMarkers().updateMarkers();
      }
      if (settings.monitor.getMapPanel().getEventMarkers() != null)
      {
        settings.monitor.getMapPanel().getEventMarkers().initializeMapMarkerSchema();
        settings.monitor.getMapPanel().getEventMarkers().updateMarkers();
      }
    }
    // The map panel is used here without the null check made just above.
    settings.monitor.getMapPanel().updateMap();
    settings.monitor.repaint();
    UIManager.setPropZoneAccuracyRadiusPerimeterArea(settings.zoneAccuracyCombo.getSelectedIndex());
    UIManager.settings.put("ReportIntervalDatesIndividual", Boolean.valueOf(settings.reportIntervalDatesIndividualCheckBox.isSelected()));
    UIManager.settings.put("ReportTablesResetWidths", Boolean.valueOf(settings.reportTablesResetWidthsCheckBox.isSelected()));
    UIManager.setPropReportFormatTime(settings.reportFormatTimeCombo.getSelectedIndex());
    UIManager.setPropReportFormatCoord(settings.reportFormatCoordCombo.getSelectedIndex());
    UIManager.setPropReport17AccuracyNumber(settings.report17AccuracyNumberCombo.getSelectedIndex());
    UIManager.settings.put("ReportShowOnlyLastLoadHistory", Boolean.valueOf(settings.reportShowOnlyLastLoadHistoryCheckBox.isSelected()));
    // The panel closes only when a user update was attempted and the event came from something
    // other than the apply button.
    if ((roleSnapshot != null) && (!sourceEvent.getSource().equals(settings.applyButton))) {
      settings.close();
    }
  }
}
