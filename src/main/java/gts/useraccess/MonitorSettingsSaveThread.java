/*
 * Copies the monitoring-settings form into the edited account's info and saves it, putting the old
 * info back if the save is rejected. beforeRun turns on the loader of the owner's tab pane when
 * one exists, and afterRun turns it off. run keeps a copy of the info, then writes each check box
 * as a Boolean into the app-setting map and writes each combo as an Integer or removes its key. It
 * sets four popup flags on the info, then sends the info as a user through the owner's account.
 * All form fields and the edited account belong to the owner panel.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.common.account.RoleSnapshot;

/**
 * SAVE SETTINGS
 */
class MonitorSettingsSaveThread extends GThread {
    /**
     * The panel whose check boxes, combos, edited account and account service run reads from and
     * writes into; this thread keeps no state of its own besides this reference.
     */
    final MonitoringSettingsPanel owner;

    /**
     * Only stores the panel; nothing is read from it until the thread's hooks run.
     */
    MonitorSettingsSaveThread(MonitoringSettingsPanel settingsPanel) {
        owner = settingsPanel;
    }


    /**
     * Shows the loading indicator ahead of the save work.
     */
    @Override
    public void beforeRun() {
        super.beforeRun();
        // The null check lets the save proceed when the panel has no tab pane, with no indicator
        // shown in that case.
        if (owner.tabTabbedPane != null)
            owner.tabTabbedPane.setVisibleGLoader(true);
    }


    /**
     * Reads every value from the owner's widgets in the order written below, then saves once. It
     * returns nothing and signals failure only by restoring the old info and reopening the editor.
     */
    @Override
    public void run() {
        // The base run is called before any setting is written.
        super.run();
        // Taken before the first change below so that, if the server rejects the save, setInfo can
        // put this copy back in place of the edited info.
        RoleSnapshot rolesnapshot = owner.editedAccount.getInfo().copy();

        // Each check box is stored as an autoboxed Boolean under its key, so an unchecked box
        // writes false rather than removing the key; every key in these blocks is overwritten on
        // each save.
        owner.editedAccount.getInfo().getAppSetting().put("mon_user_setting", (owner.userSettingCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_user_name_edit", (owner.userNameEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_user_password_edit", (owner.userPasswordEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_user_email_edit", (owner.userEmailEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_receive_popup_events_edit", (owner.receivePopupEventsCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_receive_popup_events_login_edit", (owner.receivePopupLoginCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_receive_popup_events_on_emails_edit", (owner.receivePopupEmailsCheck.isSelected()));

        // Written as true on every save, whatever the form shows; no check box feeds this key.
        owner.editedAccount.getInfo().getAppSetting().put("mon_location", true);
        owner.editedAccount.getInfo().getAppSetting().put("mon_history", (owner.historyCheck.isSelected()));
        // Index 0 of a combo means no choice, so the key is removed and no stale value survives.
        // Any other index stores the item's String key parsed to an Integer, so key "30" becomes
        // 30. A non-numeric key would throw NumberFormatException, and a non-String key
        // ClassCastException, ending run before saveUser is reached. Every combo below follows the
        // same pattern.
        if (owner.historyIntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_history_interval", Integer.valueOf((String) ((GComboBoxItem) owner.historyIntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_history_interval");

        // Function switches: each sub-option, such as zone import/export or the agro order flags,
        // is saved from its own box even when its parent box is cleared, since nothing here links
        // them.
        owner.editedAccount.getInfo().getAppSetting().put("mon_func_devices_control", (owner.devicesControlCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_func_routes", (owner.routesCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_func_zones", (owner.zonesCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_func_zones_importexport", (owner.zonesImportExportCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_func_agro", (owner.agroCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_func_agro_order", (owner.agroOrderCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_func_agro_order_edit", (owner.agroOrderEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_func_agro_order_api_edit", (owner.agroOrderApiEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_func_agro_order_mon_control", (owner.agroOrderMonControlCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_func_catalog", (owner.catalogCheck.isSelected()));

        // Device-info flags: view and edit keys are separate entries, so an edit flag can be
        // stored true while its view flag is false.
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info", (owner.deviceInfoCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_name_edit", (owner.deviceInfoNameEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_imei", (owner.deviceInfoImeiCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_sim", (owner.deviceInfoSimCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_protocol", (owner.deviceInfoProtocolCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus", (owner.deviceInfoPlusCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_edit", (owner.deviceInfoPlusEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_client", (owner.deviceInfoPlusClientCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_client_edit", (owner.deviceInfoPlusClientEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_company", (owner.deviceInfoPlusCompanyCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_company_edit", (owner.deviceInfoPlusCompanyEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_auto", (owner.deviceInfoPlusAutoCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_auto_edit", (owner.deviceInfoPlusAutoEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_auto_cond", (owner.deviceInfoPlusAutoCondCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_agro", (owner.deviceInfoPlusAgroCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_agro_edit", (owner.deviceInfoPlusAgroEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_info_plus_agro_crops_upload", (owner.deviceInfoPlusAgroCropsUploadCheck.isSelected()));

        // Sensor and event options, still written into the app-setting map.
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_sensors_events", (owner.deviceSensorsEventsCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_sensors_edit", (owner.deviceSensorsEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_events_edit", (owner.deviceEventsEditCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_events_email", (owner.deviceEventsEmailCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_device_events_push", (owner.deviceEventsPushCheck.isSelected()));
        // These four flags go through setters on the info rather than into the app-setting map,
        // each taking the state of one notification check box.
        owner.editedAccount.getInfo().setPopupEventsReceive((owner.notificationsCheck.isSelected()));
        owner.editedAccount.getInfo().setPopupEventsReceiveLogin((owner.notificationsSoundCheck.isSelected()));
        owner.editedAccount.getInfo().setPopupEventsReceiveOnEmails((owner.notificationsEmailCheck.isSelected()));
        owner.editedAccount.getInfo().setPopupEventsReceiveOnPush((owner.notificationsPushCheck.isSelected()));

        // Map and marker options: each key is written from its own check box, and label keys and
        // tooltip keys are set independently of each other.
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_google", (owner.mapGoogleCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_yandex", (owner.mapYandexCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_search", (owner.mapSearchCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_ls", (owner.mapLsCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_label_group", (owner.markerLabelGroupCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_label_company", (owner.markerLabelCompanyCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_label_company_department", (owner.markerLabelCompanyDepartmentCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_label_vehicle_group", (owner.markerLabelVehicleGroupCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_label_vehicle", (owner.markerLabelVehicleCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_label_auto_gov_number", (owner.markerLabelAutoGovNumberCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_group", (owner.markerTooltipGroupCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_client_fio", (owner.markerTooltipClientFioCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_client_phone1", (owner.markerTooltipClientPhone1Check.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_client_phone2", (owner.markerTooltipClientPhone2Check.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_client_phone3", (owner.markerTooltipClientPhone3Check.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_client_phone4", (owner.markerTooltipClientPhone4Check.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_client_phone5", (owner.markerTooltipClientPhone5Check.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_company", (owner.markerTooltipCompanyCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_company_department", (owner.markerTooltipCompanyDepartmentCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_vehicle_group", (owner.markerTooltipVehicleGroupCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_vehicle", (owner.markerTooltipVehicleCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_auto_serial_number", (owner.markerTooltipAutoSerialNumberCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_auto_year", (owner.markerTooltipAutoYearCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_auto_gov_number", (owner.markerTooltipAutoGovNumberCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_auto_tech_cond", (owner.markerTooltipAutoTechCondCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_agro_equipment_group", (owner.markerTooltipAgroEquipmentGroupCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_agro_equipment", (owner.markerTooltipAgroEquipmentCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_speed", (owner.markerTooltipSpeedCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_tracker_time", (owner.markerTooltipTrackerTimeCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_server_time", (owner.markerTooltipServerTimeCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_satellites", (owner.markerTooltipSatellitesCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_place", (owner.markerTooltipPlaceCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_stop_time", (owner.markerTooltipStopTimeCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_sensors", (owner.markerTooltipSensorsCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_map_marker_tooltip_events", (owner.markerTooltipEventsCheck.isSelected()));

        // Master reports flag, written separately from the per-report flags that follow; this code
        // does not make the per-report values depend on it.
        owner.editedAccount.getInfo().getAppSetting().put("mon_reports", (owner.reportsEnabledCheck.isSelected()));

        // Each report pairs a Boolean enable key with an optional interval key handled as for
        // history, so a report can be stored as enabled with no interval key present.
        owner.editedAccount.getInfo().getAppSetting().put("mon_report_02", (owner.report02Check.isSelected()));
        if (owner.report02IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_02_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report02IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_02_interval");

        owner.editedAccount.getInfo().getAppSetting().put("mon_report_31", (owner.report31Check.isSelected()));
        if (owner.report31IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_31_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report31IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_31_interval");

        owner.editedAccount.getInfo().getAppSetting().put("mon_report_03", (owner.report03Check.isSelected()));
        if (owner.report03IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_03_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report03IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_03_interval");

        owner.editedAccount.getInfo().getAppSetting().put("mon_report_04", (owner.report04Check.isSelected()));
        if (owner.report04IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_04_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report04IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_04_interval");
        // Report 04 has two combos beyond its own interval; both follow the index-0-removes rule
        // and are stored whether or not report04Check is selected.
        if (owner.report04_2_3IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_04_2_3_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report04_2_3IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_04_2_3_interval");
        // The objects combo's key is parsed to an Integer the same way as the interval keys.
        if (owner.report04_2_3ObjectsCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_04_2_3_objects", Integer.valueOf((String) ((GComboBoxItem) owner.report04_2_3ObjectsCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_04_2_3_objects");

        owner.editedAccount.getInfo().getAppSetting().put("mon_report_05", (owner.report05Check.isSelected()));
        if (owner.report05IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_05_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report05IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_05_interval");

        owner.editedAccount.getInfo().getAppSetting().put("mon_report_07", (owner.report07Check.isSelected()));
        if (owner.report07IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_07_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report07IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_07_interval");
        // Extra flag for report 07, stored regardless of report07Check.
        owner.editedAccount.getInfo().getAppSetting().put("mon_report_07_confirm_route_flight", (owner.report07ConfirmRouteFlightCheck.isSelected()));

        owner.editedAccount.getInfo().getAppSetting().put("mon_report_06", (owner.report06Check.isSelected()));
        if (owner.report06IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_06_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report06IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_06_interval");

        owner.editedAccount.getInfo().getAppSetting().put("mon_report_00", (owner.report00Check.isSelected()));
        if (owner.report00IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_00_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report00IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_00_interval");

        owner.editedAccount.getInfo().getAppSetting().put("mon_report_17", (owner.report17Check.isSelected()));
        if (owner.report17IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_17_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report17IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_17_interval");

        owner.editedAccount.getInfo().getAppSetting().put("mon_report_24", (owner.report24Check.isSelected()));
        if (owner.report24IntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_24_interval", Integer.valueOf((String) ((GComboBoxItem) owner.report24IntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_24_interval");
        owner.editedAccount.getInfo().getAppSetting().put("mon_report_24_open_close_agro_works", (owner.report24OpenCloseAgroWorksCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_report_24_area_specified_agro_works", (owner.report24AreaSpecifiedAgroWorksCheck.isSelected()));

        // Stored on its own, with no matching enable flag or interval combo in this method.
        owner.editedAccount.getInfo().getAppSetting().put("mon_report_30_confirm_device_download", (owner.report30ConfirmDeviceDownloadCheck.isSelected()));

        owner.editedAccount.getInfo().getAppSetting().put("mon_report_xx", (owner.reportXxCheck.isSelected()));
        if (owner.reportXxIntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_xx_interval", Integer.valueOf((String) ((GComboBoxItem) owner.reportXxIntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_xx_interval");

        // Export is a plain flag, while the mailer pairs a flag with an interval combo handled
        // like the others.
        owner.editedAccount.getInfo().getAppSetting().put("mon_report_export", (owner.reportExportCheck.isSelected()));
        owner.editedAccount.getInfo().getAppSetting().put("mon_report_mailer", (owner.reportMailerCheck.isSelected()));
        if (owner.reportMailerIntervalCombo.getSelectedIndex() > 0)
            owner.editedAccount.getInfo().getAppSetting().put("mon_report_mailer_interval", Integer.valueOf((String) ((GComboBoxItem) owner.reportMailerIntervalCombo.getSelectedItem()).getKey()));
        else owner.editedAccount.getInfo().getAppSetting().remove("mon_report_mailer_interval");

        // All edits above are sent in one call: toUser converts the info into the user passed to
        // saveUser, and the reply decides whether the edits are kept.
        BMessage bmessage = owner.account.saveUser(owner.editedAccount.getInfo().toUser());
        // A null reply, or one whose type is TYPE_OK, leaves the edited info in place; any other
        // type counts as a failure.
        if ((bmessage != null) && (bmessage.type != BMessage.TYPE_OK)) {
            // setInfo comes first so that loadSettings, called next, refills the form from the
            // restored info rather than the rejected one; openAccessEditor is called last.
            owner.editedAccount.setInfo(rolesnapshot);
            owner.loadSettings();
            owner.openAccessEditor();
        }
    }


    /**
     * Hides the loader shown in beforeRun after the base afterRun, using the same null check.
     */
    @Override
    public void afterRun() {
        super.afterRun();
        if (owner.tabTabbedPane != null)
            owner.tabTabbedPane.setVisibleGLoader(false);
    }
}
