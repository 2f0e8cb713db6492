/*
 * Company catalog entry holding an id, an owning user id, a name and an edit flag, with a copy
 * method that keeps all four.
 */
package gts.broker.catalogs;

import gts.broker.BObject;

public class BCatalogCompany extends BObject {
    private static final long serialVersionUID = 0;

    public int id;
    public int userId;
    public String name;
    public boolean edit;

    public BCatalogCompany() {
    }

    /**
     * This form leaves edit at its default of false.
     */
    public BCatalogCompany(int id, int userId, String name) {
        this.id = id;
        this.userId = userId;
        this.name = name;
    }

    public BCatalogCompany(int id, int userId, String name, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.edit = edit;
    }

    @Override
    public BCatalogCompany clone() {
        // Sharing the name reference is harmless because String is immutable.
        return new BCatalogCompany(id, userId, name, edit);
    }
}
