package gts.common.catalog;

import gts.broker.catalogs.BCatalogCompany;
import java.util.ArrayList;
import java.util.List;
import java.util.Comparator;

/**
 * A company of the company catalog with its departments (CatalogDepartment).
 */
public class CatalogCompany extends BCatalogCompany implements Comparable<CatalogCompany> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;
    /**
     * update(), copy() and toBroker() leave this list alone, and it is never sent to the broker.
     */
    private final List departments = new ArrayList();

    public CatalogCompany() {
    }

    public CatalogCompany(BCatalogCompany source) {
        // A null source throws NullPointerException in update().
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogCompany source) {
        this.id = source.id;
        this.userId = source.userId;
        this.name = source.name;
        this.edit = source.edit;
    }

    public CatalogCompany copy() {
        // The copy starts with an empty department list and a refresh mark of true.
        return new CatalogCompany(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogCompany toBroker() {
        return new BCatalogCompany(id, userId, name, edit);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List getDepartments() {
        // The live list is returned, so changes to it change this company.
        return departments;
    }

    @Override
    public int compareTo(CatalogCompany other) {
        // Null names sort first and case is ignored.
        return NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
