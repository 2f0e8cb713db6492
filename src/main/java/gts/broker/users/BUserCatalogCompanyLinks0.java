/*
 * Groups one user id with an array of catalog company ids. The ids can be given as an int array,
 * as an Integer array, or as a List that BUtilities.getIntegerArray converts to an int array.
 * clone gives the copy its own array and passes a null array through as null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserCatalogCompanyLinks0 extends BObject {
    private static final long serialVersionUID = 0L;
    
    public int userId;
    
    public int[] catalogCompanyIds;
    
    /**
     * Stores the caller's array reference, so later writes to that array are seen here.
     */
    public BUserCatalogCompanyLinks0(int userId, int[] catalogCompanyIds) {
        this.userId = userId;
        this.catalogCompanyIds = catalogCompanyIds;
    }
    
    public BUserCatalogCompanyLinks0(int userId, Integer[] catalogCompanyIds) {
        this.userId = userId;
        this.catalogCompanyIds = BUtilities.getIntegerArray(catalogCompanyIds);
    }
    
    public BUserCatalogCompanyLinks0(int userId, List<Integer> catalogCompanyIdsList) {
        this.userId = userId;
        this.catalogCompanyIds = BUtilities.getIntegerArray(catalogCompanyIdsList);
    }
    
    @Override
    public BUserCatalogCompanyLinks0 clone() {
        return new BUserCatalogCompanyLinks0(userId, catalogCompanyIds != null ? Arrays.copyOf(catalogCompanyIds, catalogCompanyIds.length) : null);
    }
    
}
