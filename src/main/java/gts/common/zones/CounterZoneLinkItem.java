package gts.common.zones;

import gts.broker.zones.BCounterZoneLink;

/**
 * Planned count of a counter in one zone.
 */
public class CounterZoneLinkItem extends BCounterZoneLink {
    /**
     * The mark starts true, and update keeps it.
     */
    private static final long serialVersionUID = 0L;

    /** Mark of the mark-and-sweep refresh. */
    private boolean check = true;

    /**
     * A new link (id 0) with no plan.
     */
    public CounterZoneLinkItem(int counterId, int zoneId) {
        this.counterId = counterId;
        this.zoneId = zoneId;
    }

    public CounterZoneLinkItem(BCounterZoneLink item) {
        update(item);
    }

    /**
     * Takes the four record fields, plan included; the mark is kept.
     */
    public void update(BCounterZoneLink item) {
        id = item.id;
        counterId = item.counterId;
        zoneId = item.zoneId;
        planCount = item.planCount;
    }

    public BCounterZoneLink toMessage() {
        return new BCounterZoneLink(id, counterId, zoneId, planCount);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
