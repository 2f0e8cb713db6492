package gts.common.zones;

import gts.broker.zones.BZonesProfile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Zones profile held by the client with its zones, its device links, the device links of its
 * zones and its counters. Each list carries its own load stamp.
 */
public class ZonesProfile extends BZonesProfile implements Comparable<ZonesProfile> {
    private static final long serialVersionUID = 0L;
    /**
     * Nulls sort first and letter case is ignored, so "a" and "A" compare as equal.
     */
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);

    /**
     * The getters return these lists themselves, not copies, so callers fill and change them in
     * place.
     */
    private final List zones = new ArrayList();
    private final List profileDeviceLinks = new ArrayList();
    private final List zoneDeviceLinks = new ArrayList();
    private final List counters = new ArrayList();
    private long zonesVersion;
    private long links0Version;
    private long links1Version;
    private long countersVersion;
    /** Mark of the mark-and-sweep refresh. */
    private boolean check = true;
    /** Zones of the profile shown on the map. */
    private boolean visible;

    public ZonesProfile() {
        // A new profile starts with empty strings rather than null names, with editing and events
        // on.
        name = "";
        info = "";
        edit = true;
        events = true;
    }

    public ZonesProfile(BZonesProfile item) {
        // Only the broker fields are copied: the lists stay empty, every load stamp is 0, visible
        // is false and check is true.
        update(item);
    }

    public void update(BZonesProfile item) {
        copyFields(item, this);
    }

    /**
     * Shared by update, copyProfile and getBrokerProfile so all three carry the same field set; a
     * field added to BZonesProfile must be added here as well.
     */
    private static void copyFields(BZonesProfile from, BZonesProfile to) {
        to.id = from.id;
        to.userId = from.userId;
        to.name = from.name;
        to.dateCreate = from.dateCreate;
        to.dateLastChange = from.dateLastChange;
        to.info = from.info;
        to.type = from.type;
        to.securityInfo = from.securityInfo;
        to.securityPhone1 = from.securityPhone1;
        to.securityPhone2 = from.securityPhone2;
        to.securityPhone3 = from.securityPhone3;
        to.securityEmail = from.securityEmail;
        to.edit = from.edit;
        to.events = from.events;
        to.syncId = from.syncId;
    }

    /**
     * A copy of the profile's own fields, without its lists, to edit before a save.
     */
    public ZonesProfile copyProfile() {
        ZonesProfile profile = new ZonesProfile();
        copyFields(this, profile);
        // visible is not a broker field, so it is copied separately; the lists and load stamps are
        // not copied.
        profile.visible = visible;
        return profile;
    }

    public BZonesProfile getBrokerProfile() {
        BZonesProfile profile = new BZonesProfile();
        copyFields(this, profile);
        return profile;
    }

    /**
     * Case-insensitive match of the trimmed names; the first zone in list order wins.
     */
    public Zone findZoneByName(String name) {
        // A null name matches no zone.
        if (name == null) {
            return null;
        }
        // The loop runs over an array copy, so the list may change during the scan without
        // breaking the iteration.
        for (Object o : zones.toArray()) {
            Zone zone = (Zone) o;
            // Zones with a null name are skipped; both sides are trimmed, so " North " matches
            // "north".
            if (zone.name != null && zone.name.trim().equalsIgnoreCase(name.trim())) {
                return zone;
            }
        }
        return null;
    }

    /**
     * The profile's link of the device, or null when the device is not linked.
     */
    public DeviceRef getDeviceLink(int deviceId) {
        for (Object o : profileDeviceLinks.toArray()) {
            if (((DeviceRef) o).deviceId == deviceId) {
                return (DeviceRef) o;
            }
        }
        return null;
    }

    /**
     * Ids of the devices linked to the profile.
     */
    public List getLinkedDevices() {
        List result = new ArrayList();
        for (Object o : profileDeviceLinks.toArray()) {
            // Ids are boxed in list order; a device linked twice appears twice.
            result.add(((DeviceRef) o).deviceId);
        }
        return result;
    }

    /**
     * The link of the device to the zone, or null.
     */
    public ZoneDeviceLinkItem getZoneLink(int zoneId, int deviceId) {
        for (Object o : zoneDeviceLinks.toArray()) {
            ZoneDeviceLinkItem link = (ZoneDeviceLinkItem) o;
            if (link.zoneId == zoneId && link.deviceId == deviceId) {
                return link;
            }
        }
        return null;
    }

    public List getZones() {
        return zones;
    }

    public List getProfileDeviceLinks() {
        return profileDeviceLinks;
    }

    public List getZoneDeviceLinks() {
        return zoneDeviceLinks;
    }

    public List getCounters() {
        return counters;
    }

    public long getZonesVersion() {
        return zonesVersion;
    }

    public void setZonesVersion(long zonesVersion) {
        this.zonesVersion = zonesVersion;
    }

    public long getLinks0Version() {
        return links0Version;
    }

    public void setLinks0Version(long links0Version) {
        this.links0Version = links0Version;
    }

    public long getLinks1Version() {
        return links1Version;
    }

    public void setLinks1Version(long links1Version) {
        this.links1Version = links1Version;
    }

    public long getCountersVersion() {
        return countersVersion;
    }

    public void setCountersVersion(long countersVersion) {
        this.countersVersion = countersVersion;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int compareTo(ZonesProfile other) {
        // Profiles with equal names, ignoring case, compare as 0 whatever their ids.
        return NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        // A null name shows as an empty string.
        return name != null ? name : "";
    }
}
