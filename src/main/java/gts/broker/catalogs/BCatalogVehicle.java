/*
 * Vehicle catalog entry linking an id and a name to a vehicle group id. It has its own binary form
 * and a copy method. writeExternal and readExternal must keep the same field order: id,
 * catalogVehicleGroupId, then name.
 */
package gts.broker.catalogs;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

@SuppressWarnings("FieldMayBeFinal")
public class BCatalogVehicle extends BObject implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 0x0018;

    public int id;
    public int catalogVehicleGroupId;
    public String name;

    /**
     * Required by Externalizable, because the runtime creates the object with it before calling
     * readExternal.
     */
    public BCatalogVehicle() {
    }

    /**
     * Sets only the group link, so id stays 0 and name stays null until they are assigned.
     */
    public BCatalogVehicle(int catalogVehicleGroupId) {
        this.catalogVehicleGroupId = catalogVehicleGroupId;
    }

    public BCatalogVehicle(int id, int catalogVehicleGroupId, String name) {
        this.id = id;
        this.catalogVehicleGroupId = catalogVehicleGroupId;
        this.name = name;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(catalogVehicleGroupId);
        BClasses.writeString(name, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads the fields in the order writeExternal wrote them. Reordering either method alone
        // would put the group id into id.
        id = in.readInt();
        catalogVehicleGroupId = in.readInt();
        name = BClasses.readString(in);
    }

    @Override
    public BCatalogVehicle clone() {
        // The copy is independent, since the fields are ints and an immutable string.
        return new BCatalogVehicle(
                id,
                catalogVehicleGroupId,
                name
        );
    }
}
