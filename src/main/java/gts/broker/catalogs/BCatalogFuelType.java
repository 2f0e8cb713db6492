/*
 * Fuel type catalog entry holding an id, an owning user id, an int number, a name and an edit
 * flag, with a copy method.
 */
package gts.broker.catalogs;

import gts.broker.BObject;

public class BCatalogFuelType extends BObject {
    private static final long serialVersionUID = 0;

    public int id;
    public int userId;
    public int number;
    public String name;
    public boolean edit;

    public BCatalogFuelType() {
    }

    /**
     * This form leaves edit at its default of false.
     */
    public BCatalogFuelType(int id, int userId, int number, String name) {
        this.id = id;
        this.userId = userId;
        this.number = number;
        this.name = name;
    }

    public BCatalogFuelType(int id, int userId, int number, String name, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.number = number;
        this.name = name;
        this.edit = edit;
    }

    @Override
    public BCatalogFuelType clone() {
        // Uses the five-argument constructor so that the edit flag is kept in the copy.
        return new BCatalogFuelType(id, userId, number, name, edit);
    }
}
