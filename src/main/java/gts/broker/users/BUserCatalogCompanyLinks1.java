/*
 * Pairs an array of link ids with one edit flag. The ids come from an int array, or from an
 * Integer array or List converted by BUtilities.getIntegerArray. clone copies the array, so the
 * copy and the original do not share elements; a null array stays null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserCatalogCompanyLinks1 extends BObject {
    private static final long serialVersionUID = 0L;
    
    public int[] ids;
    
    public boolean edit;
    
    /**
     * Keeps the given array itself rather than a copy.
     */
    public BUserCatalogCompanyLinks1(int[] ids, boolean edit) {
        this.ids = ids;
        this.edit = edit;
    }
    
    public BUserCatalogCompanyLinks1(Integer[] ids, boolean edit) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.edit = edit;
    }
    
    public BUserCatalogCompanyLinks1(List<Integer> idsList, boolean edit) {
        this.ids = BUtilities.getIntegerArray(idsList);
        this.edit = edit;
    }
    
    @Override
    public BUserCatalogCompanyLinks1 clone() {
        return new BUserCatalogCompanyLinks1(ids != null ? Arrays.copyOf(ids, ids.length) : null, edit);
    }
    
}
