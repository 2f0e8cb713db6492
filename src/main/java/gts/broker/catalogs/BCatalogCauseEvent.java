package gts.broker.catalogs;

import gts.broker.BObject;

/**
 * Catalog entry of a cause given when an event is confirmed.
 */
public class BCatalogCauseEvent extends BObject {
    private static final long serialVersionUID = 0L;

    public int id;
    public String name;

    /**
     * The no-argument constructor leaves id 0 and name null until set.
     */
    public BCatalogCauseEvent() {
    }

    public BCatalogCauseEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
