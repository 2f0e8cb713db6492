/*
 * Applies the settings dialog in a GThread. It first pushes host and proxy values to the broker
 * and saves them. Then, if the session's flag check passes and any account field differs from the
 * session, it saves an edited copy of the user and logs in again when the reply type is 1. Next it
 * writes the marker label, tooltip, history and report options into UIManager.settings, rebuilds
 * marker schemas on each map layer present, and refreshes the map. The settings frame closes only
 * when the account branch ran and the triggering source was not the apply button.
 */
package app.monitor;

import gts.broker.BMessage;
import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.device.Device;

import java.awt.Font;
import java.awt.event.ActionEvent;

class SaveSettingsThread
  extends GThread
{
  /**
   * Event that started the save; its source decides at the end whether the frame is closed.
   */
  final ActionEvent sourceEvent;
  
  /**
   * Dialog whose components supply every value, read at the moment run executes.
   */
  final ControlPanel settings;
  
  SaveSettingsThread(ControlPanel settings, ActionEvent sourceEvent)
  {
    this.settings = settings;
    this.sourceEvent = sourceEvent;
    super();
  }
  
  @Override
  public void run()
  {
    super.run();
    
    RoleSnapshot userSnapshot = null;
    
    // Hosts are set and saved before the proxy is set and saved; each has its own save call.
    settings.session.getBroker().setHosts(settings.hostsField.getText(), settings.portsField.getText());
    settings.session.getBroker().saveHostSettings();
    // A null proxy host becomes an empty string, and a null or empty port becomes 0; any other
    // port text goes through Integer.parseInt. The password char array is turned into a String for
    // the broker.
    settings.session.getBroker().setProxy(settings.proxyTypeCombo.getSelectedIndex(), settings.proxyHostField.getText() != null ? settings.proxyHostField.getText() : "", (settings.proxyPortField.getText() == null) || (settings.proxyPortField.getText().isEmpty()) ? 0 : Integer.parseInt(settings.proxyPortField.getText()), settings.proxyAuthCheck.isSelected(), settings.proxyAuthLoginField.getText(), new String(settings.proxyAuthPasswordField.getPassword()), true);
    settings.session.getBroker().saveProxySettings();
    
    RoleSnapshot roleSnapshot = settings.session.getBroker().getSession();
    // The account branch runs when the mon_user_setting flag check passes and at least one of
    // name, password, emails or the three popup-event options differs from the session. Otherwise
    // roleSnapshot is cleared so the frame is not closed at the end.
    if ((roleSnapshot != null) && (roleSnapshot.getFlag("mon_user_setting", true)) && ((!settings.userNameField.getText().equals(roleSnapshot.getName())) || (!new String(settings.passwordField.getPassword()).equals(roleSnapshot.getPassword())) || (!settings.emailField.getText().equals(roleSnapshot.getEmails())) || (settings.popupEventsCheck.isSelected() != roleSnapshot.isPopupEventsReceive()) || (settings.popupEventsLoginCheck.isSelected() != roleSnapshot.isPopupEventsReceiveLogin()) || (settings.popupEventsEmailCheck.isSelected() != roleSnapshot.isPopupEventsReceiveOnEmails())))
    {
      // A blank name, after trimming, only shows an error and nothing is saved. roleSnapshot stays
      // set, so the frame can still close.
      if (settings.userNameField.getText().trim().isEmpty())
      {
        GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(Integer.valueOf(107)), new Object[] { UIManager.getStrings().get(Integer.valueOf(438)) }));
      }
      else
      {
        // Changes go into the snapshot returned by copy(); each value is taken only if its control
        // is editable or enabled, otherwise the session's value remains.
        userSnapshot = roleSnapshot.copy();
        if (settings.userNameField.isEditable()) {
          userSnapshot.setName(settings.userNameField.getText());
        }
        if (settings.passwordField.isEditable()) {
          userSnapshot.setPassword(new String(settings.passwordField.getPassword()));
        }
        if (settings.emailField.isEditable()) {
          userSnapshot.setEmails(settings.emailField.getText());
        }
        if (settings.popupEventsCheck.isEnabled()) {
          userSnapshot.setPopupEventsReceive(settings.popupEventsCheck.isSelected());
        }
        if (settings.popupEventsLoginCheck.isEnabled()) {
          userSnapshot.setPopupEventsReceiveLogin(settings.popupEventsLoginCheck.isSelected());
        }
        if (settings.popupEventsEmailCheck.isEnabled()) {
          userSnapshot.setPopupEventsReceiveOnEmails(settings.popupEventsEmailCheck.isSelected());
        }
        // App settings, confirm-cause sensors and the web API key are emptied in the copy before
        // it is converted with toUser and sent.
        userSnapshot.getAppSetting().clear();
        userSnapshot.getPopupEventsConfirmCausesSensors().clear();
        userSnapshot.setWebApiKey("");
        
        BMessage bMessage = settings.session.getBroker().saveUser(userSnapshot.toUser());
        // Only a reply of type 1 triggers a new login with the saved name and password; a null
        // reply or another type leaves the session as it was.
        if ((bMessage != null) && (bMessage.type == 1)) {
          settings.session.getBroker().login(userSnapshot.getName(), userSnapshot.getPassword());
        }
      }
    }
    else {
      roleSnapshot = null;
    }
    // Everything from here on is written whether or not the account branch ran.
    UIManager.settings.put("MapRememberState", Boolean.valueOf(settings.rememberStateCheck.isSelected()));
    UIManager.settings.put("MapAnimationWHenZooming", Boolean.valueOf(settings.animateZoomCheck.isSelected()));
    UIManager.settings.put("MapMarkerLabelBackgroundColor", settings.markerLabelBgColor);
    UIManager.settings.put("MapMarkerLabelBackgroundSideColor", settings.markerLabelBgSideColor);
    int nTypeFont = 0;
    // Style indexes 0, 1 and 2 pass through as the font style, index 3 gives 4, and any other
    // index leaves 0.
    switch (settings.markerLabelStyleCombo.getSelectedIndex())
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
    // The font is rebuilt from the chosen family, style and size and is stored both on the dialog
    // and in settings.
    settings.markerLabelFont = new Font(settings.markerLabelFontCombo.getSelectedItem().toString(), nTypeFont, settings.markerLabelSizeCounter.getValue());
    UIManager.settings.put("MapMarkerLabelFont", settings.markerLabelFont);
    UIManager.settings.put("MapMarkerLabelFontColor", settings.markerLabelFontColor);
    UIManager.settings.put("MapMarkerLabelFontColorSide", settings.markerLabelFontSideColor);
    UIManager.settings.put("MapMarkerLabelVisible", Boolean.valueOf(settings.markerLabelVisibleCheck.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleGroup", Boolean.valueOf(settings.markerLabelVisibleGroupCheck.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleCompany", Boolean.valueOf(settings.markerLabelVisibleCompanyCheck.isSelected()));
    UIManager.settings.put("MapMarkerLabelCompanyDepartment", Boolean.valueOf(settings.markerLabelCompanyDepartmentCheck.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleVehicleGroup", Boolean.valueOf(settings.markerLabelVisibleVehicleGroupCheck.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleVehicle", Boolean.valueOf(settings.markerLabelVisibleVehicleCheck.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleAutoGovNumber", Boolean.valueOf(settings.markerLabelVisibleGovNumberCheck.isSelected()));
    UIManager.settings.put("MapMarkerLabelVisibleIcon", Boolean.valueOf(settings.markerLabelVisibleIconCheck.isSelected()));
    // The alignment stored is the number of the first selected radio; if none is selected the key
    // is not written and its previous value remains.
    if (settings.labelAlignOption0Radio.isSelected()) {
      UIManager.settings.put("MapMarkerLabelAlign", Integer.valueOf(0));
    } else if (settings.labelAlignOption1Radio.isSelected()) {
      UIManager.settings.put("MapMarkerLabelAlign", Integer.valueOf(1));
    } else if (settings.labelAlignOption2Radio.isSelected()) {
      UIManager.settings.put("MapMarkerLabelAlign", Integer.valueOf(2));
    } else if (settings.labelAlignOption3Radio.isSelected()) {
      UIManager.settings.put("MapMarkerLabelAlign", Integer.valueOf(3));
    }
    // The tooltip font is always plain; only its family and size come from the dialog.
    settings.markerTooltipFont = new Font(settings.markerTooltipFontCombo.getSelectedItem().toString(), Font.PLAIN, settings.markerTooltipSizeCounter.getValue());
    UIManager.settings.put("MapMarkerTooltipFont", settings.markerTooltipFont);
    UIManager.settings.put("MapMarkerTooltipVisibleGroupLabel", Boolean.valueOf(settings.tooltipGroupLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleGroup", Boolean.valueOf(settings.tooltipGroupCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientFIOLabel", Boolean.valueOf(settings.tooltipClientFioLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientFIO", Boolean.valueOf(settings.tooltipClientFioCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone1Label", Boolean.valueOf(settings.tooltipClientPhone1LabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone1", Boolean.valueOf(settings.tooltipClientPhone1Check.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone2Label", Boolean.valueOf(settings.tooltipClientPhone2LabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone2", Boolean.valueOf(settings.tooltipClientPhone2Check.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone3Label", Boolean.valueOf(settings.tooltipClientPhone3LabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone3", Boolean.valueOf(settings.tooltipClientPhone3Check.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone4Label", Boolean.valueOf(settings.tooltipClientPhone4LabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone4", Boolean.valueOf(settings.tooltipClientPhone4Check.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone5Label", Boolean.valueOf(settings.tooltipClientPhone5LabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleClientPhone5", Boolean.valueOf(settings.tooltipClientPhone5Check.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleCompanyLabel", Boolean.valueOf(settings.tooltipCompanyLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleCompany", Boolean.valueOf(settings.tooltipCompanyCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipCompanyDepartmentLabel", Boolean.valueOf(settings.tooltipCompanyDepartmentLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipCompanyDepartment", Boolean.valueOf(settings.tooltipCompanyDepartmentCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleVehicleGroupLabel", Boolean.valueOf(settings.tooltipVehicleGroupLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleVehicleGroup", Boolean.valueOf(settings.tooltipVehicleGroupCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleVehicleLabel", Boolean.valueOf(settings.tooltipVehicleLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleVehicle", Boolean.valueOf(settings.tooltipVehicleCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoSerialNumberLabel", Boolean.valueOf(settings.tooltipSerialNumberLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoSerialNumber", Boolean.valueOf(settings.tooltipSerialNumberCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoYearLabel", Boolean.valueOf(settings.tooltipYearLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoYear", Boolean.valueOf(settings.tooltipYearCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoGovNumberLabel", Boolean.valueOf(settings.tooltipGovNumberLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoGovNumber", Boolean.valueOf(settings.tooltipGovNumberCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoTechCondLabel", Boolean.valueOf(settings.tooltipTechCondLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAutoTechCond", Boolean.valueOf(settings.tooltipTechCondCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAgroEquipmentGroupLabel", Boolean.valueOf(settings.tooltipAgroEquipmentGroupLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAgroEquipmentGroup", Boolean.valueOf(settings.tooltipAgroEquipmentGroupCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAgroEquipmentLabel", Boolean.valueOf(settings.tooltipAgroEquipmentLabelCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleAgroEquipment", Boolean.valueOf(settings.tooltipAgroEquipmentCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleSpeed", Boolean.valueOf(settings.tooltipSpeedCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleTimeTracker", Boolean.valueOf(settings.tooltipTrackerTimeCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleTimeServer", Boolean.valueOf(settings.tooltipServerTimeCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipCountSatellites", Boolean.valueOf(settings.tooltipSatellitesCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisiblePlace", Boolean.valueOf(settings.tooltipPlaceCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleTimeStop", Boolean.valueOf(settings.tooltipStopTimeCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleSensors", Boolean.valueOf(settings.tooltipSensorsCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleEvents", Boolean.valueOf(settings.tooltipEventsCheck.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButton0", Boolean.valueOf(settings.funcButton0Check.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButton1", Boolean.valueOf(settings.funcButton1Check.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButton2", Boolean.valueOf(settings.funcButton2Check.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButton3", Boolean.valueOf(settings.funcButton3Check.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButton4", Boolean.valueOf(settings.funcButton4Check.isSelected()));
    UIManager.settings.put("MapMarkerTooltipVisibleFuncButtonPayment", Boolean.valueOf(settings.funcButtonPaymentCheck.isSelected()));
    UIManager.settings.put("HistoryLineTransparent", Boolean.valueOf(settings.historyLineTransparentCheck.isSelected()));
    UIManager.settings.put("HistoryLoadFuelData", Boolean.valueOf(settings.historyLoadFuelDataCheck.isSelected()));
    // The info popup's transparency box is enabled to match the history checkbox, and its
    // selection is reloaded from the selected device's track.
    if (settings.session.getInfoPopup() != null)
    {
      settings.session.getInfoPopup().getLineTransparentBox().setEnabled(settings.historyLineTransparentCheck.isSelected());
      Device device = settings.session.getSelectedDevice();
      if (device != null) {
        settings.session.getInfoPopup().getLineTransparentBox().setSelected(device.getHistoryTrack().isLineTransparent());
      }
      settings.session.getTrackingPanel().scheduleCanvasUpdate();
    }
    // Each layer that exists re-reads its marker schema, which uses the settings just written,
    // then redraws its markers, bubbles or whole content.
    if (settings.session.getMapPanel() != null)
    {
      settings.session.getMapPanel().getMapLayer().initializeMapMarkerSchema();
      if (settings.session.getMapPanel().getTrackingLayer() != null)
      {
        settings.session.getMapPanel().getTrackingLayer().initializeMapMarkerSchema();
        settings.session.getMapPanel().getTrackingLayer().updateMarkers();
      }
      if (settings.session.getMapPanel().getHistoryLayer() != null)
      {
        settings.session.getMapPanel().getHistoryLayer().initializeMapMarkerSchema();
        settings.session.getMapPanel().getHistoryLayer().refreshBubbles();
      }
      if (settings.session.getMapPanel().getReportLayer() != null)
      {
        settings.session.getMapPanel().getReportLayer().initializeMapMarkerSchema();
        settings.session.getMapPanel().getReportLayer().refreshAll();
      }
    }
    settings.session.getMapPanel().refreshMap();
    settings.session.repaint();
    // Zone accuracy and the report format and accuracy choices are passed as combo indexes to
    // UIManager setters.
    UIManager.setPropZoneAccuracyRadiusPerimeterArea(settings.zoneAccuracyCombo.getSelectedIndex());
    UIManager.settings.put("ReportIntervalDatesIndividual", Boolean.valueOf(settings.reportIntervalDatesCheck.isSelected()));
    UIManager.settings.put("ReportTablesResetWidths", Boolean.valueOf(settings.reportResetWidthsCheck.isSelected()));
    UIManager.setPropReportFormatTime(settings.reportFormatTimeCombo.getSelectedIndex());
    UIManager.setPropReportFormatCoord(settings.reportFormatCoordCombo.getSelectedIndex());
    UIManager.setPropReport17AccuracyNumber(settings.reportAccuracyNumberCombo.getSelectedIndex());
    UIManager.settings.put("ReportShowOnlyLastLoadHistory", Boolean.valueOf(settings.reportShowOnlyLastLoadCheck.isSelected()));
    // The apply button keeps the dialog open; other sources close it, but only after the account
    // branch ran.
    if ((roleSnapshot != null) && (!sourceEvent.getSource().equals(settings.applyButton))) {
      settings.session.getSettingsFrame().close();
    }
  }
}
