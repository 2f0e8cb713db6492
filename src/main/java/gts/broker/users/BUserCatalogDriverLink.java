/*
 * Holds one link between a user id and a catalog driver id, plus an edit flag. It is written to an
 * object stream as three ints and then a boolean, and read back in that same order. clone rebuilds
 * the object from its four primitive fields, so it shares no state with the original.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserCatalogDriverLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;
    
    /**
     * writeExternal does not include this value; the sibling link classes use other numbers, such
     * as 66 for companies.
     */
    public static short CLASS_ID = 67;
    
    public int id;
    
    public int userId;
    
    public int catalogDriverId;
    
    public boolean edit;
    
    /**
     * A public no-arg constructor is needed for Externalizable reads; the fields keep their
     * defaults until readExternal fills them.
     */
    public BUserCatalogDriverLink() {
        
    }
    
    public BUserCatalogDriverLink(int id, int userId, int catalogDriverId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.catalogDriverId = catalogDriverId;
        this.edit = edit;
    }
    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(catalogDriverId);
        out.writeBoolean(edit);
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The reads must mirror writeExternal's order, or each value lands in the wrong field.
        id = in.readInt();
        userId = in.readInt();
        catalogDriverId = in.readInt();
        edit = in.readBoolean();
    }
    
    @Override
    public BUserCatalogDriverLink clone() {
        return new BUserCatalogDriverLink(id, userId, catalogDriverId, edit);
    }
    
}
