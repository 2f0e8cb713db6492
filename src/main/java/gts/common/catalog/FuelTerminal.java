package gts.common.catalog;

import gts.broker.catalogs.BCatalogFuelTerminal;
import java.util.Comparator;

/**
 * A fuel terminal of a fuel station.
 */
public class FuelTerminal extends BCatalogFuelTerminal implements Comparable<FuelTerminal> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;

    public FuelTerminal() {
    }

    /**
     * A new terminal bound to its station; the id, serial number and name stay at their defaults
     * until edited.
     */
    public FuelTerminal(int catalogFuelStationId) {
        this.catalogFuelStationId = catalogFuelStationId;
    }

    public FuelTerminal(BCatalogFuelTerminal source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogFuelTerminal source) {
        this.id = source.id;
        this.catalogFuelStationId = source.catalogFuelStationId;
        this.serialNumber = source.serialNumber;
        this.name = source.name;
    }

    public FuelTerminal copy() {
        // Only the broker fields are carried over; check is true again in the copy.
        return new FuelTerminal(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogFuelTerminal toBrokerObject() {
        return new BCatalogFuelTerminal(id, catalogFuelStationId, serialNumber, name);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int compareTo(FuelTerminal other) {
        // Orders by name only, case-insensitively, with null names first.
        return NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        // A terminal without a name shows as blank.
        return name != null ? name : "";
    }
}
