package gts.common.catalog;

import gts.broker.catalogs.BCatalogFuelType;
import java.util.Comparator;

/**
 * A fuel type of the fuel type catalog; number is the code the fuel terminals report.
 */
public class FuelType extends BCatalogFuelType implements Comparable<FuelType> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;

    public FuelType() {
    }

    public FuelType(BCatalogFuelType source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogFuelType source) {
        this.id = source.id;
        this.userId = source.userId;
        this.number = source.number;
        this.name = source.name;
        this.edit = source.edit;
    }

    public FuelType copy() {
        // Only the broker fields are carried over; check is true again in the copy.
        return new FuelType(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogFuelType toBroker() {
        return new BCatalogFuelType(id, userId, number, name, edit);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int compareTo(FuelType other) {
        // Orders by the reported number first, so number 92 comes before 95 whatever the names.
        // Equal numbers fall back to the name, case-insensitively with nulls first.
        int result = Integer.compare(number, other.number);
        return result != 0 ? result : NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        // A fuel type without a name shows as blank.
        return name != null ? name : "";
    }
}
