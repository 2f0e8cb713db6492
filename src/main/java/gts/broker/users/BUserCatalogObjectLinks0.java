/*
 * Ties one user id to an array of object ids. The ids are accepted as an int array, or as an
 * Integer array or List converted by BUtilities.getIntegerArray. clone copies the array with
 * Arrays.copyOf, or keeps null when objectIds is null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserCatalogObjectLinks0 extends BObject {
    private static final long serialVersionUID = 0L;
    
    public int userId;
    
    public int[] objectIds;
    
    /**
     * Keeps the given array by reference, not as a copy.
     */
    public BUserCatalogObjectLinks0(int userId, int[] objectIds) {
        this.userId = userId;
        this.objectIds = objectIds;
    }
    
    public BUserCatalogObjectLinks0(int userId, Integer[] objectIds) {
        this.userId = userId;
        this.objectIds = BUtilities.getIntegerArray(objectIds);
    }
    
    public BUserCatalogObjectLinks0(int userId, List<Integer> objectIdsList) {
        this.userId = userId;
        this.objectIds = BUtilities.getIntegerArray(objectIdsList);
    }
    
    @Override
    public BUserCatalogObjectLinks0 clone() {
        return new BUserCatalogObjectLinks0(userId, objectIds != null ? Arrays.copyOf(objectIds, objectIds.length) : null);
    }
    
}
