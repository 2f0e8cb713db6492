package gts.common.zones;

import gts.broker.zones.BCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * Counter of a zones profile: its formula with the device sensors and the zone plans bound to it.
 */
public class AlarmRule extends BCounter {
    /**
     * The link lists and the mark are client state; getBrokerCounter sends only the four counter
     * fields.
     */
    private static final long serialVersionUID = 0L;

    private final List deviceLinks = new ArrayList();
    private final List zoneLinks = new ArrayList();
    /** Mark of the mark-and-sweep refresh. */
    private boolean check = true;

    /**
     * A new counter (id 0) of the profile.
     */
    public AlarmRule(int zonesProfileId) {
        this.zonesProfileId = zonesProfileId;
        // Name and formula start as empty strings, not null.
        this.name = "";
        this.formula = "";
    }

    public AlarmRule(BCounter item) {
        update(item);
    }

    /**
     * Only the counter fields are taken; the links and the mark are kept.
     */
    public void update(BCounter item) {
        id = item.id;
        zonesProfileId = item.zonesProfileId;
        name = item.name;
        formula = item.formula;
    }

    /**
     * A copy of the counter's own fields, without its links, to edit before a save.
     */
    public AlarmRule copy() {
        // The copy starts with empty link lists and its mark set.
        return new AlarmRule((BCounter) this);
    }

    public BCounter getBrokerCounter() {
        return new BCounter(id, zonesProfileId, name, formula);
    }

    /**
     * The sensor link of the profile-device link, or null.
     */
    public CounterDeviceLinkItem findDeviceLink(int zonesProfileDeviceLinkId) {
        // The first match wins when links repeat.
        for (Object o : deviceLinks.toArray()) {
            if (((CounterDeviceLinkItem) o).zonesProfileDeviceLinkId == zonesProfileDeviceLinkId) {
                return (CounterDeviceLinkItem) o;
            }
        }
        return null;
    }

    /**
     * The plan of the zone, or null.
     */
    public CounterZoneLinkItem findZoneLink(int zoneId) {
        for (Object o : zoneLinks.toArray()) {
            if (((CounterZoneLinkItem) o).zoneId == zoneId) {
                return (CounterZoneLinkItem) o;
            }
        }
        return null;
    }

    public List getDeviceLinks() {
        return deviceLinks;
    }

    public List getZoneLinks() {
        return zoneLinks;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
