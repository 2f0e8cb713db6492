package gts.common.catalog;

import gts.broker.BJSONMap;
import gts.broker.catalogs.BCatalogObject;
import java.util.Comparator;

/**
 * An object of the object catalog (clients, routes and the other object groups). Its extra
 * properties are kept in the data map.
 */
public class ComboItem extends BCatalogObject implements Comparable<ComboItem> {

    private static final long serialVersionUID = 0L;
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;
    /** Check column of the pickers. */
    private boolean selected;

    public ComboItem() {
    }

    public ComboItem(byte type, String name) {
        this.type = type;
        // Every other field keeps its default, so id is 0 and data is null.
        this.name = name;
    }

    public ComboItem(BCatalogObject source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogObject source) {
        this.id = source.id;
        this.userId = source.userId;
        this.type = source.type;
        this.name = source.name;
        this.info = source.info;
        // The map is shared with the source, not copied. Edits through either record show in both.
        this.data = source.data;
        this.edit = source.edit;
    }

    /** A copy for editing: the property map is copied too, so edits stay off this record. */
    public ComboItem copy() {
        ComboItem result = new ComboItem(toBroker());
        // The refresh mark is not carried over; it starts at true.
        result.selected = selected;
        return result;
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogObject toBroker() {
        // data is cloned, so the broker record does not share this record's map; a null map stays
        // null.
        return new BCatalogObject(id, userId, type, name, info, data != null ? data.clone() : null, edit);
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

    /** The property map; created empty on first use. */
    public BJSONMap getProperties() {
        // Calling this on a record without data makes toBroker() send an empty map instead of
        // null.
        if (data == null) {
            data = new BJSONMap();
        }
        return data;
    }

    /** The property stored under key, or defaultValue when there is none. */
    public Object getProperty(String key, Object defaultValue) {
        // A missing key and a stored null both yield defaultValue. Unlike getProperties(), this
        // never creates the map.
        Object value = data != null ? data.get(key) : null;
        return value != null ? value : defaultValue;
    }

    @Override
    public int compareTo(ComboItem other) {
        // Null names sort first and case is ignored.
        return NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
