/*
 * Carries an array of link ids with one shared edit flag. The ids can be built from an int array,
 * an Integer array or a List, the last two via BUtilities.getIntegerArray. clone gives the result
 * its own array, or null when ids is null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserCatalogDriverLinks1 extends BObject {
    private static final long serialVersionUID = 0L;
    
    public int[] ids;
    
    public boolean edit;
    
    /**
     * Stores the caller's array reference without copying it.
     */
    public BUserCatalogDriverLinks1(int[] ids, boolean edit) {
        this.ids = ids;
        this.edit = edit;
    }
    
    public BUserCatalogDriverLinks1(Integer[] ids, boolean edit) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.edit = edit;
    }
    
    public BUserCatalogDriverLinks1(List<Integer> idsList, boolean edit) {
        this.ids = BUtilities.getIntegerArray(idsList);
        this.edit = edit;
    }
    
    @Override
    public BUserCatalogDriverLinks1 clone() {
        return new BUserCatalogDriverLinks1(ids != null ? Arrays.copyOf(ids, ids.length) : null, edit);
    }
    
}
