package gts.common.catalog;

import gts.broker.catalogs.BCatalogCauseEvent;
import java.util.Comparator;

/**
 * A cause of an event from the cause-event catalog.
 */
public class CatalogCauseEventEntity extends BCatalogCauseEvent implements Comparable<CatalogCauseEventEntity> {

    private static final long serialVersionUID = 0L;
    /**
     * Nulls come first, then case-insensitive order: null < "apple" < "Banana".
     */
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;

    public CatalogCauseEventEntity() {
    }

    public CatalogCauseEventEntity(BCatalogCauseEvent source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogCauseEvent source) {
        // A null source throws NullPointerException on this field access.
        this.id = source.id;
        this.name = source.name;
    }

    public CatalogCauseEventEntity copy() {
        // Only id and name go over; the copy's refresh mark starts at true.
        return new CatalogCauseEventEntity(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogCauseEvent toBroker() {
        // check stays local and is never sent.
        return new BCatalogCauseEvent(id, name);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int compareTo(CatalogCauseEventEntity other) {
        return NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        // A null name shows as empty text.
        return name != null ? name : "";
    }
}
