/*
 * Fuel log entry tying a value and an int time to a fuel station id and a fuel type number, with a
 * one-byte type code. It can copy itself field by field.
 */
package gts.broker.catalogs;

import gts.broker.BObject;

public class BCatalogFuelLog extends BObject {
    private static final long serialVersionUID = 0;

    public int id;
    public int catalogFuelStationId;
    public int numberFuelType;
    public byte type;
    public double value;
    public int valueTime;

    public BCatalogFuelLog() {
    }

    public BCatalogFuelLog(int id, int catalogFuelStationId, int numberFuelType, byte type, double value, int valueTime) {
        this.id = id;
        this.catalogFuelStationId = catalogFuelStationId;
        this.numberFuelType = numberFuelType;
        this.type = type;
        this.value = value;
        this.valueTime = valueTime;
    }

    @Override
    public BCatalogFuelLog clone() {
        // All six fields are primitives, so the copy is fully independent.
        return new BCatalogFuelLog(id, catalogFuelStationId, numberFuelType, type, value, valueTime);
    }
}
