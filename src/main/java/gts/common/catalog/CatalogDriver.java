package gts.common.catalog;

import gts.broker.catalogs.BCatalogDriver;
import java.util.Comparator;

/**
 * A driver of the driver catalog (name in fio, badge in rfid).
 */
public class CatalogDriver extends BCatalogDriver implements Comparable<CatalogDriver> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;
    /** Check column of the pickers. */
    private boolean selected;

    public CatalogDriver() {
    }

    public CatalogDriver(BCatalogDriver source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogDriver source) {
        // All six broker fields are copied, including syncId; check and selected are kept.
        this.id = source.id;
        this.userId = source.userId;
        this.fio = source.fio;
        this.rfid = source.rfid;
        this.edit = source.edit;
        this.syncId = source.syncId;
    }

    public CatalogDriver copy() {
        CatalogDriver result = new CatalogDriver(this);
        // The picker selection is carried over, but the refresh mark starts at true.
        result.selected = selected;
        return result;
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogDriver toBroker() {
        // check and selected stay local and are never sent.
        return new BCatalogDriver(id, userId, fio, rfid, edit, syncId);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(CatalogDriver other) {
        // Drivers sort by fio, case-insensitively, with a null fio first.
        return NAME_ORDER.compare(fio, other.fio);
    }

    @Override
    public String toString() {
        // A null fio shows as empty text.
        return fio != null ? fio : "";
    }
}
