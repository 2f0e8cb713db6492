/*
 * Keeps an in-memory list of zone profiles, the object itself being that list, plus id maps for
 * zones, profile and zone device links, counters and counter links, all filled from the broker
 * connection. Each refresh stage asks the connection for a version value. Only when that value
 * differs from the stored one does the stage refetch its data, re-mark every returned item as
 * checked, add unseen items and sweep out whatever stayed unchecked, with start and end
 * property-change events around the work. Lookups, zone selection and popup checks read these
 * caches. KML or KMZ files are parsed with a StAX reader into ReportData rows, which are saved as
 * zones through the connection, while dialogs decide which profile receives them. Export writes
 * KML text returned by the connection to a plain or zipped file.
 */
package gts.common.progress;

import gts.broker.BMessage;
import gts.broker.BPropertyChangeSupport;
import gts.broker.zones.BCounter;
import gts.broker.zones.BCounterDeviceLink;
import gts.broker.zones.BCounterZoneLink;
import gts.broker.zones.BZone;
import gts.broker.zones.BZoneDeviceLink;
import gts.broker.zones.BZoneKML;
import gts.broker.zones.BZonesProfile;
import gts.broker.zones.BZonesProfileDeviceLink;
import gts.client.swing.GOptionPane;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.progress.model.ColorEntry;
import gts.common.progress.model.ColorGroup;
import gts.common.progress.model.NamedValue;
import gts.common.progress.model.ReportData;
import gts.common.progress.model.ReportRow;
import gts.common.progress.model.StrokeColor;
import gts.common.progress.model.ThemeColor;
import gts.common.zones.AlarmRule;
import gts.common.zones.CounterDeviceLinkItem;
import gts.common.zones.CounterZoneLinkItem;
import gts.common.zones.DeviceRef;
import gts.common.zones.Zone;
import gts.common.zones.ZoneDeviceLinkItem;
import gts.common.zones.ZonesProfile;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Cached list of zone profiles with their zones, device links and counters.
 */

public class UserSession extends ArrayList implements BPropertyChangeSupport {

    /**
     * Import and export log the failures that get no dialog through this logger.
     */
    private static final Logger LOG = Logger.getLogger("ZonesProfilesList");
    /**
     * These property names are fired in START/END pairs around each refresh stage. Every one is
     * sent with a null old value. Apart from the profile-stage pair, the new value is the
     * requested profile id.
     */
    public static final String ZONES_PROFILES_LIST_REFRESH_START = "PROP_ZONES_PROFILES_LIST_REFRESH_START";
    public static final String ZONES_PROFILES_LIST_REFRESH_END = "PROP_ZONES_PROFILES_LIST_REFRESH_END";
    public static final String ZONES_PROFILES_LIST_REFRESH_ZONES_START = "PROP_ZONES_PROFILES_LIST_REFRESH_ZONES_START";
    public static final String ZONES_PROFILES_LIST_REFRESH_ZONES_END = "PROP_ZONES_PROFILES_LIST_REFRESH_ZONES_END";
    public static final String ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS0_START = "PROP_ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS0_START";
    public static final String ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS0_END = "PROP_ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS0_END";
    public static final String ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS1_START = "PROP_ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS1_START";
    public static final String ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS1_END = "PROP_ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS1_END";
    public static final String ZONES_PROFILES_LIST_REFRESH_COUNTERS_START = "PROP_ZONES_PROFILES_LIST_REFRESH_COUNTERS_START";
    public static final String ZONES_PROFILES_LIST_REFRESH_COUNTERS_END = "PROP_ZONES_PROFILES_LIST_REFRESH_COUNTERS_END";

    /**
     * Every version value, data array and save goes through this connection.
     */
    private AppBrokerConnection connection;
    /**
     * Holds the last version value applied to the whole profile list. The zones, device-link and
     * counter fields below hold the value applied by a refresh over all profiles; a refresh of one
     * cached profile stores its value on that profile instead. All start at 0, so a first global
     * call whose version value is also 0 skips that stage's fetch.
     */
    private long profilesVersion;
    private long zonesVersion;
    private long links0Version;
    private long links1Version;
    private long countersVersion;

    /**
     * Holds every cached zone regardless of profile, in insertion order, and getActiveZones
     * filters it. The zone refresh and sweep code keep it in step with zonesById.
     */
    private List allZones;
    /**
     * Id-keyed indexes of the cached objects. The refresh loops use them to tell an update of a
     * known item from an addition, and the public getters read them directly.
     */
    private Map profilesById;
    private Map zonesById;
    private Map profileLinksById;
    private Map zoneLinksById;
    private Map countersById;
    private Map counterDeviceLinksById;
    private Map counterZoneLinksById;

    /**
     * Created on the first listener registration; until then firePropertyChange does nothing.
     */
    protected PropertyChangeSupport propertyChangeSupport;

    /**
     * Only stores the connection and creates empty caches; nothing is fetched until a refresh
     * method is called.
     */
    public UserSession(AppBrokerConnection connection) {
        this.connection = connection;
        allZones = new ArrayList();
        profilesById = new HashMap();
        zonesById = new HashMap();
        profileLinksById = new HashMap();
        zoneLinksById = new HashMap();
        countersById = new HashMap();
        counterDeviceLinksById = new HashMap();
        counterZoneLinksById = new HashMap();
    }

    /**
     * Refreshes profiles, zones, profile device links and counters across all profiles. Zone
     * device links are not refreshed by this call.
     */
    public void refreshAll() {
        refresh(0, true, true, false, true);
    }

    /**
     * Refreshes the profile list with no agro filter. The flags pick which dependent stages follow
     * for profileId, where 0 means all profiles.
     */
    public void refresh(int profileId, boolean zones, boolean links0, boolean links1, boolean counters) {
        refreshProfile(0, profileId, zones, links0, links1, counters);
    }

    /**
     * An agroId above 0 narrows the profile and zone fetches, while the link and counter fetches
     * receive only profileId. The profile stage runs under a lock on this object and ignores
     * profileId. The dependent stages follow in a fixed order: zones before zone device links, so
     * the link grouping can resolve zones refreshed in the same call.
     */
    public void refreshProfile(int agroId, int profileId, boolean zones, boolean links0, boolean links1, boolean counters) {
        long version;
        // An agroId of 0 or less is sent as null. The returned value serves only as a change
        // marker, compared with profilesVersion.
        version = connection.fetchZonesProfilesCount(agroId > 0 ? agroId : null);
        if (profilesVersion != version) {
            synchronized (this) {
                try {
                    // Listeners get the start event before any cache change, and the finally block
                    // sends the matching end event even when a fetch throws.
                    firePropertyChange(ZONES_PROFILES_LIST_REFRESH_START, null, null);
                    // Mark phase: every cached profile is unchecked, and only the profiles the
                    // broker returns again are re-marked below, so removeUncheckedProfiles drops
                    // the rest.
                    clearProfileChecks();
                    BZonesProfile[] data;
                    data = connection.fetchZonesProfiles(agroId > 0 ? agroId : null);
                    // A null or empty result re-marks nothing, so the sweep after it removes every
                    // cached profile.
                    if (data != null && data.length > 0) {
                        List additions = new ArrayList();
                        for (BZonesProfile item : data) {
                            // A known profile is updated in place, so the cached object keeps its
                            // zone, link and counter lists.
                            ZonesProfile profile = (ZonesProfile) profilesById.get(item.id);
                            if (profile != null) {
                                profile.update(item);
                                profile.setCheck(true);
                            } else {
                                additions.add(new ZonesProfile(item));
                            }
                        }
                        // New profiles are appended to this list and indexed only after the loop,
                        // so the lookup above never sees an object created in the same pass.
                        if (!additions.isEmpty()) {
                            addAll(additions);
                            for (ZonesProfile item : (List<ZonesProfile>)additions) {
                                profilesById.put(item.id, item);
                            }
                        }
                    }
                    removeUncheckedProfiles();
                    // The version is stored only after a full pass. If a fetch throws, the old
                    // version stays and the next call retries.
                    profilesVersion = version;
                } finally {
                    firePropertyChange(ZONES_PROFILES_LIST_REFRESH_END, null, null);
                }
            }
        }
        // Dependent stages run even when the profile version was unchanged, because each one has
        // its own version check.
        if (zones) {
            refreshZonesForProfile(agroId, profileId);
        }
        if (links0)
            refreshProfileDeviceLinks(profileId);
        if (links1)
            refreshZoneDeviceLinks(profileId);
        if (counters)
            refreshCounters(profileId);
    }

    public void refreshZones() {
        refreshZonesForProfile(0, 0);
    }

    /**
     * Zone stage for one cached profile (profileId above 0) or for all profiles (0, or an id not
     * cached). For a cached profile its own zones version is compared, and a value of 0 always
     * forces a refetch. Otherwise the global zonesVersion is compared, so 0 against 0 skips the
     * fetch. Example: agroId 0 and profileId 7 send {0, 7}, while both at 0 send null.
     */
    private void refreshZonesForProfile(int agroId, int profileId) {
        ZonesProfile profile;
        long version;
        profile = profileId > 0 ? (ZonesProfile) profilesById.get(profileId) : null;
        // Uses the same argument shape as the getZones call below, so the version and the data
        // cover the same scope.
        version = connection.fetchZonesCount(agroId > 0 || profileId > 0 ? new Object[] {agroId, profileId} : null);
        if (profile != null) {
            if (version != 0 && profile.getZonesVersion() == version)
                return;
        } else {
            if (zonesVersion == version)
                return;
        }
        // Holds the zonesById lock, not this object, for the whole mark, fetch, merge and sweep.
        synchronized (zonesById) {
            try {
                firePropertyChange(ZONES_PROFILES_LIST_REFRESH_ZONES_START, null, profileId);
                // Unmarks only the zones in the profile lists within the refresh scope. Zones
                // returned again are re-marked below, and removeUncheckedZones drops the others.
                clearZoneChecks(profileId);
                BZone[] data;
                data = connection.getZones(agroId > 0 || profileId > 0 ? new Object[] {agroId, profileId} : null);
                if (data != null && data.length > 0) {
                    List additions = new ArrayList();
                    for (BZone item : data) {
                        Zone zone = (Zone) zonesById.get(item.id);
                        if (zone != null) {
                            // A cached zone reported under a different profile is moved from the
                            // old profile's list to the new one's, then updated and re-marked.
                            if (zone.zonesProfileId == item.zonesProfileId) {
                                zone.update(item);
                                zone.setCheck(true);
                            } else {
                                ZonesProfile oldProfile = (ZonesProfile) profilesById.get(zone.zonesProfileId);
                                if (oldProfile != null)
                                    oldProfile.getZones().remove(zone);
                                zone.update(item);
                                ZonesProfile newProfile = (ZonesProfile) profilesById.get(item.zonesProfileId);
                                if (newProfile != null)
                                    newProfile.getZones().add(zone);
                                zone.setCheck(true);
                            }
                        } else
                            additions.add(new Zone(item));
                    }
                    // New zones go into allZones for every scope. With a cached target profile
                    // they are all appended to its list in returned order. Otherwise each zone is
                    // placed by its own zonesProfileId, reusing the last looked-up profile while
                    // consecutive zones share it: zones of profiles 2, 2, 5 cost two lookups. A
                    // zone whose profile is not cached still enters allZones and zonesById, but no
                    // profile list.
                    if (!additions.isEmpty()) {
                        allZones.addAll(additions);
                        if (profile != null) {
                            profile.getZones().addAll(additions);
                        } else {
                            ZonesProfile profile0 = null;
                            for (Zone newZone : (List<Zone>)additions) {
                                if (profile0 == null || profile0.id != newZone.zonesProfileId) {
                                    profile0 = (ZonesProfile) profilesById.get(newZone.zonesProfileId);
                                }
                                if (profile0 != null) {
                                    profile0.getZones().add(newZone);
                                }
                            }
                        }
                        for (Zone zone : (List<Zone>)additions) {
                            zonesById.put(zone.id, zone);
                        }
                    }
                }
                // Runs after every returned zone has been re-marked or added, and the version is
                // stored only after it. A throw before this point leaves the old version in place
                // for a retry.
                removeUncheckedZones(profileId);
                if (profile != null)
                    profile.setZonesVersion(version);
                else
                    zonesVersion = version;
            } finally {
                firePropertyChange(ZONES_PROFILES_LIST_REFRESH_ZONES_END, null, profileId);
            }
        }
    }

    /**
     * Applies the same version-gated mark-and-sweep as the zone stage to profile-level device
     * links (DeviceRef), which are kept in profileLinksById and in each profile's profile device
     * link list. The connection receives profileId unchanged, 0 included. Without a cached target
     * profile, new links are grouped by their zonesProfileId.
     */
    private void refreshProfileDeviceLinks(int profileId) {
        ZonesProfile profile;
        long version;
        profile = profileId > 0 ? (ZonesProfile) profilesById.get(profileId) : null;
        version = connection.fetchZonesProfileDeviceLinksCount(profileId);
        if (profile != null) {
            if (version != 0 && profile.getLinks0Version() == version)
                return;
        } else {
            if (links0Version == version)
                return;
        }
        // Locks only profileLinksById for the mark, fetch, merge and sweep.
        synchronized (profileLinksById) {
            try {
                firePropertyChange(ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS0_START, null, profileId);
                clearProfileLinkChecks(profileId);
                BZonesProfileDeviceLink[] data = connection.fetchZonesProfileDeviceLinks(profileId);
                if (data != null && data.length > 0) {
                    List additions = new ArrayList();
                    for (BZonesProfileDeviceLink item : data) {
                        // A known link id is updated in place and re-marked. An unknown id becomes
                        // a new DeviceRef, collected for placement after the loop.
                        DeviceRef link = (DeviceRef) profileLinksById.get(item.id);
                        if (link != null) {
                            link.update(item);
                            link.setCheck(true);
                        } else
                            additions.add(new DeviceRef(item));
                    }
                    if (!additions.isEmpty()) {
                        if (profile != null)
                            profile.getProfileDeviceLinks().addAll(additions);
                        else {
                            // Caches the last looked-up profile, so consecutive links of one
                            // profile share a single map lookup.
                            ZonesProfile profile0 = null;
                            for (DeviceRef deviceRef : (List<DeviceRef>)additions) {
                                if (profile0 == null || profile0.id != deviceRef.zonesProfileId) {
                                    profile0 = (ZonesProfile) profilesById.get(deviceRef.zonesProfileId);
                                }
                                if (profile0 != null) {
                                    profile0.getProfileDeviceLinks().add(deviceRef);
                                }
                            }

                        }
                        // Every new link is indexed, including one whose profile is not cached and
                        // so sits in no profile list.
                        for (DeviceRef deviceRef : (List<DeviceRef>)additions) {
                            profileLinksById.put(deviceRef.id, deviceRef);
                        }

                    }
                }
                removeUncheckedProfileLinks(profileId);
                if (profile != null)
                    profile.setLinks0Version(version);
                else
                    links0Version = version;
            } finally {
                firePropertyChange(ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS0_END, null, profileId);
            }
        }
    }

    /**
     * Handles zone-level device links. A link carries only its zoneId, so without a cached target
     * profile each new link is placed by resolving its zone first and then that zone's profile.
     * This depends on zonesById being current, which refreshProfile ensures by running the zone
     * stage first when both flags are set.
     */
    private void refreshZoneDeviceLinks(int profileId) {
        ZonesProfile profile;
        long version;
        profile = profileId > 0 ? (ZonesProfile) profilesById.get(profileId) : null;
        version = connection.fetchZoneDeviceLinksCount(profileId);
        if (profile != null) {
            if (version != 0 && profile.getLinks1Version() == version)
                return;
        } else {
            if (links1Version == version)
                return;
        }
        // Locks zoneLinksById for this stage only; the zone and profile maps are read without
        // their own locks.
        synchronized (zoneLinksById) {
            try {
            firePropertyChange(ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS1_START, null, profileId);
            clearZoneLinkChecks(profileId);
            BZoneDeviceLink[] data;
            data = connection.fetchZoneDeviceLinks(profileId);
            if (data != null && data.length > 0) {
                List additions = new ArrayList();
                for (BZoneDeviceLink item : data) {
                    ZoneDeviceLinkItem link = (ZoneDeviceLinkItem) zoneLinksById.get(item.id);
                    if (link != null) {
                        link.update(item);
                        link.setCheck(true);
                    } else
                        additions.add(new ZoneDeviceLinkItem(item));
                }
                if (!additions.isEmpty()) {
                    if (profile != null)
                        profile.getZoneDeviceLinks().addAll(additions);
                    else {
                        // Two cached lookups: consecutive links on the same zone reuse the zone,
                        // and consecutive zones in one profile reuse the profile. Example: links
                        // on zones 5, 5, 8, with both zones in profile 2, cost two zone lookups
                        // and one profile lookup. A link whose zone is not cached enters no
                        // profile list.
                        Zone zone = null;
                        ZonesProfile profile0 = null;
                        for (ZoneDeviceLinkItem link : (List<ZoneDeviceLinkItem>)additions) {
                            if (zone == null || zone.id != link.zoneId) {
                                zone = (Zone) zonesById.get(link.zoneId);
                            }
                            if (zone != null) {
                                if (profile0 == null || profile0.id != zone.zonesProfileId) {
                                    profile0 = (ZonesProfile) profilesById.get(zone.zonesProfileId);
                                }
                                if (profile0 != null) {
                                    profile0.getZoneDeviceLinks().add(link);
                                }
                            }
                        }
                    }
                    // New links are indexed whether or not they found a profile list.
                    for (ZoneDeviceLinkItem link : (List<ZoneDeviceLinkItem>)additions) {
                        zoneLinksById.put(link.id, link);
                    }
                }
            }
            // In the all-profiles sweep, an unchecked link is removed from the list of the profile
            // reached through its zone. That removal needs the link's zone to still be in
            // zonesById.
            removeUncheckedZoneLinks(profileId);
            if (profile != null)
                profile.setLinks1Version(version);
            else
                links1Version = version;
            } finally {
                firePropertyChange(ZONES_PROFILES_LIST_REFRESH_DEVICES_LINKS1_END, null, profileId);
            }
        }
    }

    /**
     * Counter stage, and the only public stage. Its whole body sits in one try, so the END event
     * fires on every call while START fires only when counters are refetched. The counter list is
     * version-gated: for a cached profile, a version of 0 or a changed value triggers a refetch;
     * otherwise the global countersVersion must differ. Counter device links and counter zone
     * links are refetched on every call.
     */
    public void refreshCounters(int profileId) {
        try {
            ZonesProfile profile;
            long version;
            profile = profileId > 0 ? (ZonesProfile) profilesById.get(profileId) : null;
            version = connection.fetchCountersCount(profileId);
            // Example: a cached profile with countersVersion 4 and a version of 4 skips the fetch,
            // while a version of 0 refetches. With profileId 0, countersVersion 4 and a version of
            // 4, the fetch is also skipped.
            if (profile != null ? version == 0 || profile.getCountersVersion() != version : countersVersion != version) {
                synchronized (countersById) {
                    firePropertyChange(ZONES_PROFILES_LIST_REFRESH_COUNTERS_START, null, profileId);
                    // Checks are cleared, and unchecked counters swept, only when profileId is
                    // above 0. With 0, the returned counters are merged but none is removed.
                    clearCounterChecks(profileId);
                    BCounter[] data = connection.fetchCounters(profileId);
                    if (data != null && data.length > 0) {
                        List additions = new ArrayList();
                        for (BCounter item : data) {
                            AlarmRule a = (AlarmRule) countersById.get(item.id);
                            if (a != null) {
                                a.update(item);
                                a.setCheck(true);
                            } else {
                                additions.add(new AlarmRule(item));
                            }
                        }
                        if (!additions.isEmpty()) {
                            if (profile != null)
                                profile.getCounters().addAll(additions);
                            else {
                                // At this point profile is null, so the variable serves as a
                                // one-entry cache of the last looked-up profile, and consecutive
                                // counters of one profile share the lookup.
                                for (AlarmRule counter : (List<AlarmRule>)additions) {
                                    if (profile == null || profile.id != counter.zonesProfileId)
                                        profile = (ZonesProfile) profilesById.get(counter.zonesProfileId);
                                    if (profile != null)
                                        profile.getCounters().add(counter);
                                }
                            }
                            for (AlarmRule counter : (List<AlarmRule>)additions) {
                                countersById.put(counter.id, counter);
                            }
                        }
                    }
                    removeUncheckedCounters(profileId);
                }
                // Looked up again because the loop above may have left profile pointing at the
                // last counter's profile, which would store the version on the wrong profile.
                profile = profileId > 0 ? (ZonesProfile) profilesById.get(profileId) : null;
                if (profile != null) {
                    profile.setCountersVersion(version);
                } else
                    countersVersion = version;
            }
            // Runs on every call under its own lock. As with counters, marks are cleared and swept
            // only for a profileId above 0.
            synchronized (counterDeviceLinksById) {
                clearCounterDeviceLinkChecks(profileId);
                // Receives profileId unchanged, so 0 asks for links across all profiles.
                BCounterDeviceLink[] data = connection.getCounterDeviceLinks(profileId);
                if (data != null && data.length > 0) {
                    List additions = new ArrayList();
                    for (BCounterDeviceLink item : data) {
                        CounterDeviceLinkItem link = (CounterDeviceLinkItem) counterDeviceLinksById.get(item.id);
                        if (link != null) {
                            link.update(item);
                            link.setCheck(true);
                        } else {
                            additions.add(new CounterDeviceLinkItem(item));
                        }
                    }
                    if (!additions.isEmpty()) {
                        AlarmRule counter = null;
                        // Each new link is attached to its counter by counterId, reusing the last
                        // counter while ids repeat. It is indexed in counterDeviceLinksById even
                        // when the counter is not cached or has a null device link list.
                        for (CounterDeviceLinkItem item : (List<CounterDeviceLinkItem>)additions) {
                            if (counter == null || counter.id != item.counterId)
                                counter = (AlarmRule) countersById.get(item.counterId);
                            if (counter != null && counter.getDeviceLinks() != null)
                                counter.getDeviceLinks().add(item);

                            counterDeviceLinksById.put(item.id, item);
                        }
                    }
                }
                removeUncheckedCounterDeviceLinks(profileId);
            }
            // Repeats the same steps for counter zone links, which are attached through their
            // counterId to the counter's zone link list.
            synchronized (counterZoneLinksById) {
                clearCounterZoneLinkChecks(profileId);
                BCounterZoneLink[] data = connection.getCounterZoneLinks(profileId);
                if (data != null && data.length > 0) {
                    List additions = new ArrayList();
                    for (BCounterZoneLink item : data) {
                        CounterZoneLinkItem link = (CounterZoneLinkItem) counterZoneLinksById.get(item.id);
                        if (link != null) {
                            link.update(item);
                            link.setCheck(true);
                        } else {
                            additions.add(new CounterZoneLinkItem(item));
                        }
                    }
                    if (!additions.isEmpty()) {
                        AlarmRule counter = null;
                        for (CounterZoneLinkItem item : (List<CounterZoneLinkItem>)additions) {
                            if (counter == null || counter.id != item.counterId)
                                counter = (AlarmRule) countersById.get(item.counterId);
                            if (counter != null && counter.getZoneLinks() != null)
                                counter.getZoneLinks().add(item);

                            counterZoneLinksById.put(item.id, item);
                        }
                    }
                }
                removeUncheckedCounterZoneLinks(profileId);
            }
        } finally {
            // Fired on every call path, including when the counter list was already up to date.
            firePropertyChange(ZONES_PROFILES_LIST_REFRESH_COUNTERS_END, null, profileId);
        }
    }

    /**
     * Returns true as soon as any profile device link or zone device link in any cached profile
     * has enterPopup or exitPopup set. Returns false when there are no profiles or no such link.
     */
    public boolean hasPopupLinks() {
        for (ZonesProfile profile : toProfileArray()) {
            for (Object o : profile.getProfileDeviceLinks().toArray()) {
                DeviceRef link = (DeviceRef) o;
                if (link.enterPopup || link.exitPopup) {
                    return true;
                }
            }
            for (Object o : profile.getZoneDeviceLinks().toArray()) {
                ZoneDeviceLinkItem link = (ZoneDeviceLinkItem) o;
                if (link.enterPopup || link.exitPopup) {
                    return true;
                }
            }
        }
        return false;
    }

    public ZonesProfile getProfile(int id) {
        return (ZonesProfile) profilesById.get(id);
    }

    /**
     * Uses two map lookups and returns null when either the zone or its profile is not cached.
     */
    public ZonesProfile getProfileOfZone(int zoneId) {
        Zone zone = (Zone) zonesById.get(zoneId);
        return zone != null ? (ZonesProfile) profilesById.get(zone.zonesProfileId) : null;
    }

    /**
     * Matches profile names case-insensitively after trimming, and the first match in list order
     * wins. Returns null for a null or empty name or an empty list. Example: " Fields " matches a
     * profile named "fields".
     */
    private ZonesProfile findProfileByName(String name) {
        if (name == null || name.isEmpty() || isEmpty()) {
            return null;
        }
        for (ZonesProfile item : toProfileArray()) {
            if (item.name.toLowerCase().trim().equals(name.toLowerCase().trim())) {
                return item;
            }
        }
        return null;
    }

    public Zone getZone(int id) {
        return (Zone) zonesById.get(id);
    }

    public DeviceRef getProfileDeviceLink(int id) {
        return (DeviceRef) profileLinksById.get(id);
    }

    public ZoneDeviceLinkItem getZoneDeviceLink(int id) {
        return (ZoneDeviceLinkItem) zoneLinksById.get(id);
    }

    public AlarmRule getCounter(int id) {
        return (AlarmRule) countersById.get(id);
    }

    /**
     * Mark step of the profile stage: every cached profile starts unchecked.
     */
    private void clearProfileChecks() {
        for (ZonesProfile profile : (List<ZonesProfile>)this) {
            profile.setCheck(false);
        }
    }

    /**
     * Collects the profiles first and removes them afterwards, so this list is not changed while
     * it is being walked. A dropped profile leaves both this list and profilesById.
     */
    private void removeUncheckedProfiles() {
        List removals = new ArrayList();
        for (ZonesProfile profile : (List<ZonesProfile>)this) {
            if (!profile.isCheck())
                removals.add(profile);
        }
        for (ZonesProfile profile : (List<ZonesProfile>)removals) {
            profilesById.remove(profile.id);
            remove(profile);
            // The zones of a dropped profile leave the caches with it; no later sweep reaches them.
            for (Object o : profile.getZones().toArray()) {
                allZones.remove(o);
                zonesById.remove(((Zone)o).id);
            }
        }
    }

    /**
     * A profileId of 0 unmarks the zones in every cached profile's list, while a positive id that
     * is not cached unmarks nothing.
     */
    private void clearZoneChecks(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null) {
                for (Object o : profile.getZones().toArray()) {
                    ((Zone)o).setCheck(false);
                }
            }
        } else {
            for (ZonesProfile profile : toProfileArray()) {
                for (Object o : profile.getZones().toArray()) {
                    ((Zone)o).setCheck(false);
                }
            }
        }
    }

    /**
     * For one profile, an unmarked zone always leaves that profile's list. It leaves allZones and
     * zonesById only when its own zonesProfileId still equals profileId, so a zone now owned by
     * another profile stays cached. For all profiles, every unmarked zone leaves all three, with
     * its list found through its zonesProfileId.
     */
    private void removeUncheckedZones(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null) {
                List removals = new ArrayList();
                for (Object o : profile.getZones().toArray()) {
                    Zone zone = (Zone)o;
                    if (!zone.isCheck())
                        removals.add(zone);
                }
                for (Zone zone : (List<Zone>)removals) {
                    if (zone.zonesProfileId == profileId) {
                        allZones.remove(zone);
                        zonesById.remove(zone.id);
                    }
                    profile.getZones().remove(zone);
                }
            }
        } else {
            List removals = new ArrayList();
            for (ZonesProfile profile : toProfileArray()) {
                for (Object o : profile.getZones().toArray()) {
                    Zone zone = (Zone)o;
                    if (!zone.isCheck())
                        removals.add(zone);
                }
            }
            for (Zone zone : (List<Zone>)removals) {
                allZones.remove(zone);
                zonesById.remove(zone.id);
                ZonesProfile profile = (ZonesProfile) profilesById.get(zone.zonesProfileId);
                if (profile != null)
                    profile.getZones().remove(zone);
            }
        }
    }

    /**
     * Follows the same scope rules as clearZoneChecks, applied to each profile's profile device
     * links.
     */
    private void clearProfileLinkChecks(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null) {
                for (Object o : profile.getProfileDeviceLinks().toArray()) {
                    ((DeviceRef)o).setCheck(false);
                }
            }
        } else {
            for (ZonesProfile profile : toProfileArray()) {
                for (Object o : profile.getProfileDeviceLinks().toArray()) {
                    ((DeviceRef)o).setCheck(false);
                }
            }
        }
    }

    /**
     * For one profile, unmarked links leave profileLinksById and the profile's list in a single
     * pass over the toArray result. Across all profiles, unmarked links are collected first and
     * then removed from the list of the profile named by their zonesProfileId.
     */
    private void removeUncheckedProfileLinks(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null) {
                for (Object o : profile.getProfileDeviceLinks().toArray()) {
                    DeviceRef link = (DeviceRef)o;
                    if (!link.isCheck()) {
                        profileLinksById.remove(link.id);
                        profile.getProfileDeviceLinks().remove(link);
                    }
                }
            }
        } else {
            List removals = new ArrayList();
            for (ZonesProfile profile : toProfileArray()) {
                for (Object o : profile.getProfileDeviceLinks().toArray()) {
                    DeviceRef link = (DeviceRef)o;
                    if (!link.isCheck())
                        removals.add(link);
                }
            }
            for (DeviceRef link : (List<DeviceRef>)removals) {
                profileLinksById.remove(link.id);
                ZonesProfile profile = (ZonesProfile) profilesById.get(link.zonesProfileId);
                if (profile != null)
                    profile.getProfileDeviceLinks().remove(link);
            }
        }
    }

    /**
     * Follows the same scope rules as clearZoneChecks, applied to each profile's zone device
     * links.
     */
    private void clearZoneLinkChecks(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null) {
                for (Object o : profile.getZoneDeviceLinks().toArray()) {
                    ((ZoneDeviceLinkItem)o).setCheck(false);
                }
            }
        } else {
            for (ZonesProfile profile : toProfileArray()) {
                for (Object o : profile.getZoneDeviceLinks().toArray()) {
                    ((ZoneDeviceLinkItem)o).setCheck(false);
                }
            }
        }
    }

    /**
     * For one profile, removal happens in a single pass. Across all profiles, each collected link
     * reaches its profile list through its zone.
     */
    private void removeUncheckedZoneLinks(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null) {
                for (Object o : profile.getZoneDeviceLinks().toArray()) {
                    ZoneDeviceLinkItem link = (ZoneDeviceLinkItem)o;
                    if (!link.isCheck()) {
                        zoneLinksById.remove(link.id);
                        profile.getZoneDeviceLinks().remove(link);
                    }
                }
            }
        } else {
            List removals = new ArrayList();
            for (ZonesProfile profile : toProfileArray()) {
                for (Object o : profile.getZoneDeviceLinks().toArray()) {
                    ZoneDeviceLinkItem link = (ZoneDeviceLinkItem)o;
                    if (!link.isCheck())
                        removals.add(link);
                }
            }
            for (ZoneDeviceLinkItem link : (List<ZoneDeviceLinkItem>)removals) {
                zoneLinksById.remove(link.id);
                Zone zone = (Zone) zonesById.get(link.zoneId);
                if (zone != null) {
                    ZonesProfile profile = (ZonesProfile) profilesById.get(zone.zonesProfileId);
                    if (profile != null)
                        profile.getZoneDeviceLinks().remove(link);
                }
            }
        }
    }

    /**
     * Counter marks are cleared only for a cached profile with a non-null counter list, so a
     * profileId of 0 leaves every mark as it was.
     */
    private void clearCounterChecks(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null && profile.getCounters() != null) {
                for (Object o : profile.getCounters().toArray()) {
                    ((AlarmRule)o).setCheck(false);
                }
            }
        }
    }

    /**
     * An unmarked counter leaves countersById and the profile's counter list; with a profileId of
     * 0 nothing is removed.
     */
    private void removeUncheckedCounters(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null && profile.getCounters() != null) {
                List removals = new ArrayList();
                for (Object o : profile.getCounters().toArray()) {
                    AlarmRule item = (AlarmRule)o;
                    if (!item.isCheck())
                        removals.add(item);
                }
                for (AlarmRule item : (List<AlarmRule>)removals) {
                    countersById.remove(item.id);
                    profile.getCounters().remove(item);
                }
            }
        }
    }

    /**
     * Walks every counter of the profile and unmarks its device links, skipping counters whose
     * list is null.
     */
    private void clearCounterDeviceLinkChecks(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null && profile.getCounters() != null) {
                for (Object counter : profile.getCounters().toArray()) {
                    AlarmRule item = (AlarmRule) counter;
                    if (item.getDeviceLinks() != null) {
                        for (Object o : item.getDeviceLinks().toArray()) {
                            ((CounterDeviceLinkItem)o).setCheck(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * An unmarked device link leaves counterDeviceLinksById and its counter's list, found by
     * walking the profile's counters rather than by the link's counterId.
     */
    private void removeUncheckedCounterDeviceLinks(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null && profile.getCounters() != null) {
                for (Object counter : profile.getCounters().toArray()) {
                    AlarmRule item = (AlarmRule) counter;
                    if (item.getDeviceLinks() != null) {
                        for (Object o : item.getDeviceLinks().toArray()) {
                            CounterDeviceLinkItem deviceLinkItem = (CounterDeviceLinkItem) o;
                            if (!deviceLinkItem.isCheck()) {
                                counterDeviceLinksById.remove(deviceLinkItem.id);
                                item.getDeviceLinks().remove(deviceLinkItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks every counter of the profile and unmarks its zone links, skipping counters whose list
     * is null.
     */
    private void clearCounterZoneLinkChecks(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null && profile.getCounters() != null) {
                for (Object counter : profile.getCounters().toArray()) {
                    AlarmRule item = (AlarmRule) counter;
                    if (item.getZoneLinks() != null) {
                        for (Object o : item.getZoneLinks().toArray()) {
                            ((CounterZoneLinkItem)o).setCheck(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * An unmarked zone link leaves counterZoneLinksById and its counter's zone link list.
     */
    private void removeUncheckedCounterZoneLinks(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = (ZonesProfile) profilesById.get(profileId);
            if (profile != null && profile.getCounters() != null) {
                for (Object counter : profile.getCounters().toArray()) {
                    AlarmRule item = (AlarmRule) counter;
                    if (item.getZoneLinks() != null) {
                        for (Object o : item.getZoneLinks().toArray()) {
                            CounterZoneLinkItem deviceLinkItem = (CounterZoneLinkItem) o;
                            if (!deviceLinkItem.isCheck()) {
                                counterZoneLinksById.remove(deviceLinkItem.id);
                                item.getZoneLinks().remove(deviceLinkItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Covers every cached zone, including zones that sit in no profile list.
     */
    public List getActiveZones() {
        return filterActiveZones(allZones);
    }

    /**
     * Returns a new list in input order holding the zones whose isActive is true; null or empty
     * input gives an empty list. Every element must be a Zone, or the cast throws.
     */
    public List filterActiveZones(List data) {
        List result = new ArrayList();
        if (data != null && !data.isEmpty()) {
            for (Object o : data.toArray()) {
                if (((Zone)o).isActive())
                    result.add((Zone)o);
            }
        }
        return result;
    }

    public void deselectAllZones() {
        deselectZones(0);
    }

    /**
     * A profileId of 0 recurses once per cached profile, while an id that is not cached changes
     * nothing.
     */
    public void deselectZones(int profileId) {
        if (profileId > 0) {
            ZonesProfile profile = getProfile(profileId);
            if (profile != null) {
                for (Object o : profile.getZones().toArray()) {
                    ((Zone) o).setSelected(false);
                }
            }
        } else {
            for (ZonesProfile profile : toProfileArray()) {
                deselectZones(profile.id);
            }
        }
    }

    /**
     * Adds to the current selection without clearing it, ignoring unknown ids. Only a null or
     * empty array clears every selection. Example: with zone 3 selected, selectZones({4, 99}),
     * where 99 is not cached, leaves zones 3 and 4 selected.
     */
    public void selectZones(int[] zoneIds) {
        if (zoneIds == null || zoneIds.length == 0) {
            deselectAllZones();
        } else {
            for (int zoneId : zoneIds) {
                Zone zone = (Zone) zonesById.get(zoneId);
                if (zone != null)
                    zone.setSelected(true);
            }
        }
    }

    /**
     * Zones selected in any cached profile, in profile order.
     */
    public List getSelectedZones() {
        // Walks the profile lists rather than allZones, so a selected zone that sits in no profile
        // list is not returned.
        List result = new ArrayList();
        for (ZonesProfile profile : toProfileArray()) {
            for (Object o : profile.getZones().toArray()) {
                if (((Zone) o).isSelected())
                    result.add(o);
            }
        }
        return result;
    }

    /**
     * Creates the support lazily, with this list as the event source, and ignores null listeners.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null || propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Removes each registered listener; the support object stays in place with no listeners.
     */
    public void clearPropertyChangeListeners() {
        if (propertyChangeSupport != null) {
            PropertyChangeListener[] listeners = propertyChangeSupport.getPropertyChangeListeners();
            if (listeners != null && listeners.length > 0) {
                for (PropertyChangeListener listener : listeners) {
                    removePropertyChangeListener(listener); 
                }
            }
        }
    }

    /**
     * Suppressed when no listener was ever registered, or when both values are non-null and equal.
     * The calls in this class pass a null old value, so the equality test never stops them.
     * Example: fire(name, null, 7) notifies listeners, while fire(name, 7, 7) does not.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (propertyChangeSupport == null || (oldValue != null && newValue != null && oldValue.equals(newValue))) {
            return;
        }
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Imports zones from each KML or KMZ file while holding the lock on this list. With newProfile
     * set, every file goes into exportProfile with no profile questions. Otherwise each file's
     * title picks an existing profile or creates one, unless the first dialog chooses the given
     * profile. Returns at once when there are no files, or when newProfile is set without a
     * profile.
     */
    public synchronized void importKmlFiles(ZonesProfile exportProfile, File[] kmlFiles, boolean newProfile) {
        if (kmlFiles == null || kmlFiles.length == 0 || (exportProfile == null && newProfile)) {
            return;
        }
        // when false, zones go into the given profile instead of a profile matched by the file title
        boolean matchByName = true;
        ZonesProfile profile = exportProfile;
        if (profile != null && !newProfile) {
            // Three choices: result 1 imports every file into this profile, which must be
            // editable; 2 cancels; 0 or any other result keeps matching by file title.
            int action = GOptionPane.showDialogConfirm(UIManager.mainFrame,
                    UIManager.getStrings().get(1792),
                    new String[] {UIManager.getStrings().get(1793),
                            UIManager.getStrings().get(1794),
                            UIManager.getStrings().get(46)},
                    new int[] {0, 0, KeyEvent.VK_ESCAPE});
            switch (action) {
                case 1:
                    matchByName = false;
                    if (!profile.edit) {
                        GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(733));
                        return;
                    }
                    break;
                case 2:
                    return;
                default:
                    break;
            }
        }
        // Null or missing files are skipped without a message.
        for (int i = 0; i < kmlFiles.length; i++) {
            File kmlFile = kmlFiles[i];
            if (kmlFile == null) {
                continue;
            }
            if (!kmlFile.exists()) {
                continue;
            }
            try {
                ReportData reportData = parseKml(kmlFile);
                if (reportData == null) {
                    continue;
                }
                // For each file, profile is replaced by the profile whose name matches the file
                // title, or by a newly saved one.
                if (!newProfile && matchByName) {
                    profile = findProfileByName(reportData.title);
                    if (profile != null) {
                        // Overwrite prompt for the matched profile; result 1 ends the whole
                        // import.
                        int action = GOptionPane.showDialogConfirm(UIManager.mainFrame,
                                    String.format(UIManager.getStrings().get(1802), profile.name),
                                    new String[] {
                                            UIManager.getStrings().get(1800),
                                            UIManager.getStrings().get(46)
                                    },
                                    new int[] {
                                            0,
                                            KeyEvent.VK_ESCAPE
                                    });
                        if (action == 1) {
                            return;
                        }
                        // A matching profile that is not editable gets a second prompt: 0 skips
                        // just this file, 1 ends the import, and any other result goes on with the
                        // import.
                        if (!profile.edit) {
                            action = GOptionPane.showDialogConfirm(UIManager.mainFrame,
                                    String.format(UIManager.getStrings().get(1803), profile.name),
                                    new String[] {
                                            UIManager.getStrings().get(1800),
                                            UIManager.getStrings().get(46)
                                    },
                                    new int[] {
                                            0,
                                            KeyEvent.VK_ESCAPE
                                    });
                            switch (action) {
                                case 0:
                                    continue;
                                case 1:
                                    return;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // With no match, a profile named after the file title, with the file
                        // description as info, is saved through the connection. The profile list
                        // is then refreshed with no dependent stages, and the profile is found
                        // again by name so the cached instance from that refresh is used, not this
                        // local one.
                        profile = new ZonesProfile();
                        profile.name = reportData.title;
                        profile.info = reportData.description;
                        if (connection.saveZonesProfile(profile.getBrokerProfile()).type == BMessage.TYPE_OK) {
                            refresh(0, false, false, false, false);
                            profile = findProfileByName(reportData.title);
                            if (profile == null) {
                                continue;
                            }
                        } else  {
                            // Continuing after a failed save skips this file.
                            if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
                                        UIManager.getStrings().get(1681)) != JOptionPane.YES_OPTION) {
                                return;
                            }
                            continue;
                        }
                    }
                }
                // Files with more than 100 rows go to a ProgressDialog, which receives this list,
                // the profile and the data; an action option of -2 from it ends the import.
                // Smaller files are imported directly, and a false result ends the import.
                if (reportData.rows.size() > 100) {
                    final ZonesProfile profile0 = profile;
                    final ReportData data = reportData;
                    GOptionPane dlg = new ProgressDialog(this,
                            String.format(UIManager.getStrings().get(1960),
                            data.title),
                            new String[] {UIManager.getStrings().get(46)},
                            new int[] {KeyEvent.VK_ESCAPE},
                            0, null, 0, true, profile0, data);
                    dlg.showDialog(UIManager.mainFrame,
                            null,
                            UIManager.getStrings().get(1961),
                            false,
                            null);
                    if (dlg.getActionOption() == -2) {
                        return;
                    }
                } else {
                    if (!importZonesFromKml(profile, reportData, null)) {
                        return;
                    }
                }
            } catch (Exception ex) {
                // Each known failure type gets its own error dialog naming the file; any other
                // exception is only logged.
                if (ex instanceof CharacterCodingException) {
                    GOptionPane.showDialog(UIManager.mainFrame,
                            GOptionPane.TYPE_ERROR,
                            new StringBuilder()
                            .append(UIManager.getStrings().get(1679))
                            .append(" ")
                            .append(kmlFile.getName())
                            .toString(),
                            UIManager.getStrings().get(1680),
                            new String[] {
                                UIManager.getStrings().get(17)
                            },
                            new int[] {
                                KeyEvent.VK_ENTER,
                                KeyEvent.VK_ESCAPE
                            });
                } else if (ex instanceof FileNotFoundException) {
                    GOptionPane.showDialog(UIManager.mainFrame,
                            GOptionPane.TYPE_ERROR,
                            UIManager.getStrings().get(1679),
                            String.format(UIManager.getStrings().get(1682), kmlFile.getName()),
                            new String[] {
                                UIManager.getStrings().get(17)
                            },
                            new int[] {
                                KeyEvent.VK_ENTER,
                                KeyEvent.VK_ESCAPE
                            });
                } else if (ex instanceof XMLStreamException) {
                    GOptionPane.showDialog(UIManager.mainFrame,
                            GOptionPane.TYPE_ERROR,
                            new StringBuilder()
                            .append(UIManager.getStrings().get(1679))
                            .append(" ")
                                    .append(kmlFile.getName()).toString(),
                                    UIManager.getStrings().get(1791),
                                    new String[] {
                                UIManager.getStrings().get(17)
                            },
                                    new int[] {
                                KeyEvent.VK_ENTER,
                                KeyEvent.VK_ESCAPE
                            });
                } else {
                    LOG.log(Level.WARNING, ".importKMLZones Error: ", ex);
                }
                // After a failure the user is asked whether to go on, except after the last file.
                // Example: with three files, a failure on the second asks, while a failure on the
                // third does not.
                if (i < kmlFiles.length - 1) {
                    int action = GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame,
                                UIManager.getStrings().get(1681));
                    if (action != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
            }
        }
        return ;
    }

    /**
     * Saves each row of reportData as a zone in profile. Returns false only when the user cancels
     * or declines to continue after a failure, and treats null arguments as success. Three flags,
     * set from the per-zone dialog, keep "update all", "skip all" and "create all" in force for
     * the remaining rows of this file.
     */
    boolean importZonesFromKml(ZonesProfile profile, ReportData reportData, ProgressCounter progressCounter) {
        if (reportData == null || profile == null) {
            return true;
        }
        boolean updateAll = false;
        boolean skipAll = false;
        boolean createAll = false;
        // Default stroke and fill colors, used when a row's style supplies none.
        Color zoneBorderColor = UIManager.settings.getColor("ZoneOutLineColor");
        Color zoneColor = UIManager.settings.getColor("ZoneFillColor");
        // Names are matched through the profile's own findZoneByName. Matching stops once
        // createAll is set, so every remaining row becomes a new zone.
        for (ReportRow row : (List<ReportRow>)reportData.rows) {
            Zone zone = null;
            if (!createAll) {
                zone = profile.findZoneByName(row.title);
            }
            if (zone != null) {
                if (!updateAll && !createAll && !skipAll) {
                    // Seven choices for a row whose name already exists: 0 updates this zone; 1
                    // updates it and every later one; 2 creates a new zone for this row; 3 creates
                    // new zones for this and all later rows; 4 skips this row; 5 skips it and
                    // later existing ones; 6 stops and returns false.
                    int action = GOptionPane.showDialogConfirm(UIManager.mainFrame,
                            String.format(UIManager.getStrings().get(1795),
                                    row.title,
                                    profile.name),
                            new String[] {
                                UIManager.getStrings().get(1796),
                                UIManager.getStrings().get(1797),
                                UIManager.getStrings().get(0),
                                UIManager.getStrings().get(1799),
                                UIManager.getStrings().get(1798),
                                UIManager.getStrings().get(1804),
                                UIManager.getStrings().get(46)
                            },
                            new int[] {
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                KeyEvent.VK_ESCAPE
                            });
                    switch (action) {
                        case 1:
                            updateAll = true;
                            break;

                            case 2:
                                zone = null;
                                break;

                            case 3:
                                createAll = true;
                                zone = null;
                                break;

                            case 4:
                                continue;

                            case 5:
                                skipAll = true;
                                continue;

                            case 6:
                                return false;

                            default:
                                break;
                    }
                }
                // skipAll affects only rows whose name matches an existing zone; rows without a
                // match are still created.
                if (skipAll) {
                    continue;
                }
            }
            // The row's style code is looked up only in parameters, where Style entries live. A
            // code naming a StyleMap, which is stored in attributes, finds nothing, and the
            // default colors apply.
            ColorEntry color = null;
            if (row.code != null) {
                color = (ColorEntry) reportData.parameters.get(row.code);
            }
            // The id is 0 when no existing zone is reused, otherwise that zone's id. The geometry
            // is the MultiGeometry text if present, else the Polygon text, else empty. Stroke and
            // fill come from the style's LineStyle and PolyStyle colors, each falling back to its
            // default setting. Example: a style with only a LineStyle color gives that stroke and
            // the default fill.
            BZoneKML bZone = new BZoneKML(zone != null ? zone.id : 0,
                                        profile.id,
                                        row.footer != null ? row.footer.toString() : row.body != null ? row.body.toString() : "",
                                        color != null && color.styled != null && color.styled.getColor() != null ? color.styled.getColor().getRGB() : zoneBorderColor.getRGB(),
                                        color != null && color.theme != null && color.theme.getColor() != null ? color.theme.getColor().getRGB() : zoneColor.getRGB(),
                                        row.title != null ? row.title : "",
                                        row.subtitle != null ? row.subtitle : "");
            // A failed save asks whether to go on: yes moves to the next row, no returns false.
            if (connection.saveZone(bZone).type != BMessage.TYPE_OK) {
                if (GOptionPane.showDialogConfirmYesNo(UIManager.mainFrame, UIManager.getStrings().get(1681)) != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
            // An interrupted advance ends this file early, and the user's answer decides whether
            // the caller goes on to the next file.
            if (progressCounter != null) {
                try {
                    progressCounter.advance();
                } catch (InterruptedException ex) {
                    return GOptionPane.showDialogConfirmYesNo(
                            UIManager.mainFrame,
                            UIManager.getStrings().get(1681)) == JOptionPane.YES_OPTION;
                }
            }
        }
        return true;
    }

    /**
     * Reads a KML file, or the first .kml entry of a KMZ archive, into a ReportData holding the
     * document name and description, the Style and StyleMap definitions, and one row per Placemark
     * with geometry. Returns null for a missing file, a KMZ without a .kml entry, or input without
     * a kml element. Parsing keeps a stack of model objects, top at index 0, and sends each event
     * to the top object.
     */
    private ReportData parseKml(File input)
    throws IOException, XMLStreamException {
        if (input == null || !input.exists()) {
            return null;
        }
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        // DTD support and external entities are switched off, so the reader does not load external
        // content named in the file.
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader sr = null;
        InputStream is = null;
        // The archive is recognised by its file name. The first entry whose name ends in .kml is
        // read fully into memory, and the remaining entries are ignored.
        if (input.getName().toLowerCase().endsWith(".kmz")) {
            try (InputStream bais = new FileInputStream(input); ZipInputStream zis = new ZipInputStream(bais)) {
                ZipEntry entry;
                int count;
                byte[] buffer = new byte[1024];
                try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                    while ((entry = zis.getNextEntry()) != null) {
                        if (entry.getName().toLowerCase().endsWith(".kml")) {
                            while ((count = zis.read(buffer)) > 0) {
                                baos.write(buffer, 0, count);
                            }
                            is = new ByteArrayInputStream(baos.toByteArray());
                            break;
                        }
                    }
                }
            }
        } else {
            is = new FileInputStream(input);
        }
        if (is == null) {
            return null;
        }
        ReportData reportData = null;
        try {
        // Decodes the input as UTF-8, because the reader is built on a character stream rather
        // than on the bytes.
        sr = inputFactory.createXMLStreamReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        List context = null;
        while (sr.hasNext()) {
            sr.next();
            if (sr.getEventType() == XMLStreamReader.START_ELEMENT) {
                // The first kml element creates the stack and the result object. A Document
                // element pushes the result once, while the stack is empty. Events before that
                // point are skipped by the check below.
                switch (sr.getLocalName().toLowerCase()) {
                    case "kml":
                        if (context == null) {
                            context = new ArrayList();
                            reportData = new ReportData();
                            continue;
                        }
                        break;

                    case "document":
                        if (context != null && context.isEmpty()) {
                            context.add(0, reportData);
                        }
                        break;

                    default:
                        break;
                }
            }
            if (context == null || context.isEmpty()) {
                continue;
            }
            // the innermost open element's model object receives the event
            Object owner = context.get(0);
            if (owner == null) {
                continue;
            }
            switch (sr.getEventType()) {
                case XMLStreamReader.START_ELEMENT:
                    switch (sr.getLocalName().toLowerCase()) {
                        // The first name found while the document is on top becomes the title, and
                        // later ones are ignored. getElementText leaves the reader on the matching
                        // end tag, which the next call to next() passes over, so elements read
                        // this way never reach the END_ELEMENT branch.
                        case "name":
                            if (owner instanceof ReportData && ((ReportData) owner).title == null) {
                                ((ReportData) owner).title = sr.getElementText().trim();
                            } else if (owner instanceof ReportRow) {
                                ((ReportRow) owner).title = sr.getElementText().trim();
                            }
                            break;

                        // A description fills the document description or a row's subtitle,
                        // depending on which object is on top.
                        case "description":
                            if (owner instanceof ReportData) {
                                ((ReportData) owner).description = sr.getElementText().trim();
                            } else if (owner instanceof ReportRow) {
                                ((ReportRow) owner).subtitle = sr.getElementText().trim();
                            }
                            break;

                        // A document-level Style is registered in parameters under its id right
                        // away. An inline Style inside a Placemark gets no id here and is named
                        // when it closes. Either way the style goes on top of the stack, so its
                        // LineStyle and PolyStyle attach to it.
                        case "style":
                            if (owner instanceof ReportData) {
                                ColorEntry item = new ColorEntry();
                                item.name = sr.getAttributeValue(null, "id");
                                ((ReportData) owner).parameters.put(item.name, item);
                                context.add(0, item);
                            } else if (owner instanceof ReportRow) {
                                ColorEntry item = new ColorEntry();
                                context.add(0, item);
                            }
                            break;

                        // A StyleMap is stored in attributes under its id, and its Pair children
                        // become NamedValues on the stack.
                        case "stylemap":
                            if (owner instanceof ReportData) {
                                ColorGroup colorGroup = new ColorGroup();
                                colorGroup.name = sr.getAttributeValue(null, "id");
                                ReportData rd = ((ReportData) owner);
                                rd.attributes.put(colorGroup.name, colorGroup);
                                context.add(0, colorGroup);
                            }
                            break;

                        case "polystyle":
                            if (owner instanceof ColorEntry) {
                                ThemeColor theme = new ThemeColor();
                                ((ColorEntry) owner).theme = theme;
                                context.add(0, theme);
                            }
                            break;

                        case "linestyle":
                            if (owner instanceof ColorEntry) {
                                StrokeColor stroke = new StrokeColor();
                                ((ColorEntry) owner).styled = stroke;
                                context.add(0, stroke);
                            }
                            break;

                        // The width is rounded to the nearest int, and unparsable text is ignored.
                        // Example: 2.5 becomes 3.
                        case "width":
                            if (owner instanceof StrokeColor) {
                                try {
                                    double ww = Double.parseDouble(sr.getElementText().trim());
                                    ((StrokeColor) owner).width = (int) Math.round(ww);
                                } catch (NumberFormatException ex) {
                                }
                            }
                            break;

                        case "pair":
                            if (owner instanceof ColorGroup) {
                                NamedValue item = new NamedValue();
                                context.add(0, item);
                            }
                            break;

                        case "key":
                            if (owner instanceof NamedValue) {
                                ((NamedValue) owner).key = sr.getElementText().trim();
                            }
                            break;

                        // The color text goes unchanged to the color object's setColor.
                        case "color":
                            if (owner instanceof ThemeColor) {
                                ((ThemeColor) owner).setColor(sr.getElementText().trim());
                            } else if (owner instanceof StrokeColor) {
                                ((StrokeColor) owner).setColor(sr.getElementText().trim());
                            }
                            break;

                        // Only a Placemark directly under the document becomes a row, so rows
                        // never nest and the open row is always the last one in rows.
                        case "placemark":
                            if (owner instanceof ReportData) {
                                ReportRow rd = new ReportRow();
                                ((ReportData) owner).rows.add(rd);
                                context.add(0, rd);
                            }
                            break;

                        // Outside a MultiGeometry, each Polygon starts a fresh body buffer with
                        // its open tag; inside one, the tag is appended to the footer. Tags keep
                        // the element's own case and drop its attributes, so a Polygon start
                        // writes "<Polygon>".
                        case "polygon":
                            if (owner instanceof ReportRow) {
                                if (((ReportRow) owner).footer == null) {
                                    ((ReportRow) owner).body = new StringBuilder();
                                    ((ReportRow) owner).body.append("<").append(sr.getLocalName()).append(">");
                                } else {
                                    ((ReportRow) owner).footer.append("<").append(sr.getLocalName()).append(">");
                                }
                            }
                            break;

                        // A MultiGeometry starts the footer buffer, which importZonesFromKml
                        // prefers over the body.
                        case "multigeometry":
                            if (owner instanceof ReportRow) {
                                ((ReportRow) owner).footer = new StringBuilder();
                                ((ReportRow) owner).footer.append("<").append(sr.getLocalName()).append(">");
                            }
                            break;

                        case "value":
                            if (owner instanceof NamedValue) {
                                ((NamedValue) owner).value = sr.getElementText().trim();
                            }
                            break;

                        // The leading character, such as the # of a local reference, is dropped,
                        // so "#red" becomes "red", the key under which the style is registered.
                        case "styleurl":
                            if (owner instanceof ReportRow) {
                                ((ReportRow) owner).code = sr.getElementText().trim().substring(1);
                            } else if (owner instanceof NamedValue) {
                                ((NamedValue) owner).value = sr.getElementText().trim().substring(1);
                            }
                            break;

                        // Other elements inside a placemark are copied as open tags into the
                        // geometry buffer in use, so boundary and coordinate elements end up in
                        // the geometry text.
                        default:
                            if (owner instanceof ReportRow) {
                                if (((ReportRow) owner).body != null) {
                                    ((ReportRow) owner).body.append("<").append(sr.getLocalName()).append(">");
                                } else if (((ReportRow) owner).footer != null) {
                                    ((ReportRow) owner).footer.append("<").append(sr.getLocalName()).append(">");
                                }
                            }
                    }
                    break;

                // Closing tags other than the six structural ones are mirrored into the row's
                // geometry buffer. A structural close pops the stack only when the top object was
                // pushed by that element type, so a close whose start pushed nothing leaves the
                // stack alone.
                case XMLStreamReader.END_ELEMENT:
                    if (!sr.getLocalName().toLowerCase().matches("^(linestyle|polystyle|style|stylemap|placemark|pair)$")) {
                        if (owner instanceof ReportRow) {
                            if (((ReportRow) owner).body != null) {
                                ((ReportRow) owner).body.append("</").append(sr.getLocalName()).append(">");
                            } else if (((ReportRow) owner).footer != null) {
                                ((ReportRow) owner).footer.append("</").append(sr.getLocalName()).append(">");
                            }
                        }
                        break;
                    }
                    if (!isPushedBy(owner, sr.getLocalName().toLowerCase())) {
                        break;
                    }
                    context.remove(0);
                    // After the pop, one of three cases applies. An inline style is named from its
                    // stroke and fill hex values, for example "style_" plus the stroke hex when
                    // only a LineStyle was given, then registered and set as the row's code. A
                    // Placemark that collected no geometry is removed from rows. A finished Pair
                    // is stored in its StyleMap under its key.
                    if (reportData != null && owner instanceof ColorEntry && context.get(0) != null && context.get(0) instanceof ReportRow) {
                        ColorEntry item = (ColorEntry) owner;
                        item.name = "style" + (item.styled != null ? "_" + item.styled.toHex() : "") + (item.theme != null ? "_" + item.theme.toHex() : "");
                        reportData.parameters.put(item.name, item);
                        ((ReportRow) context.get(0)).code = item.name;
                    } else if (reportData != null && owner instanceof ReportRow && ((ReportRow) owner).body == null && ((ReportRow) owner).footer == null) {
                        reportData.rows.remove(reportData.rows.size() - 1);
                    } else if (owner instanceof NamedValue) {
                        if (!context.isEmpty() && context.get(0) != null && context.get(0) instanceof ColorGroup) {
                            ((ColorGroup) context.get(0)).colors.put(((NamedValue) owner).key, ((NamedValue) owner));
                        }
                    }
                    break;

                // Text and whitespace inside a placemark go into the geometry buffer in use as
                // they are, so coordinate lists keep their spacing.
                case XMLStreamReader.CHARACTERS:
                case XMLStreamReader.SPACE:
                    if (owner instanceof ReportRow) {
                        if (((ReportRow) owner).body != null) {
                            ((ReportRow) owner).body.append(new String(sr.getTextCharacters(), sr.getTextStart(), sr.getTextLength()));
                        } else if (((ReportRow) owner).footer != null) {
                            ((ReportRow) owner).footer.append(new String(sr.getTextCharacters(), sr.getTextStart(), sr.getTextLength()));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        // The reader is closed on the success path, and the stream is closed in every case.
        sr.close();
        } finally {
            is.close();
        }
        // A document without a usable name takes the file name as its title, for example
        // "farm.kmz".
        if (reportData != null) {
            if (reportData.title == null || reportData.title.isEmpty()) {
                reportData.title = input.getName();
            }
        }
        return reportData;
    }

    /**
     * Writes the KML text the connection returns for profileId, optionally limited to the given
     * zones, to output. Nothing happens for a profileId of 0 or less, a null file, or an existing
     * file when the user picks the second choice of the overwrite prompt. A .kmz name produces a
     * zip with a single doc.kml entry; any other name produces a plain UTF-8 file.
     */
    public synchronized void exportKml(int profileId, List zones, File output) {
        if (profileId <= 0 || output == null || (output.exists() && GOptionPane.showDialogConfirm(UIManager.mainFrame,
                    String.format(UIManager.getStrings().get(1805),
                            output.getName()),
                            new String[] {
                        UIManager.getStrings().get(1796),
                        UIManager.getStrings().get(46) }, new int[] { 0, KeyEvent.VK_ESCAPE }) == 1)) {
            return;
        }
        Object result = null;
        List zoneIds = null;
        // Null entries are skipped, and an empty or all-null list sends null in place of the id
        // array.
        if (zones != null && !zones.isEmpty()) {
            zoneIds = new ArrayList();
            Zone zone;
            for (Object item : zones) {
                zone = (Zone) item;
                if (zone != null) {
                    zoneIds.add(zone.id);
                }
            }
        }
        result = connection.fetchAgroCropDetails(new Object[] {profileId, zoneIds != null && !zoneIds.isEmpty() ? CommonUtils.getIntegerArray(zoneIds) : null });
        // A result that is not a String writes nothing. Write errors are logged, not shown to the
        // user.
        if (result != null && result instanceof String) {
            if (output.getName().toLowerCase().endsWith(".kmz")) {
                ZipEntry ze = new ZipEntry("doc.kml");
                try (FileOutputStream fos = new FileOutputStream(output);
                        ZipOutputStream zos = new ZipOutputStream(fos)) {
                    zos.putNextEntry(ze);
                    try (OutputStreamWriter out = new OutputStreamWriter(zos, StandardCharsets.UTF_8)) {
                        out.write((String) result);
                    }
                } catch (IOException ex) {
                    LOG.log(Level.WARNING, ".exportKMLZones Error: ", ex);
                }
            } else {
                try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(output), StandardCharsets.UTF_8)) {
                    out.write((String) result);
                } catch (IOException ex) {
                    LOG.log(Level.WARNING, ".exportKMLZones Error: ", ex);
                }
            }
        }
    }

    /**
     * Calls the typed toArray of ArrayList, not the override below, so the two methods do not call
     * each other.
     */
    public ZonesProfile[] toProfileArray() {
        return (ZonesProfile[]) super.toArray(new ZonesProfile[0]);
    }

    /**
     * Tells whether owner is the object pushed by the start of the element named localName. Only
     * the six names passed by the END_ELEMENT pattern reach this method, so the default case
     * covers pair.
     */
    private static boolean isPushedBy(Object owner, String localName) {
        switch (localName) {
            case "linestyle": return owner instanceof StrokeColor;
            case "polystyle": return owner instanceof ThemeColor;
            case "style": return owner instanceof ColorEntry;
            case "stylemap": return owner instanceof ColorGroup;
            case "placemark": return owner instanceof ReportRow;
            default: return owner instanceof NamedValue;
        }
    }

    /**
     * The untyped toArray also returns a ZonesProfile array, so callers can cast its result to
     * ZonesProfile[].
     */
    @Override
    public Object[] toArray() {
        return toProfileArray();
    }
}
