/*
 * Pairs an array of link ids with one edit flag. The ids come from an int array, or from an
 * Integer array or List converted by BUtilities.getIntegerArray. clone gives the copy its own
 * array, so the two do not share elements; a null array stays null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserCatalogObjectLinks1 extends BObject {
    private static final long serialVersionUID = 0L;
    
    public int[] ids;
    
    public boolean edit;
    
    /**
     * Stores the given array without copying it.
     */
    public BUserCatalogObjectLinks1(int[] ids, boolean edit) {
        this.ids = ids;
        this.edit = edit;
    }
    
    public BUserCatalogObjectLinks1(Integer[] ids, boolean edit) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.edit = edit;
    }
    
    public BUserCatalogObjectLinks1(List<Integer> idsList, boolean edit) {
        this.ids = BUtilities.getIntegerArray(idsList);
        this.edit = edit;
    }
    
    @Override
    public BUserCatalogObjectLinks1 clone() {
        return new BUserCatalogObjectLinks1(ids != null ? Arrays.copyOf(ids, ids.length) : null, edit);
    }
    
}
