package gts.common.catalog;

import gts.broker.catalogs.BCatalogSensorGroupLocale;
import java.util.Comparator;

/**
 * A sensor group of the sensor catalog with its name in the user's language.
 */
public class CatalogSensorGroup extends BCatalogSensorGroupLocale implements Comparable<CatalogSensorGroup> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;

    public CatalogSensorGroup() {
    }

    public CatalogSensorGroup(BCatalogSensorGroupLocale source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogSensorGroupLocale source) {
        // Only id and name are copied; a null source throws NullPointerException.
        this.id = source.id;
        this.name = source.name;
    }

    public CatalogSensorGroup copy() {
        // The copy's refresh mark starts at true.
        return new CatalogSensorGroup(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogSensorGroupLocale toBroker() {
        // check stays local and is never sent.
        return new BCatalogSensorGroupLocale(id, name);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int compareTo(CatalogSensorGroup other) {
        // Null names sort first and case is ignored.
        return NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        // A null name shows as empty text.
        return name != null ? name : "";
    }
}
