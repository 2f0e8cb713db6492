package gts.common.catalog;

import gts.broker.catalogs.BCatalogVehicleGroup;
import java.util.ArrayList;
import java.util.List;
import java.util.Comparator;

/**
 * A vehicle group of the vehicle catalog with its vehicles (CatalogVehicle, kept sorted by CatalogRefresher).
 */
public class CatalogVehicleGroup extends BCatalogVehicleGroup implements Comparable<CatalogVehicleGroup> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;
    /**
     * update(), copy() and toBroker() leave this list alone; only its owner fills and orders it.
     */
    private final List vehicles = new ArrayList();

    public CatalogVehicleGroup() {
    }

    public CatalogVehicleGroup(int parentId) {
        // A new subgroup under parentId, with id 0.
        this.parentId = parentId;
    }

    public CatalogVehicleGroup(BCatalogVehicleGroup source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogVehicleGroup source) {
        // A null source throws NullPointerException; the vehicle list and the refresh mark are
        // kept.
        this.id = source.id;
        this.userId = source.userId;
        this.parentId = source.parentId;
        this.name = source.name;
        this.edit = source.edit;
    }

    public CatalogVehicleGroup copy() {
        // The copy starts with an empty vehicle list and a refresh mark of true.
        return new CatalogVehicleGroup(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogVehicleGroup toBroker() {
        return new BCatalogVehicleGroup(id, userId, parentId, name, edit);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List getVehicles() {
        // The live list is returned, so changes to it change this group.
        return vehicles;
    }

    @Override
    public int compareTo(CatalogVehicleGroup other) {
        // Null names sort first and case is ignored.
        return NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
