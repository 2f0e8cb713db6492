/*
 * Record that links a counter to a zone and carries a planCount alongside. Every field is a
 * primitive int, so clone gives a fully independent instance.
 */
package gts.broker.zones;

import gts.broker.BObject;

/**
 * Ссылки зоны на счетчик
 *
 */
public class BCounterZoneLink extends BObject {
    private static final long serialVersionUID = 0L;

    public int id;
    public int   counterId;
    public int   zoneId;
    /**
     * Stored exactly as given; nothing here checks its range.
     */
    public int  planCount;

    public BCounterZoneLink() {
    }

    public BCounterZoneLink(int id, int counterId, int zoneId, int planCount) {
        this.id = id;
        this.counterId = counterId;
        this.zoneId = zoneId;
        this.planCount = planCount;
    }

    public BCounterZoneLink clone() {
        return new BCounterZoneLink(id, counterId, zoneId, planCount);
    }
}
