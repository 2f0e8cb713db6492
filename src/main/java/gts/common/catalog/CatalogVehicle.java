package gts.common.catalog;

import gts.broker.catalogs.BCatalogVehicle;
import java.util.Comparator;

/**
 * A vehicle of the vehicle catalog; it sits in its group's vehicle list.
 */
public class CatalogVehicle extends BCatalogVehicle implements Comparable<CatalogVehicle> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;
    /** Check column of the pickers. */
    private boolean selected;

    public CatalogVehicle() {
    }

    public CatalogVehicle(int catalogVehicleGroupId) {
        // A new vehicle of the given group, with id 0 and a null name.
        this.catalogVehicleGroupId = catalogVehicleGroupId;
    }

    public CatalogVehicle(BCatalogVehicle source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogVehicle source) {
        // A null source throws NullPointerException; check and selected are kept.
        this.id = source.id;
        this.catalogVehicleGroupId = source.catalogVehicleGroupId;
        this.name = source.name;
    }

    public CatalogVehicle copy() {
        CatalogVehicle result = new CatalogVehicle(this);
        // The picker selection is carried over, but the refresh mark starts at true.
        result.selected = selected;
        return result;
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogVehicle toBroker() {
        // check and selected stay local and are never sent.
        return new BCatalogVehicle(id, catalogVehicleGroupId, name);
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
    public int compareTo(CatalogVehicle other) {
        // Null names sort first and case is ignored.
        return NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        // A null name shows as empty text.
        return name != null ? name : "";
    }
}
