package gts.common.catalog;

import gts.broker.catalogs.BCatalogSensorLocale;
import java.util.Comparator;

/**
 * A sensor of the sensor catalog with its names in the user's language.
 */
public class CatalogSensor extends BCatalogSensorLocale implements Comparable<CatalogSensor> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;

    public CatalogSensor() {
    }

    public CatalogSensor(BCatalogSensorLocale source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogSensorLocale source) {
        // This record has no id field; all seven broker fields are copied, and a null source
        // throws NullPointerException.
        this.internalName = source.internalName;
        this.type = source.type;
        this.catalogSensorGroupId = source.catalogSensorGroupId;
        this.unitName = source.unitName;
        this.name = source.name;
        this.nameOn = source.nameOn;
        this.nameOff = source.nameOff;
    }

    public CatalogSensor copy() {
        // The copy's refresh mark starts at true.
        return new CatalogSensor(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogSensorLocale toBroker() {
        // check stays local and is never sent.
        return new BCatalogSensorLocale(internalName, type, catalogSensorGroupId, unitName, name, nameOn, nameOff);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int compareTo(CatalogSensor other) {
        // Sorts by the name in the user's language, with nulls first and case ignored.
        return NAME_ORDER.compare(name, other.name);
    }
}
