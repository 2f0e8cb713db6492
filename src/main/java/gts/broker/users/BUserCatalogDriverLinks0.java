/*
 * Groups one user id with an array of catalog driver ids. It accepts an int array as is, or an
 * Integer array or List that BUtilities.getIntegerArray turns into an int array. clone copies the
 * array with Arrays.copyOf, or keeps null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserCatalogDriverLinks0 extends BObject {
    private static final long serialVersionUID = 0L;
    
    public int userId;
    
    public int[] catalogDriverIds;
    
    /**
     * The array is not copied here, so the caller and this object share it.
     */
    public BUserCatalogDriverLinks0(int userId, int[] catalogDriverIds) {
        this.userId = userId;
        this.catalogDriverIds = catalogDriverIds;
    }
    
    public BUserCatalogDriverLinks0(int userId, Integer[] catalogDriverIds) {
        this.userId = userId;
        this.catalogDriverIds = BUtilities.getIntegerArray(catalogDriverIds);
    }
    
    public BUserCatalogDriverLinks0(int userId, List<Integer> catalogDriverIdsList) {
        this.userId = userId;
        this.catalogDriverIds = BUtilities.getIntegerArray(catalogDriverIdsList);
    }
    
    @Override
    public BUserCatalogDriverLinks0 clone() {
        return new BUserCatalogDriverLinks0(userId, catalogDriverIds != null ? Arrays.copyOf(catalogDriverIds, catalogDriverIds.length) : null);
    }
    
}
