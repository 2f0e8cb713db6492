package gts.common.zones;

import gts.broker.zones.BCounterDeviceLink;

/**
 * Boolean sensor of a profile-linked device that a counter counts.
 */
public class CounterDeviceLinkItem extends BCounterDeviceLink {
    /**
     * The mark starts true, and update keeps it.
     */
    private static final long serialVersionUID = 0L;

    /** Mark of the mark-and-sweep refresh. */
    private boolean check = true;

    /**
     * A new link (id 0) with no sensor chosen.
     */
    public CounterDeviceLinkItem(int counterId, int zonesProfileDeviceLinkId) {
        // The sensor number stays at its default until one is chosen.
        this.counterId = counterId;
        this.zonesProfileDeviceLinkId = zonesProfileDeviceLinkId;
    }

    public CounterDeviceLinkItem(BCounterDeviceLink item) {
        update(item);
    }

    /**
     * Takes the four record fields; the mark is kept.
     */
    public void update(BCounterDeviceLink item) {
        id = item.id;
        counterId = item.counterId;
        zonesProfileDeviceLinkId = item.zonesProfileDeviceLinkId;
        internalNumberBoolSensor = item.internalNumberBoolSensor;
    }

    public BCounterDeviceLink toMessage() {
        return new BCounterDeviceLink(id, counterId, zonesProfileDeviceLinkId, internalNumberBoolSensor);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
