package gts.common.catalog;

import gts.broker.catalogs.BCatalogSensorGroup;

/**
 * A sensor group of the sensor catalog with its name in every language.
 */
public class Contact extends BCatalogSensorGroup implements Comparable<Contact> {

    private static final long serialVersionUID = 0L;
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;

    public Contact() {
    }

    public Contact(BCatalogSensorGroup source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogSensorGroup source) {
        // Only id and name are copied; a null source throws NullPointerException.
        this.id = source.id;
        this.name = source.name;
    }

    public Contact copy() {
        // The copy's refresh mark starts at true.
        return new Contact(this);
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogSensorGroup toBroker() {
        // check stays local and is never sent.
        return new BCatalogSensorGroup(id, name);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int compareTo(Contact other) {
        // Unlike the other catalog records, this sorts by id, not by name.
        return Integer.compare(id, other.id);
    }
}
