package gts.common.catalog;

import gts.broker.catalogs.BCatalogFuelStation;
import java.util.ArrayList;
import java.util.List;
import java.util.Comparator;

/**
 * A fuel station with its terminals (FuelTerminal) and fuel logs (FuelEntry).
 */
public class FuelStation extends BCatalogFuelStation implements Comparable<FuelStation> {

    private static final long serialVersionUID = 0L;
    /**
     * Names compare case-insensitively and a null name sorts before any other name, so "azs 1" and
     * "AZS 1" compare equal.
     */
    private static final Comparator<String> NAME_ORDER = Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER);
    /** Mark-and-sweep flag of CatalogRefresher: set while the broker still returns the record. */
    private boolean check = true;
    /** Check column of the pickers. */
    private boolean selected;
    /**
     * Neither update nor copy touches the terminal and fuel log lists, so a copy starts with both
     * empty.
     */
    private final List terminals = new ArrayList();
    private final List fuelLogs = new ArrayList();

    public FuelStation() {
    }

    public FuelStation(BCatalogFuelStation source) {
        update(source);
    }

    /** Copies the broker fields of the given record into this one; local state is kept. */
    public void update(BCatalogFuelStation source) {
        this.id = source.id;
        this.userId = source.userId;
        this.deviceId = source.deviceId;
        this.name = source.name;
        this.longitude = source.longitude;
        this.latitude = source.latitude;
        this.azsId = source.azsId;
        this.edit = source.edit;
    }

    /**
     * The copy is built through update, so it gets the broker fields and the selection, while
     * check starts again at true.
     */
    public FuelStation copy() {
        FuelStation result = new FuelStation(this);
        result.selected = selected;
        return result;
    }

    /** A plain broker record with this record's fields, as the broker expects it. */
    public BCatalogFuelStation toBroker() {
        return new BCatalogFuelStation(id, userId, deviceId, name, longitude, latitude, azsId, edit);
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

    public List getTerminals() {
        return terminals;
    }

    public List getFuelLogs() {
        return fuelLogs;
    }

    @Override
    public int compareTo(FuelStation other) {
        // Orders by name only, so two stations whose names differ only in case compare as 0.
        return NAME_ORDER.compare(name, other.name);
    }

    @Override
    public String toString() {
        // Pickers show a blank entry rather than "null" for a station without a name.
        return name != null ? name : "";
    }
}
