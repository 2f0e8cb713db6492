/*
 * Ties one user id to an array of catalog fuel station ids. The three constructors take the ids as
 * an int array, an Integer array, or a List; the last two are converted by
 * BUtilities.getIntegerArray. clone duplicates the array with Arrays.copyOf, so edits to one copy
 * leave the other unchanged; a null array stays null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserCatalogFuelStationLinks0 extends BObject {
    private static final long serialVersionUID = 0L;
    
    public int userId;
    
    public int[] catalogFuelStationIds;
    
    /**
     * Keeps the given array by reference, so changes the caller makes to it later show up here.
     */
    public BUserCatalogFuelStationLinks0(int userId, int[] catalogFuelStationIds) {
        this.userId = userId;
        this.catalogFuelStationIds = catalogFuelStationIds;
    }
    
    public BUserCatalogFuelStationLinks0(int userId, Integer[] catalogFuelStationIds) {
        this.userId = userId;
        this.catalogFuelStationIds = BUtilities.getIntegerArray(catalogFuelStationIds);
    }
    
    public BUserCatalogFuelStationLinks0(int userId, List<Integer> catalogFuelStationIdsList) {
        this.userId = userId;
        this.catalogFuelStationIds = BUtilities.getIntegerArray(catalogFuelStationIdsList);
    }
    
    @Override
    public BUserCatalogFuelStationLinks0 clone() {
        return new BUserCatalogFuelStationLinks0(userId, catalogFuelStationIds != null ? Arrays.copyOf(catalogFuelStationIds, catalogFuelStationIds.length) : null);
    }
    
}
