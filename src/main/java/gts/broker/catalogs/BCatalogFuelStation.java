/*
 * Fuel station catalog entry holding owner and device ids, a name, a longitude and latitude pair,
 * an azsId and an edit flag, with a copy method.
 */
package gts.broker.catalogs;

import gts.broker.BObject;

public class BCatalogFuelStation extends BObject {
    private static final long serialVersionUID = 0;

    public int id;
    public int userId;
    public int deviceId;
    public String name;
    public double longitude;
    public double latitude;
    public int azsId;

    public boolean edit;

    public BCatalogFuelStation() {
    }

    /**
     * The seven-argument form leaves edit false. Note that the parameter order is longitude before
     * latitude, so swapping them at a call site compiles but misplaces the point.
     */
    public BCatalogFuelStation(int id, int userId, int deviceId, String name, double longitude, double latitude, int azsId) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.azsId = azsId;
    }

    /**
     * Same as the seven-argument constructor, but it also sets edit.
     */
    public BCatalogFuelStation(int id, int userId, int deviceId, String name, double longitude, double latitude, int azsId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.azsId = azsId;
        this.edit = edit;
    }

    @Override
    public BCatalogFuelStation clone() {
        // Uses the eight-argument constructor so that the edit flag survives the copy.
        return new BCatalogFuelStation(id, userId, deviceId, name, longitude, latitude, azsId, edit);
    }
}
