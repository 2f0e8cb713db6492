/*
 * Holds an array of link ids with one edit flag for all of them. The ids are built from an int
 * array, an Integer array or a List, the last two via BUtilities.getIntegerArray. clone copies the
 * array so the two objects hold separate elements, or keeps null.
 */
package gts.broker.users;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BUserCatalogVehicleGroupLinks1 extends BObject {
    private static final long serialVersionUID = 0L;
    
    public int[] ids;
    
    public boolean edit;
    
    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public BUserCatalogVehicleGroupLinks1(int[] ids, boolean edit) {
        this.ids = ids;
        this.edit = edit;
    }
    
    public BUserCatalogVehicleGroupLinks1(Integer[] ids, boolean edit) {
        this.ids = BUtilities.getIntegerArray(ids);
        this.edit = edit;
    }
    
    public BUserCatalogVehicleGroupLinks1(List<Integer> idsList, boolean edit) {
        this.ids = BUtilities.getIntegerArray(idsList);
        this.edit = edit;
    }
    
    @Override
    public BUserCatalogVehicleGroupLinks1 clone() {
        return new BUserCatalogVehicleGroupLinks1(ids != null ? Arrays.copyOf(ids, ids.length) : null, edit);
    }
    
}
