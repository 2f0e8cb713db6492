/*
 * Describes a batch of vehicle ids paired with a target vehicle group id. It accepts the ids as a
 * list, an Integer array or an int array, and every form ends up stored as an int array.
 */
package gts.broker.catalogs;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

public class BCatalogVehicleMove extends BObject {
    private static final long serialVersionUID = 0;

    public int[] ids;
    public int catalogVehicleGroupId;

    public BCatalogVehicleMove(List<Integer> idsList, int catalogVehicleGroupId) {
        // Converts the list to an int array through BUtilities before delegating.
        this(BUtilities.getIntegerArray(idsList), catalogVehicleGroupId);
    }

    public BCatalogVehicleMove(Integer[] ids, int catalogVehicleGroupId) {
        this(BUtilities.getIntegerArray(ids), catalogVehicleGroupId);
    }

    public BCatalogVehicleMove(int[] ids, int catalogVehicleGroupId) {
        this.ids = ids;
        this.catalogVehicleGroupId = catalogVehicleGroupId;
    }

    @Override
    public BCatalogVehicleMove clone() {
        // Copies the id array so the clone does not share it with this object. A null array stays
        // null.
        return new BCatalogVehicleMove(ids != null ? Arrays.copyOf(ids, ids.length) : null, catalogVehicleGroupId);
    }
}
