package gts.common.catalog;

import gts.broker.catalogs.BCatalogSensor;
import java.util.Comparator;

/**
 * A sensor of the sensor catalog with its names in every language.
 */
public class CatalogSensorDef extends BCatalogSensor implements Comparable<CatalogSensorDef> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;

    public CatalogSensorDef() {
    }

    public CatalogSensorDef(BCatalogSensor source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogSensor source) {
        // All seven broker fields are copied; a null source throws NullPointerException.
        this.internalName = source.internalName;
        this.type = source.type;
        this.catalogSensorGroupId = source.catalogSensorGroupId;
        this.unitName = source.unitName;
        this.name = source.name;
        this.nameOn = source.nameOn;
        this.nameOff = source.nameOff;
    }

    public CatalogSensorDef copy() {
        // The copy's refresh mark starts at true.
        return new CatalogSensorDef(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogSensor toBroker() {
        // check stays local and is never sent.
        return new BCatalogSensor(internalName, type, catalogSensorGroupId, unitName, name, nameOn, nameOff);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int compareTo(CatalogSensorDef other) {
        // Sorts by internalName, not by name as CatalogSensor does. Nulls come first and case is
        // ignored.
        return NAME_ORDER.compare(internalName, other.internalName);
    }
}
