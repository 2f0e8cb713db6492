/*
 * Holds one link between a user id and a catalog object id, stored in the field named
 * catalogObjecttId, plus an edit flag. The fields are written as three ints and then a boolean,
 * and read back in the same order. clone copies all four primitive fields into a new instance.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserCatalogObjectLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;
    
    /**
     * writeExternal leaves this value out; this class uses 70, and the sibling link classes use 66
     * through 72.
     */
    public static short CLASS_ID = 70;
    
    public int id;
    
    public int userId;
    
    public int catalogObjecttId;
    
    public boolean edit;
    
    /**
     * A public no-arg constructor is required for Externalizable deserialization.
     */
    public BUserCatalogObjectLink() {
        
    }
    
    public BUserCatalogObjectLink(int id, int userId, int catalogObjecttId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.catalogObjecttId = catalogObjecttId;
        this.edit = edit;
    }
    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(catalogObjecttId);
        out.writeBoolean(edit);
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The read order must match writeExternal exactly; swapping two int reads would silently
        // mix up the ids.
        id = in.readInt();
        userId = in.readInt();
        catalogObjecttId = in.readInt();
        edit = in.readBoolean();
    }
    
    @Override
    public BUserCatalogObjectLink clone() {
        return new BUserCatalogObjectLink(id, userId, catalogObjecttId, edit);
    }
    
}
