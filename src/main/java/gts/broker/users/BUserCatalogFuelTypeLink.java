/*
 * Holds one link between a user id and a catalog fuel type id, plus an edit flag. It is serialized
 * by hand as three ints followed by a boolean, and readExternal must read in exactly the order
 * writeExternal writes. clone makes a new instance from the four primitive values, so no state is
 * shared.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserCatalogFuelTypeLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;
    
    /**
     * writeExternal does not write this value; this class uses 69, and the other single-link
     * classes use nearby numbers.
     */
    public static short CLASS_ID = 69;
    
    public int id;
    
    public int userId;
    
    public int catalogFuelTypeId;
    
    public boolean edit;
    
    /**
     * Externalizable reads need this public no-arg constructor before readExternal fills the
     * fields.
     */
    public BUserCatalogFuelTypeLink() {
        
    }
    
    public BUserCatalogFuelTypeLink(int id, int userId, int catalogFuelTypeId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.catalogFuelTypeId = catalogFuelTypeId;
        this.edit = edit;
    }
    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each link becomes 13 bytes: three 4-byte ints and a 1-byte boolean.
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(catalogFuelTypeId);
        out.writeBoolean(edit);
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        userId = in.readInt();
        catalogFuelTypeId = in.readInt();
        edit = in.readBoolean();
    }
    
    @Override
    public BUserCatalogFuelTypeLink clone() {
        return new BUserCatalogFuelTypeLink(id, userId, catalogFuelTypeId, edit);
    }
    
}
