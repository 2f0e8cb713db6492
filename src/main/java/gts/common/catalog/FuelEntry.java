package gts.common.catalog;

import gts.broker.catalogs.BCatalogFuelLog;

/**
 * A fuel log entry of a fuel station (type: income or outgo; value at valueTime, server seconds).
 */
public class FuelEntry extends BCatalogFuelLog implements Comparable<FuelEntry> {

    private static final long serialVersionUID = 0L;
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;

    public FuelEntry() {
    }

    public FuelEntry(int catalogFuelStationId) {
        // A new entry of the given station, with id 0 and every value field at 0.
        this.catalogFuelStationId = catalogFuelStationId;
    }

    public FuelEntry(BCatalogFuelLog source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogFuelLog source) {
        // All six broker fields are copied; a null source throws NullPointerException.
        this.id = source.id;
        this.catalogFuelStationId = source.catalogFuelStationId;
        this.numberFuelType = source.numberFuelType;
        this.type = source.type;
        this.value = source.value;
        this.valueTime = source.valueTime;
    }

    public FuelEntry copy() {
        // The copy's refresh mark starts at true.
        return new FuelEntry(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogFuelLog toBroker() {
        // check stays local and is never sent.
        return new BCatalogFuelLog(id, catalogFuelStationId, numberFuelType, type, value, valueTime);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int compareTo(FuelEntry other) {
        // Entries sort by valueTime, earliest first. Entries with equal times compare as equal,
        // whatever their type or value.
        return Integer.compare(valueTime, other.valueTime);
    }
}
