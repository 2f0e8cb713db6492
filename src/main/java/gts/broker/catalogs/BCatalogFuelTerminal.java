/*
 * Fuel terminal entry linked to a fuel station by catalogFuelStationId, with a serial number and a
 * display name, and a copy method.
 */
package gts.broker.catalogs;

import gts.broker.BObject;

public class BCatalogFuelTerminal extends BObject {
    private static final long serialVersionUID = 0;

    public int id;
    public int catalogFuelStationId;
    public String serialNumber;
    public String name;

    public BCatalogFuelTerminal() {
    }

    public BCatalogFuelTerminal(int id, int catalogFuelStationId, String serialNumber, String name) {
        this.id = id;
        this.catalogFuelStationId = catalogFuelStationId;
        this.serialNumber = serialNumber;
        this.name = name;
    }

    @Override
    public BCatalogFuelTerminal clone() {
        // The strings are shared by reference, which is harmless because they are immutable.
        return new BCatalogFuelTerminal(id, catalogFuelStationId, serialNumber, name);
    }
}
