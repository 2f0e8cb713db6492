/*
 * Vehicle group catalog entry holding an id, an owning user id, a parentId, a name and an edit
 * flag. It has its own binary form and a copy method. Both stream methods handle the five fields
 * in one fixed order, so a change to one must be mirrored in the other.
 */
package gts.broker.catalogs;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

@SuppressWarnings("FieldMayBeFinal")
public class BCatalogVehicleGroup extends BObject implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 0x0019;

    public int id;
    public int userId;
    public int parentId;
    public String name;
    public boolean edit;

    public BCatalogVehicleGroup() {
    }

    /**
     * This form leaves edit at its default of false.
     */
    public BCatalogVehicleGroup(int id, int userId, int parentId, String name) {
        this.id = id;
        this.userId = userId;
        this.parentId = parentId;
        this.name = name;
    }

    public BCatalogVehicleGroup(int id, int userId, int parentId, String name, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.parentId = parentId;
        this.name = name;
        this.edit = edit;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The wire order is id, userId, parentId, name and then edit. The last field is a single
        // boolean, unlike the drivers' trailing syncId string.
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(parentId);
        BClasses.writeString(name, out);
        out.writeBoolean(edit);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Must read the three ints in the same order they were written, or userId and parentId
        // swap without any error.
        id = in.readInt();
        userId = in.readInt();
        parentId = in.readInt();
        name = BClasses.readString(in);
        edit = in.readBoolean();
    }

    @Override
    public BCatalogVehicleGroup clone() {
        // Uses the five-argument constructor so that edit is kept in the copy.
        return new BCatalogVehicleGroup(
                id,
                userId,
                parentId,
                name,
                edit
        );
    }
}
