/*
 * Pairs an int day value with a one-byte type code and can copy itself into an independent object.
 */
package gts.broker.catalogs;

import gts.broker.BObject;

public class BCatalogCalendar extends BObject {
    private static final long serialVersionUID = 0;

    public int day;
    public byte type;

    public BCatalogCalendar() {
    }

    public BCatalogCalendar(int day, byte type) {
        this.day = day;
        this.type = type;
    }

    @Override
    public BCatalogCalendar clone() {
        // Both fields are primitives, so the copy is fully independent.
        return new BCatalogCalendar(day, type);
    }
}
