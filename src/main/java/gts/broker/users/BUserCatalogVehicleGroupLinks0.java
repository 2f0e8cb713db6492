/*
 * Groups one user id with an array of catalog vehicle group ids. The ids are given as an int
 * array, or as an Integer array or List that BUtilities.getIntegerArray turns into an int array.
 * clone gives the copy its own array via Arrays.copyOf, so writes to one do not reach the other,
 * and keeps null as null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserCatalogVehicleGroupLinks0 extends BObject {
    private static final long serialVersionUID = 0L;
    
    public int userId;
    
    public int[] catalogVehicleGroupIds;
    
    /**
     * The caller's array is stored by reference, so the caller and this object share it.
     */
    public BUserCatalogVehicleGroupLinks0(int userId, int[] catalogVehicleGroupIds) {
        this.userId = userId;
        this.catalogVehicleGroupIds = catalogVehicleGroupIds;
    }
    
    public BUserCatalogVehicleGroupLinks0(int userId, Integer[] catalogVehicleGroupIds) {
        this.userId = userId;
        this.catalogVehicleGroupIds = BUtilities.getIntegerArray(catalogVehicleGroupIds);
    }
    
    public BUserCatalogVehicleGroupLinks0(int userId, List<Integer> catalogVehicleGroupIdsList) {
        this.userId = userId;
        this.catalogVehicleGroupIds = BUtilities.getIntegerArray(catalogVehicleGroupIdsList);
    }
    
    @Override
    public BUserCatalogVehicleGroupLinks0 clone() {
        return new BUserCatalogVehicleGroupLinks0(userId, catalogVehicleGroupIds != null ? Arrays.copyOf(catalogVehicleGroupIds, catalogVehicleGroupIds.length) : null);
    }
    
}
