/*
 * Holds one link between a user id and a catalog vehicle group id, plus an edit flag.
 * writeExternal and readExternal move the fields as three ints and one boolean in a fixed order,
 * and the stream has only that order to tell the fields apart. clone rebuilds the object from its
 * four primitive fields, so the copy shares no state with the original.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserCatalogVehicleGroupLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;
    
    /**
     * writeExternal does not write this value; this class uses 71, and the other single-link
     * classes use values from 66 to 72.
     */
    public static short CLASS_ID = 71;
    
    public int id;
    
    public int userId;
    
    public int catalogVehicleGroupId;
    
    public boolean edit;
    
    /**
     * Externalizable needs this public no-arg constructor; readExternal sets every field after it
     * runs.
     */
    public BUserCatalogVehicleGroupLink() {
        
    }
    
    public BUserCatalogVehicleGroupLink(int id, int userId, int catalogVehicleGroupId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.catalogVehicleGroupId = catalogVehicleGroupId;
        this.edit = edit;
    }
    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // One record is 13 bytes: three 4-byte ints, then a 1-byte boolean.
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(catalogVehicleGroupId);
        out.writeBoolean(edit);
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        userId = in.readInt();
        catalogVehicleGroupId = in.readInt();
        edit = in.readBoolean();
    }
    
    @Override
    public BUserCatalogVehicleGroupLink clone() {
        return new BUserCatalogVehicleGroupLink(id, userId, catalogVehicleGroupId, edit);
    }
    
}
