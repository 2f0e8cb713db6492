/*
 * General catalog object holding ids, a one-byte type, a name, an info text, a BJSONMap payload
 * and an edit flag. Its copy method duplicates the payload map instead of sharing it.
 */
package gts.broker.catalogs;

import gts.broker.BJSONMap;
import gts.broker.BObject;

public class BCatalogObject extends BObject {
    private static final long serialVersionUID = 0;

    public int id;
    public int userId;
    public byte type;
    public String name;
    public String info;
    public BJSONMap data;

    public boolean edit;

    public BCatalogObject() {
    }

    public BCatalogObject(int id, int userId, byte type, String name, String info, BJSONMap data) {
        // Delegates with edit set to false.
        this(id, userId, type, name, info, data, false);
    }

    public BCatalogObject(int id, int userId, byte type, String name, String info, BJSONMap data, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.name = name;
        this.info = info;
        this.data = data;
        this.edit = edit;
    }

    @Override
    public BCatalogObject clone() {
        // The data map is cloned so that changes to the copy's map do not reach this object. A
        // null map stays null rather than failing.
        return new BCatalogObject(
                id,
                userId,
                type,
                name,
                info,
                data != null ? data.clone() : null,
                edit
        );
    }
}
