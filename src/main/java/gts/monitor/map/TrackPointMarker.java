/*
 * Builds the tooltip for a map marker that stands for one track point of a device, and repaints
 * the screen area that marker and tooltip cover. setDeviceAndTrackPoint stores the device and
 * point pair and calls the inherited initialize(). The overridden onInitialized composes a
 * plain-text block with group, client, company, vehicle, equipment and point facts, plus an HTML
 * block of sensor readings, and hands both to setTexts; events go to setDetailText through the
 * parent MapLayer. Subclasses supply isOptionEnabled and getTooltipBounds and may override
 * getDeviceInfo, getAutoCatalog and getAgroCatalog. Those three return null here, which hides
 * every section that depends on them.
 */
package gts.monitor.map;

import app.Resources;
import gts.broker.devices.BDeviceInfo;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.agrocache.AgroDataCache;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogDriver;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceConfig;
import gts.common.device.DeviceSensor;
import gts.common.event.EventTrackPoint;
import gts.common.history.HistoryTrackPoint;
import gts.common.map.MapMarkerTooltip;
import gts.common.track.TrackPoint;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subclasses must supply isOptionEnabled and getTooltipBounds. Equality is decided by the track
 * point alone, so two markers for the same point compare equal whatever their device.
 */
public abstract class TrackPointMarker extends MapMarkerTooltip {

    /**
     * Set only through setDeviceAndTrackPoint. When null, onInitialized skips the device sections,
     * the status line and the sensor block, and uses an empty title.
     */
    private Device device;
    /**
     * Point whose data fills the tooltip; protected so subclasses can read it, and the sole basis
     * of equals. When null, only the device-based sections are built.
     */
    protected TrackPoint trackPoint;

    /**
     * Shortcut for a non-draggable marker.
     */
    public TrackPointMarker(boolean isTransparent) {
        this(isTransparent, false);
    }

    /**
     * Passes the flags to MapMarkerTooltip with fixed true and false in the second and fourth
     * positions. The marker holds no device or point until setDeviceAndTrackPoint is called.
     */
    public TrackPointMarker(boolean isTransparent, boolean draggable) {
        super(isTransparent, true, draggable, false);
    }

    /**
     * Hook for the device's broker record at a given moment; onInitialized passes the track date,
     * or null when there is no track point. Returning null, as this version does, drops every
     * client, company, vehicle and equipment line.
     */
    protected BDeviceInfo getDeviceInfo(Date date) {
        return null;
    }

    /**
     * Hook for the catalog that resolves company, department, vehicle and vehicle-group ids and
     * finds drivers by RFID code. Returning null, as here, makes those lookups yield nothing, so
     * their lines and driver names are left out.
     */
    protected CatalogRefresher getAutoCatalog() {
        return null;
    }

    /**
     * Hook for the cache that resolves equipment and equipment-group ids and matches an RFID code
     * to equipment. Returning null disables all of these lookups.
     */
    protected AgroDataCache getAgroCatalog() {
        return null;
    }

    /**
     * First of the two switches every tooltip section must pass; the second is a
     * UIManager.settings flag, and both must be true. defaultValue is what the subclass should
     * report when it holds no value for optionName; every call in this class passes true.
     */
    protected abstract boolean isOptionEnabled(String optionName, boolean defaultValue);

    public TrackPoint getTrackPoint() {
        return trackPoint;
    }

    /**
     * Unchecked cast that throws ClassCastException unless trackPoint is a HistoryTrackPoint, so
     * each caller in this class tests instanceof first. Returns null when trackPoint is null.
     */
    public HistoryTrackPoint getHistoryTrackPoint() {
        return (HistoryTrackPoint) trackPoint;
    }

    /**
     * Hides the whole component through setVisible, not only its tooltip text.
     */
    public void hideTooltip() {
        setVisible(false);
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Rebuilds only when something changed. The update is skipped only when the old and new
     * devices are both non-null and equal and the old and new points are both non-null and equal.
     * Passing the same pair again costs nothing, while any null on either side forces
     * initialize().
     */
    public void setDeviceAndTrackPoint(Device device, TrackPoint trackPoint) {
        if (this.device == null || device == null || !this.device.equals(device)
                || (this.trackPoint == null || trackPoint == null || !this.trackPoint.equals(trackPoint))) {

            // Both fields are assigned before initialize() so that the rebuild reads the new pair,
            // not the old one.
            this.device = device;
            this.trackPoint = trackPoint;
            initialize();
        }
    }

    /**
     * Composes the tooltip in a fixed order: device group, client fields, company, vehicle,
     * equipment, then point data, status and sensors, and last the event detail. Plain lines go to
     * textBasicInfo, each ending in '\n'; sensor lines go to textSensors as HTML. Each section
     * needs isOptionEnabled and a settings flag to be true, and most add a caption from the string
     * table followed by ': ' when their Label setting (default true) allows it.
     */
    @Override
    public void onInitialized() {

        StringBuilder textBasicInfo = new StringBuilder();
        // Stays null when there is no track point, and the final '<br>' join is skipped in that
        // case.
        StringBuilder textSensors = null;

        if (device != null) {

            // Fetched lazily by the first enabled section that needs it and reused by later
            // sections. If the hook returns null, each later section calls it again.
            BDeviceInfo deviceInfo = null;

            if (isOptionEnabled("mon_map_marker_tooltip_group", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleGroup", true)) {

                // A group with an empty name prints nothing; the name is assumed non-null because
                // isEmpty is called on it directly.
                if (device.getGroup() != null && !device.getGroup().getName().isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleGroupLabel", true)) {
                        textBasicInfo.append(UIManager.getStrings().get(106)).append(":").append(" ");
                    }

                    textBasicInfo.append(device.getGroup().getName()).append('\n');
                }
            }

            // After the group line the text ends in '\n', so one more '\n' leaves a blank line
            // before the client block. With no group line, nothing is added and the text stays
            // empty.
            if (textBasicInfo.length() > 0) {
                textBasicInfo.append('\n');
            }

            // Client fields default to off in settings. Each one needs the client flag and a
            // non-empty value. The five phone blocks below repeat this pattern with their own
            // keys, and put a number after the shared caption.
            if (isOptionEnabled("mon_map_marker_tooltip_client_fio", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientFIO", false)) {

                if (deviceInfo == null) {
                    // The track date selects which broker record applies; with no track point the
                    // hook receives null.
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                // The short-circuit order keeps deviceClientInfo from being read when the record
                // is missing or its client flag is false.
                if (deviceInfo != null && deviceInfo.client && deviceInfo.deviceClientInfo != null
                        && deviceInfo.deviceClientInfo.clientFIO != null
                        && !deviceInfo.deviceClientInfo.clientFIO.isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientFIOLabel", true)) {
                        textBasicInfo.append(UIManager.getStrings().get(114)).append(":").append(" ");
                    }

                    textBasicInfo.append(deviceInfo.deviceClientInfo.clientFIO).append('\n');
                }
            }

            if (isOptionEnabled("mon_map_marker_tooltip_client_phone1", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone1", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.client && deviceInfo.deviceClientInfo != null
                        && deviceInfo.deviceClientInfo.clientPhone1 != null
                        && !deviceInfo.deviceClientInfo.clientPhone1.isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone1Label", true)) {
                        // All phone lines share one caption and differ by the digit appended, so
                        // phone 1 reads as the caption, ' 1: ', then the number.
                        textBasicInfo.append(UIManager.getStrings().get(115)).append(" 1").append(":").append(" ");
                    }

                    textBasicInfo.append(deviceInfo.deviceClientInfo.clientPhone1).append('\n');
                }
            }

            if (isOptionEnabled("mon_map_marker_tooltip_client_phone2", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone2", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.client && deviceInfo.deviceClientInfo != null
                        && deviceInfo.deviceClientInfo.clientPhone2 != null
                        && !deviceInfo.deviceClientInfo.clientPhone2.isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone2Label", true)) {
                        textBasicInfo.append(UIManager.getStrings().get(115)).append(" 2").append(":").append(" ");
                    }

                    textBasicInfo.append(deviceInfo.deviceClientInfo.clientPhone2).append('\n');
                }
            }

            if (isOptionEnabled("mon_map_marker_tooltip_client_phone3", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone3", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.client && deviceInfo.deviceClientInfo != null
                        && deviceInfo.deviceClientInfo.clientPhone3 != null
                        && !deviceInfo.deviceClientInfo.clientPhone3.isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone3Label", true)) {
                        textBasicInfo.append(UIManager.getStrings().get(115)).append(" 3").append(":").append(" ");
                    }

                    textBasicInfo.append(deviceInfo.deviceClientInfo.clientPhone3).append('\n');
                }
            }

            if (isOptionEnabled("mon_map_marker_tooltip_client_phone4", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone4", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.client && deviceInfo.deviceClientInfo != null
                        && deviceInfo.deviceClientInfo.clientPhone4 != null
                        && !deviceInfo.deviceClientInfo.clientPhone4.isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone4Label", true)) {
                        textBasicInfo.append(UIManager.getStrings().get(115)).append(" 4").append(":").append(" ");
                    }

                    textBasicInfo.append(deviceInfo.deviceClientInfo.clientPhone4).append('\n');
                }
            }

            if (isOptionEnabled("mon_map_marker_tooltip_client_phone5", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone5", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.client && deviceInfo.deviceClientInfo != null
                        && deviceInfo.deviceClientInfo.clientPhone5 != null
                        && !deviceInfo.deviceClientInfo.clientPhone5.isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleClientPhone5Label", true)) {
                        textBasicInfo.append(UIManager.getStrings().get(115)).append(" 5").append(":").append(" ");
                    }

                    textBasicInfo.append(deviceInfo.deviceClientInfo.clientPhone5).append('\n');
                }
            }

            // separate the sections with an empty line
            if (textBasicInfo.length() > 2 && !textBasicInfo.substring(textBasicInfo.length() - 2).equals("""


            """)) {
                // The text block holds two newlines, so a blank line is added only when the text
                // does not already end in one. For example, "...X\n" ends in "X\n" and gets '\n'
                // appended, while "...X\n\n" is left alone. Text of two characters or fewer is
                // never touched, so an empty tooltip gets no leading blank line.
                textBasicInfo.append('\n');
            }

            // Company and department lines need the company flag and a catalog id above zero. An
            // id of zero or below is skipped without calling the catalog, and the resolved entry
            // is printed by its toString.
            if (isOptionEnabled("mon_map_marker_tooltip_company", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleCompany", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null
                        && deviceInfo.deviceCompanyInfo.catalogCompanyId > 0) {

                    // With a null catalog, catalogCompany is null and the whole line is dropped.
                    CatalogCompany catalogCompany = getAutoCatalog() != null ? getAutoCatalog().getCompany(deviceInfo.deviceCompanyInfo.catalogCompanyId) : null;

                    if (catalogCompany != null && catalogCompany.toString() != null
                            && !catalogCompany.toString().isEmpty()) {

                        if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleCompanyLabel", true)) {
                            textBasicInfo.append(UIManager.getStrings().get(1461)).append(":").append(" ");
                        }

                        textBasicInfo.append(catalogCompany.toString()).append('\n');
                    }
                }
            }

            // These department keys lack the word Visible, unlike the neighbouring sections, so
            // settings must be stored under exactly these strings.
            if (isOptionEnabled("mon_map_marker_tooltip_company_department", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipCompanyDepartment", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.company && deviceInfo.deviceCompanyInfo != null
                        && deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId > 0) {

                    CatalogDepartment catalogCompanyDepartment = getAutoCatalog() != null ? getAutoCatalog().getDepartment(deviceInfo.deviceCompanyInfo.catalogCompanyDepartmentId) : null;

                    if (catalogCompanyDepartment != null && catalogCompanyDepartment.toString() != null
                            && !catalogCompanyDepartment.toString().isEmpty()) {

                        if (UIManager.settings.getBoolean("MapMarkerTooltipCompanyDepartmentLabel", true)) {
                            textBasicInfo.append(UIManager.getStrings().get(1462)).append(":").append(" ");
                        }

                        textBasicInfo.append(catalogCompanyDepartment.toString()).append('\n');
                    }
                }
            }

            // Same blank-line separator, applied after the company block.
            if (textBasicInfo.length() > 2 && !textBasicInfo.substring(textBasicInfo.length() - 2).equals("""


            """)) {
                textBasicInfo.append('\n');
            }

            // The vehicle group needs two lookups: the vehicle by its id, then the group by the
            // vehicle's catalogVehicleGroupId. A missing vehicle or a missing group drops the
            // line.
            if (isOptionEnabled("mon_map_marker_tooltip_vehicle_group", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleVehicleGroup", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null
                        && deviceInfo.deviceAutoInfo.catalogVehicleId > 0) {

                    CatalogVehicle catalogVehicle = getAutoCatalog() != null ? getAutoCatalog().getVehicle(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;

                    // catalogVehicle can be non-null only if getAutoCatalog was non-null just
                    // above, so this second call relies on the hook returning the same non-null
                    // catalog again.
                    CatalogVehicleGroup catalogVehicleGroup = catalogVehicle != null ? getAutoCatalog().getVehicleGroup(catalogVehicle.catalogVehicleGroupId) : null;

                    if (catalogVehicleGroup != null && catalogVehicleGroup.toString() != null
                            && !catalogVehicleGroup.toString().isEmpty()) {

                        if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleVehicleGroupLabel", true)) {
                            textBasicInfo.append(UIManager.getStrings().get(1451)).append(":").append(" ");
                        }

                        textBasicInfo.append(catalogVehicleGroup.toString()).append('\n');
                    }
                }
            }

            // The vehicle line repeats the id lookup instead of reusing the group section's
            // result, so each of the two lines can be switched on alone.
            if (isOptionEnabled("mon_map_marker_tooltip_vehicle", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleVehicle", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null
                        && deviceInfo.deviceAutoInfo.catalogVehicleId > 0) {

                    CatalogVehicle catalogVehicle = getAutoCatalog() != null ? getAutoCatalog().getVehicle(deviceInfo.deviceAutoInfo.catalogVehicleId) : null;

                    if (catalogVehicle != null && catalogVehicle.toString() != null
                            && !catalogVehicle.toString().isEmpty()) {

                        if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleVehicleLabel", true)) {
                            textBasicInfo.append(UIManager.getStrings().get(1463)).append(":").append(" ");
                        }

                        textBasicInfo.append(catalogVehicle.toString()).append('\n');
                    }
                }
            }

            // The four fields from here on are printed as raw strings from deviceAutoInfo without
            // any catalog lookup. Each needs the auto flag and a non-null, non-empty value.
            if (isOptionEnabled("mon_map_marker_tooltip_auto_serial_number", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoSerialNumber", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null
                        && deviceInfo.deviceAutoInfo.autoSerialNumber != null
                        && !deviceInfo.deviceAutoInfo.autoSerialNumber.isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoSerialNumberLabel", true)) {
                        textBasicInfo.append(UIManager.getStrings().get(1362)).append(":").append(" ");
                    }

                    textBasicInfo.append(deviceInfo.deviceAutoInfo.autoSerialNumber).append('\n');
                }
            }

            if (isOptionEnabled("mon_map_marker_tooltip_auto_year", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoYear", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null
                        && deviceInfo.deviceAutoInfo.autoYear != null
                        && !deviceInfo.deviceAutoInfo.autoYear.isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoYearLabel", true)) {
                        textBasicInfo.append(UIManager.getStrings().get(110)).append(":").append(" ");
                    }

                    textBasicInfo.append(deviceInfo.deviceAutoInfo.autoYear).append('\n');
                }
            }

            if (isOptionEnabled("mon_map_marker_tooltip_auto_gov_number", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoGovNumber", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null
                        && deviceInfo.deviceAutoInfo.autoGovNumber != null
                        && !deviceInfo.deviceAutoInfo.autoGovNumber.isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoGovNumberLabel", true)) {
                        textBasicInfo.append(UIManager.getStrings().get(112)).append(":").append(" ");
                    }

                    textBasicInfo.append(deviceInfo.deviceAutoInfo.autoGovNumber).append('\n');
                }
            }

            if (isOptionEnabled("mon_map_marker_tooltip_auto_tech_cond", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoTechCond", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.auto && deviceInfo.deviceAutoInfo != null
                        && deviceInfo.deviceAutoInfo.autoTechCond != null
                        && !deviceInfo.deviceAutoInfo.autoTechCond.isEmpty()) {

                    if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleAutoTechCondLabel", true)) {
                        textBasicInfo.append(UIManager.getStrings().get(1328)).append(":").append(" ");
                    }

                    textBasicInfo.append(deviceInfo.deviceAutoInfo.autoTechCond).append('\n');
                }
            }

            // Blank line after the vehicle block, guarded in the same way against doubling.
            if (textBasicInfo.length() > 2 && !textBasicInfo.substring(textBasicInfo.length() - 2).equals("""


            """)) {
                textBasicInfo.append('\n');
            }

            // The equipment group resolves the equipment by agroEquipmentId, then its group by
            // agroEquipmentGroupId, both through getAgroCatalog. Both must exist for a line to
            // appear.
            if (isOptionEnabled("mon_map_marker_tooltip_agro_equipment_group", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleAgroEquipmentGroup", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.agro && deviceInfo.deviceAgroInfo != null
                        && deviceInfo.deviceAgroInfo.agroEquipmentId > 0) {

                    AgroEquipment agroEquipment = getAgroCatalog() != null ? getAgroCatalog().getEquipment(deviceInfo.deviceAgroInfo.agroEquipmentId) : null;

                    // agroEquipment is non-null only when getAgroCatalog returned a cache just
                    // above, so this second call expects the same non-null cache.
                    AgroEquipmentGroup agroEquipmentGroup = agroEquipment != null ? getAgroCatalog().getEquipmentGroup(agroEquipment.agroEquipmentGroupId) : null;

                    if (agroEquipmentGroup != null && agroEquipmentGroup.toString() != null
                            && !agroEquipmentGroup.toString().isEmpty()) {

                        if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleAgroEquipmentGroupLabel", true)) {
                            textBasicInfo.append(UIManager.getStrings().get(1415)).append(":").append(" ");
                        }

                        textBasicInfo.append(agroEquipmentGroup.toString()).append('\n');
                    }
                }
            }

            // The equipment line needs only the first lookup, so it can appear even when its group
            // is missing.
            if (isOptionEnabled("mon_map_marker_tooltip_agro_equipment", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleAgroEquipment", false)) {

                if (deviceInfo == null) {
                    deviceInfo = getDeviceInfo(trackPoint != null ? trackPoint.getDateTimeTrack() : null);
                }

                if (deviceInfo != null && deviceInfo.agro && deviceInfo.deviceAgroInfo != null
                        && deviceInfo.deviceAgroInfo.agroEquipmentId > 0) {

                    AgroEquipment agroEquipment = getAgroCatalog() != null ? getAgroCatalog().getEquipment(deviceInfo.deviceAgroInfo.agroEquipmentId) : null;

                    if (agroEquipment != null && agroEquipment.toString() != null
                            && !agroEquipment.toString().isEmpty()) {

                        if (UIManager.settings.getBoolean("MapMarkerTooltipVisibleAgroEquipmentLabel", true)) {
                            textBasicInfo.append(UIManager.getStrings().get(1374)).append(":").append(" ");
                        }

                        textBasicInfo.append(agroEquipment.toString()).append('\n');
                    }
                }
            }

            // Final separator, so the point data starts after a blank line whenever any device
            // section printed something.
            if (textBasicInfo.length() > 2 && !textBasicInfo.substring(textBasicInfo.length() - 2).equals("""


            """)) {
                textBasicInfo.append('\n');
            }
        }


        // Point data is added even when device is null; only the status line and the sensor block
        // need a device.
        if (trackPoint != null) {

            if (isOptionEnabled("mon_map_marker_tooltip_speed", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleSpeed", true)) {

                // A negative speed is treated as absent and hides the line, while zero is shown.
                // For example, a speed of 42 prints the caption, ': 42 ', then the unit caption.
                if (trackPoint.getSpeed() >= 0) {
                    textBasicInfo.append(UIManager.getStrings().get(120)).append(":").append(" ").append(trackPoint.getSpeed()).append(" ").append(UIManager.getStrings().get(122)).append('\n');
                }
            }

            if (isOptionEnabled("mon_map_marker_tooltip_tracker_time", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleTimeTracker", true)) {
                // A null or empty formatted time still prints the caption with an empty value, so
                // the line is always present when enabled.
                textBasicInfo.append(UIManager.getStrings().get(121)).append(":").append(" ").append(trackPoint.getDateTimeTrackFormatted() != null && !trackPoint.getDateTimeTrackFormatted().isEmpty() ? trackPoint.getDateTimeTrackFormatted() : "").append('\n');
            }

            if (isOptionEnabled("mon_map_marker_tooltip_server_time", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisibleTimeServer", true)) {
                textBasicInfo.append(UIManager.getStrings().get(123)).append(":").append(" ").append(trackPoint.getDateTimeServerFormatted() != null && !trackPoint.getDateTimeServerFormatted().isEmpty() ? trackPoint.getDateTimeServerFormatted() : "").append('\n');
            }

            if (isOptionEnabled("mon_map_marker_tooltip_satellites", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipCountSatellites", true)) {

                // The caption is written before the count is checked, so a negative count other
                // than -1 or -2 leaves a caption with no value.
                textBasicInfo.append(UIManager.getStrings().get(124)).append(":").append(" ");

                if (trackPoint.getSatellites() >= 0) {
                    textBasicInfo.append(trackPoint.getSatellites());
                } else {
                    // negative counts are special states with their own captions
                    switch (trackPoint.getSatellites()) {
                        case -2 -> textBasicInfo.append(UIManager.getStrings().get(1913));
                        case -1 -> textBasicInfo.append(UIManager.getStrings().get(1912));
                    }
                }

                textBasicInfo.append('\n');
            }

            if (isOptionEnabled("mon_map_marker_tooltip_place", true)
                    && UIManager.settings.getBoolean("MapMarkerTooltipVisiblePlace", true)) {
                // The place is printed without a caption, and only when it is non-empty.
                String place = trackPoint.getPlace();
                if (place != null && !place.isEmpty()) {
                    textBasicInfo.append(place).append('\n');
                }
            }

            // Distance and stop lines exist only for history points whose type is not -1 and whose
            // distance is positive. A zero distance hides both lines, including the stop time.
            if (trackPoint instanceof HistoryTrackPoint
                    && getHistoryTrackPoint().getType() != -1
                    && getHistoryTrackPoint().getDistancePlus() > 0) {

                // The distance is divided by 1000 and shown with two decimals, so 3000 becomes
                // 3.00, followed by the unit caption.
                textBasicInfo.append(UIManager.getStrings().get(157)).append(":").append(" ").append(UIManager.twoDecimalFormat.format(getHistoryTrackPoint().getDistancePlus() / 1000)).append(" ").append(UIManager.getStrings().get(158)).append('\n');

                // The stop duration is shown only for type 1 with a positive stop time, and is
                // formatted by CommonUtils.formatDuration.
                if (getHistoryTrackPoint().getType() == 1 && getHistoryTrackPoint().getTimeStop() > 0) {
                    textBasicInfo.append(UIManager.getStrings().get(159)).append(":").append(" ").append(CommonUtils.formatDuration(getHistoryTrackPoint().getTimeStop())).append('\n');
                }
            }

            // When the device record has protocol flag 3, this branch always tries the status line
            // and lists analog sensors only. The else branch serves every other protocol and also
            // handles boolean sensors, RFID codes and fuel tanks.
            if (device != null && device.getRecord().isProtocolFlag3()) {

                // The status text comes from the device for this point. The leading '\n' sets it
                // apart from the lines above, even when a separator is already there.
                String statusText = device.systemModeName(trackPoint);
                if (statusText != null && !statusText.isEmpty()) {
                    textBasicInfo.append('\n').append(UIManager.getStrings().get(125)).append(":").append(" ").append(statusText).append('\n');
                }

                // Created even when sensors are switched off; it then stays empty, and the join at
                // the end is skipped.
                textSensors = new StringBuilder();

                if (isOptionEnabled("mon_map_marker_tooltip_sensors", true)
                        && UIManager.settings.getBoolean("MapMarkerTooltipVisibleSensors", true)) {

                    // Unchecked cast of getParams to a sensor list; sensors appear in list order.
                    for (DeviceSensor sensor : (List<DeviceSensor>) device.getParams()) {

                        if (sensor.hide) {
                            continue;
                        }

                        // Only sensors with a positive internal number, at least one state and a
                        // non-boolean type are listed here. Boolean sensors are silently left out
                        // on this path.
                        if (sensor.internalNumber > 0 && (sensor.stateOn || sensor.stateOff) && !sensor.isBool) {

                            textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                            boolean valueEvaluation = false;

                            double valueNumber = trackPoint.getAnalogValue(sensor.internalNumber);

                            // The range test is inclusive at both ends. With low 10 and high 50, a
                            // value of 50 counts as on and shows nameOn, while 50.1 counts as off
                            // and shows nameOff.
                            boolean enable = valueNumber >= sensor.intervalLow && valueNumber <= sensor.intervalHigh;
                            String valueName = CommonUtils.escapeHtml(enable ? sensor.nameOn : sensor.nameOff);

                            // Highlights the reading when its current state is flagged as an
                            // alarm. Because && binds tighter than ||, this reads as (on and
                            // alarmOn) or (off and alarmOff).
                            if (enable && sensor.alarmOn || !enable && sensor.alarmOff) {
                                // getRGB gives a packed ARGB int. For an opaque colour toHexString
                                // yields eight digits, and substring(2) drops the alpha pair, so
                                // ff336699 becomes the CSS colour 336699.
                                textSensors.append("<font style=\"color: #").append(Integer.toHexString(Resources.labelFont.getRGB()).substring(2)).append(";\">");
                                valueEvaluation = true;
                            }

                            // A null or empty escaped state name is skipped, leaving just the
                            // number after the sensor name.
                            if (valueName != null && !valueName.isEmpty()) {
                                textSensors.append(valueName).append(",").append(" ");
                            }

                            // Double.MIN_VALUE marks a missing value
                            textSensors.append((valueNumber != Double.MIN_VALUE ? valueNumber : "?"));

                            // Closes the font tag only if one was opened, which keeps the markup
                            // balanced.
                            if (valueEvaluation) {
                                textSensors.append("</font>");
                            }

                            String unitsName = sensor.unitName;

                            if (unitsName != null && !unitsName.isEmpty()) {
                                textSensors.append(",").append(" ").append(CommonUtils.escapeHtml(unitsName));
                            }

                            // nobr keeps each sensor on one line, and br separates one sensor from
                            // the next.
                            textSensors.append("</nobr><br>");
                        }
                    }
                }
            } else {

                // The status line appears here only for protocol codes that end in 's' or 'm' and
                // only when the system mode is positive. A code ending in 's' matches the pattern;
                // one ending in 'x' does not.
                if (device != null && device.getRecord().getProtocolCode().matches("(.*s$)|(.*m$)")
                        && trackPoint.getSystemMode() > 0) {
                    String statusText = device.systemModeName(trackPoint);
                    if (statusText != null && !statusText.isEmpty()) {
                        textBasicInfo.append('\n').append(UIManager.getStrings().get(125)).append(":").append(" ").append(statusText).append('\n');
                    }
                }

                textSensors = new StringBuilder();

                if (device != null && isOptionEnabled("mon_map_marker_tooltip_sensors", true)
                        && UIManager.settings.getBoolean("MapMarkerTooltipVisibleSensors", true)) {

                    List<DeviceSensor> deviceSensors = device.getParams();
                    // The fuel config decides which tanks are on and what type they have. When it
                    // is null, every fuel line is skipped.
                    DeviceConfig deviceConfig = device.getRecord().getFuelConfig();

                    // One flag per tank, plus one for the formula tank, so each tank is printed at
                    // most once per tooltip even if several sensors match it.
                    boolean tank0Value = false;
                    boolean tank1Value = false;
                    boolean tank2Value = false;
                    boolean tank3Value = false;
                    boolean tank4Value = false;
                    boolean tank5Value = false;
                    boolean tank6Value = false;
                    boolean tank7Value = false;
                    boolean tankFormulaValue = false;

                    for (DeviceSensor sensor : deviceSensors) {

                        if (sensor.hide) {
                            continue;
                        }

                        // Positive internal numbers read live values from the point. The else-if
                        // below handles negative numbers, which only history points can show,
                        // through their report.
                        if (sensor.internalNumber > 0 && (sensor.stateOn || sensor.stateOff)) {

                            textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                            if (sensor.isBool) {

                                boolean valueBoolean;

                                // The plain boolean value; it is replaced below for RFID sensors.
                                valueBoolean = trackPoint.getBooleanValue(sensor.internalNumber);

                                // an RFID sensor is on when its code is not all zeros
                                if (sensor.internalName.indexOf("rfid") == 0) {
                                    valueBoolean = !trackPoint.getSensorValue(sensor.internalNumber).matches("^0*$");
                                }

                                boolean valueEvaluation = false;

                                if (valueBoolean && sensor.alarmOn || !valueBoolean && sensor.alarmOff) {
                                    textSensors.append("<font style=\"color: #").append(Integer.toHexString(Resources.labelFont.getRGB()).substring(2)).append(";\">");
                                    valueEvaluation = true;
                                }

                                // For RFID sensors the name comes from the driver catalog first,
                                // then from the equipment cache, and otherwise falls back to the
                                // on/off state name. Both lookups use the raw code string from the
                                // point.
                                if (sensor.internalName.indexOf("rfid") == 0) {

                                    CatalogDriver catalogDriver = getAutoCatalog() != null ? getAutoCatalog().findDriverByRfid(trackPoint.getSensorValue(sensor.internalNumber)) : null;

                                    AgroEquipment agroEquipment = getAgroCatalog() != null ? getAgroCatalog().getEquipmentByRfid(trackPoint.getSensorValue(sensor.internalNumber)) : null;

                                    if (catalogDriver != null) {
                                        textSensors.append(CommonUtils.escapeHtml(catalogDriver.toString()));
                                    } else if (agroEquipment != null) {
                                        textSensors.append(CommonUtils.escapeHtml(agroEquipment.toString()));
                                    } else {
                                        textSensors.append(CommonUtils.escapeHtml(valueBoolean ? sensor.nameOn : sensor.nameOff));
                                    }
                                } else {
                                    textSensors.append(CommonUtils.escapeHtml(valueBoolean ? sensor.nameOn : sensor.nameOff));
                                }

                                if (valueEvaluation) {
                                    textSensors.append("</font>");
                                }
                            } else {

                                boolean valueEvaluation2 = false;

                                String valueName;

                                // Same analog evaluation as on the protocol-flag-3 path: an
                                // inclusive range, an alarm highlight, and '?' for the
                                // missing-value marker.
                                double valueNumber = trackPoint.getAnalogValue(sensor.internalNumber);
                                boolean enable = valueNumber >= sensor.intervalLow && valueNumber <= sensor.intervalHigh;

                                valueName = CommonUtils.escapeHtml(enable ? sensor.nameOn : sensor.nameOff);

                                if (enable && sensor.alarmOn || !enable && sensor.alarmOff) {
                                    textSensors.append("<font style=\"color: #").append(Integer.toHexString(Resources.labelFont.getRGB()).substring(2)).append(";\">");
                                    valueEvaluation2 = true;
                                }

                                if (valueName != null && !valueName.isEmpty()) {
                                    textSensors.append(valueName).append(",").append(" ");
                                }

                                textSensors.append((valueNumber != Double.MIN_VALUE ? valueNumber : "?"));

                                if (valueEvaluation2) {
                                    textSensors.append("</font>");
                                }

                                String unitsName = sensor.unitName;

                                if (unitsName != null && !unitsName.isEmpty()) {
                                    textSensors.append(",").append(" ").append(CommonUtils.escapeHtml(unitsName));
                                }
                            }

                            // Closes every direct sensor line, whether boolean or analog.
                            textSensors.append("</nobr><br>");
                        } else if (trackPoint instanceof HistoryTrackPoint) {

                            // Needs the history point's report, a negative internal number and at
                            // least one state. A null deviceConfig suppresses all fuel lines.
                            if (getHistoryTrackPoint().getReport06() != null && sensor.internalNumber < 0 && (sensor.stateOn || sensor.stateOff)) {

                                if (deviceConfig != null) {

                                    // fuel control values are '|'-separated; fields 2 and 4 are shown
                                    if (sensor.internalName.indexOf("control_fuel_") == 0) {

                                        // The else-if chain picks the first tank whose flag is
                                        // still false, that is switched on, has type 0 and whose
                                        // digit ends the sensor name; 'control_fuel_3' can only
                                        // match the tank 3 branch. A sensor for a tank of another
                                        // type prints nothing.
                                        if (!tank0Value && deviceConfig.tank0On
                                                && deviceConfig.tank0Type == 0
                                                && sensor.internalName.endsWith("0")) {

                                            // The pipe is escaped because split takes a regex. For
                                            // example, "a|b|12.34|c|5.6" splits into five fields,
                                            // so 12.34 and 5.6 go through roundTo with one place.
                                            // With fewer than three fields nothing is printed, and
                                            // with three or four fields only field 2 is printed.
                                            String[] tankValue0 = getHistoryTrackPoint().getReport06().tank0Values.split("\\|");

                                            if (tankValue0.length > 2) {

                                                textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                                                // Double.parseDouble throws NumberFormatException on
                                                // a non-numeric field, which ends onInitialized
                                                // before setTexts runs.
                                                textSensors.append(CommonUtils.roundTo(Double.parseDouble(tankValue0[2]), 1));

                                                if (tankValue0.length > 4) {
                                                    textSensors.append(",").append(" ").append(CommonUtils.roundTo(Double.parseDouble(tankValue0[4]), 1));
                                                }

                                                textSensors.append("</nobr><br>");
                                                // Marks tank 0 as done, so a second sensor whose
                                                // name ends in 0 prints nothing.
                                                tank0Value = true;
                                            }
                                        } else if (!tank1Value && deviceConfig.tank1On
                                                && deviceConfig.tank1Type == 0
                                                && sensor.internalName.endsWith("1")) {

                                            String[] tankValue1 = getHistoryTrackPoint().getReport06().tank1Values.split("\\|");

                                            if (tankValue1.length > 2) {

                                                textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                                                textSensors.append(CommonUtils.roundTo(Double.parseDouble(tankValue1[2]), 1));

                                                if (tankValue1.length > 4) {
                                                    textSensors.append(",").append(" ").append(CommonUtils.roundTo(Double.parseDouble(tankValue1[4]), 1));
                                                }

                                                textSensors.append("</nobr><br>");
                                                tank1Value = true;
                                            }
                                        } else if (!tank2Value && deviceConfig.tank2On
                                                && deviceConfig.tank2Type == 0
                                                && sensor.internalName.endsWith("2")) {

                                            String[] tankValue2 = getHistoryTrackPoint().getReport06().tank2Values.split("\\|");

                                            if (tankValue2.length > 2) {

                                                textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                                                textSensors.append(CommonUtils.roundTo(Double.parseDouble(tankValue2[2]), 1));

                                                if (tankValue2.length > 4) {
                                                    textSensors.append(",").append(" ").append(CommonUtils.roundTo(Double.parseDouble(tankValue2[4]), 1));
                                                }

                                                textSensors.append("</nobr><br>");
                                                tank2Value = true;
                                            }
                                        } else if (!tank3Value && deviceConfig.tank3On
                                                && deviceConfig.tank3Type == 0
                                                && sensor.internalName.endsWith("3")) {

                                            String[] tankValue3 = getHistoryTrackPoint().getReport06().tank3Values.split("\\|");

                                            if (tankValue3.length > 2) {

                                                textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                                                textSensors.append(CommonUtils.roundTo(Double.parseDouble(tankValue3[2]), 1));

                                                if (tankValue3.length > 4) {
                                                    textSensors.append(",").append(" ").append(CommonUtils.roundTo(Double.parseDouble(tankValue3[4]), 1));
                                                }

                                                textSensors.append("</nobr><br>");
                                                tank3Value = true;
                                            }
                                        } else if (!tank4Value && deviceConfig.tank4On
                                                && deviceConfig.tank4Type == 0
                                                && sensor.internalName.endsWith("4")) {

                                            String[] tankValue4 = getHistoryTrackPoint().getReport06().tank4Values.split("\\|");

                                            if (tankValue4.length > 2) {

                                                textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                                                textSensors.append(CommonUtils.roundTo(Double.parseDouble(tankValue4[2]), 1));

                                                if (tankValue4.length > 4) {
                                                    textSensors.append(",").append(" ").append(CommonUtils.roundTo(Double.parseDouble(tankValue4[4]), 1));
                                                }

                                                textSensors.append("</nobr><br>");
                                                tank4Value = true;
                                            }
                                        } else if (!tank5Value && deviceConfig.tank5On
                                                && deviceConfig.tank5Type == 0
                                                && sensor.internalName.endsWith("5")) {

                                            String[] tankValue5 = getHistoryTrackPoint().getReport06().tank5Values.split("\\|");

                                            if (tankValue5.length > 2) {

                                                textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                                                textSensors.append(CommonUtils.roundTo(Double.parseDouble(tankValue5[2]), 1));

                                                if (tankValue5.length > 4) {
                                                    textSensors.append(",").append(" ").append(CommonUtils.roundTo(Double.parseDouble(tankValue5[4]), 1));
                                                }

                                                textSensors.append("</nobr><br>");
                                                tank5Value = true;
                                            }
                                        } else if (!tank6Value && deviceConfig.tank6On
                                                && deviceConfig.tank6Type == 0
                                                && sensor.internalName.endsWith("6")) {

                                            String[] tankValue6 = getHistoryTrackPoint().getReport06().tank6Values.split("\\|");

                                            if (tankValue6.length > 2) {

                                                textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                                                textSensors.append(CommonUtils.roundTo(Double.parseDouble(tankValue6[2]), 1));

                                                if (tankValue6.length > 4) {
                                                    textSensors.append(",").append(" ").append(CommonUtils.roundTo(Double.parseDouble(tankValue6[4]), 1));
                                                }

                                                textSensors.append("</nobr><br>");
                                                tank6Value = true;
                                            }
                                        } else if (!tank7Value && deviceConfig.tank7On
                                                && deviceConfig.tank7Type == 0
                                                && sensor.internalName.endsWith("7")) {

                                            String[] tankValue7 = getHistoryTrackPoint().getReport06().tank7Values.split("\\|");

                                            if (tankValue7.length > 2) {

                                                textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                                                textSensors.append(CommonUtils.roundTo(Double.parseDouble(tankValue7[2]), 1));

                                                if (tankValue7.length > 4) {
                                                    textSensors.append(",").append(" ").append(CommonUtils.roundTo(Double.parseDouble(tankValue7[4]), 1));
                                                }

                                                textSensors.append("</nobr><br>");
                                                tank7Value = true;
                                            }
                                        } else if (!tankFormulaValue && deviceConfig.tankF != null
                                                && !deviceConfig.tankF.isEmpty() && sensor.internalName.endsWith("f")) {

                                            // The formula tank is chosen when the config formula
                                            // is non-empty and the sensor name ends in 'f'. Its
                                            // values use the same field layout as the numbered
                                            // tanks.
                                            String[] tankValueLevel = getHistoryTrackPoint().getReport06().tankFormulaValues.split("\\|");

                                            if (tankValueLevel.length > 2) {

                                                textSensors.append("<nobr>").append(CommonUtils.escapeHtml(sensor.name)).append(":").append(" ");

                                                textSensors.append(CommonUtils.roundTo(Double.parseDouble(tankValueLevel[2]), 1));

                                                if (tankValueLevel.length > 4) {
                                                    textSensors.append(",").append(" ").append(CommonUtils.roundTo(Double.parseDouble(tankValueLevel[4]), 1));
                                                }

                                                textSensors.append("</nobr><br>");
                                                // Marks the formula tank as printed, just like the
                                                // numbered tank flags.
                                                tankFormulaValue = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The title is the device name, or empty when there is no device. The body escapes the
        // plain text as a whole and wraps it in html tags. textSensors is appended without
        // escaping because it holds markup whose parts were escaped one by one, and a '<br>' joins
        // the two only when textSensors has content.
        setTexts(device != null ? device.getName() : ""
                , String.format("<html>%s</html>"
                        , CommonUtils.escapeHtml(textBasicInfo.toString()) + (textSensors != null && textSensors.length() > 0 ? "<br>" + textSensors : "")));

        // Event details need the parent to be a MapLayer, which builds their HTML, plus both
        // switches. Otherwise the detail text is cleared.
        if (getParent() != null && getParent() != null && getParent() instanceof MapLayer
                && isOptionEnabled("mon_map_marker_tooltip_events", true)
                && UIManager.settings.getBoolean("MapMarkerTooltipVisibleEvents", true)) {

            // A history point passes its own event list, and an event point is wrapped in a
            // one-item list. Any other kind of point leaves the previous detail text in place.
            if (trackPoint instanceof HistoryTrackPoint) {
                setDetailText(((MapLayer) getParent()).buildEventsHtml(((HistoryTrackPoint) trackPoint).getEvents()));
            } else if (trackPoint instanceof EventTrackPoint) {

                List<EventTrackPoint> events = new ArrayList<>();
                events.add((EventTrackPoint) trackPoint);

                setDetailText(((MapLayer) getParent()).buildEventsHtml(events));
            }
        } else {
            setDetailText("");
        }
    }

    /**
     * Subclass-supplied area of the tooltip for a history point; repaintBounds merges it into the
     * repaint area.
     */
    protected abstract Rectangle getTooltipBounds(HistoryTrackPoint historyTrackPoint);

    /**
     * Repaints the parent over the marker's bounds, widened to cover the tooltip for history
     * points so that its area is redrawn too. Without a parent there is nothing to repaint, so the
     * method returns early.
     */
    @Override
    public void repaintBounds() {
        Container parent = getParent();
        if (parent == null) {
            return;
        }

        Rectangle bounds = getBounds();

        if (trackPoint != null && trackPoint instanceof HistoryTrackPoint) {
            // Rectangle.add grows bounds to the union of the two rectangles.
            bounds.add(getTooltipBounds((HistoryTrackPoint) trackPoint));
        }

        parent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * Equality rests only on the track points: a null point on either side gives false, and the
     * device is never compared.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj != null && trackPoint != null) {

            if (obj instanceof TrackPointMarker && ((TrackPointMarker) obj).trackPoint != null) {
                return this.trackPoint.equals(((TrackPointMarker) obj).trackPoint);
            } else if (obj instanceof PlainTrackMarker && ((PlainTrackMarker) obj).trackPoint != null) {
                return this.trackPoint.equals(((PlainTrackMarker) obj).trackPoint);
            }
        }

        return false;
    }
}
