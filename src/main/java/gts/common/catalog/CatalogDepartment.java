package gts.common.catalog;

import gts.broker.catalogs.BCatalogCompanyDepartment;
import java.util.Comparator;

/**
 * A department of a catalog company.
 */
public class CatalogDepartment extends BCatalogCompanyDepartment implements Comparable<CatalogDepartment> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;

    public CatalogDepartment() {
    }

    public CatalogDepartment(int catalogCompanyId) {
        // A new department of the given company, with id 0 and a null name.
        this.catalogCompanyId = catalogCompanyId;
    }

    public CatalogDepartment(BCatalogCompanyDepartment source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogCompanyDepartment source) {
        // A null source throws NullPointerException; the refresh mark is kept.
        this.id = source.id;
        this.catalogCompanyId = source.catalogCompanyId;
        this.name = source.name;
    }

    public CatalogDepartment copy() {
        // The copy's refresh mark starts at true.
        return new CatalogDepartment(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogCompanyDepartment toBroker() {
        // check stays local and is never sent.
        return new BCatalogCompanyDepartment(id, catalogCompanyId, name);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int compareTo(CatalogDepartment other) {
        // Null names sort first and case is ignored.
        return NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
