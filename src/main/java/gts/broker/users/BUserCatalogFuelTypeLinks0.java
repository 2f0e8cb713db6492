/*
 * Groups one user id with an array of catalog fuel type ids. The ids can be an int array, or an
 * Integer array or List that BUtilities.getIntegerArray converts. clone copies the array, so the
 * two objects hold separate elements, and passes null through unchanged.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserCatalogFuelTypeLinks0 extends BObject {
    private static final long serialVersionUID = 0L;
    
    public int userId;
    
    public int[] catalogFuelTypeIds;
    
    /**
     * Stores the caller's array reference rather than a copy.
     */
    public BUserCatalogFuelTypeLinks0(int userId, int[] catalogFuelTypeIds) {
        this.userId = userId;
        this.catalogFuelTypeIds = catalogFuelTypeIds;
    }
    
    public BUserCatalogFuelTypeLinks0(int userId, Integer[] catalogFuelTypeIds) {
        this.userId = userId;
        this.catalogFuelTypeIds = BUtilities.getIntegerArray(catalogFuelTypeIds);
    }
    
    public BUserCatalogFuelTypeLinks0(int userId, List<Integer> catalogFuelTypeIdsList) {
        this.userId = userId;
        this.catalogFuelTypeIds = BUtilities.getIntegerArray(catalogFuelTypeIdsList);
    }
    
    @Override
    public BUserCatalogFuelTypeLinks0 clone() {
        return new BUserCatalogFuelTypeLinks0(userId, catalogFuelTypeIds != null ? Arrays.copyOf(catalogFuelTypeIds, catalogFuelTypeIds.length) : null);
    }
    
}
