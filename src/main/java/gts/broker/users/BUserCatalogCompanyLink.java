/*
 * Holds one link between a user id and a catalog company id, plus an edit flag, and serializes it
 * by hand as three ints followed by one boolean. The stream carries no field names, so
 * writeExternal and readExternal must keep the same field order. clone builds a separate copy from
 * the four primitive fields.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserCatalogCompanyLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;
    
    /**
     * writeExternal does not write this value; the single-link classes in this package use 66
     * through 72.
     */
    public static short CLASS_ID = 66;
    
    public int id;
    
    public int userId;
    
    public int catalogCompanyId;
    
    public boolean edit;
    
    /**
     * Externalizable deserialization needs this public no-arg constructor; readExternal then sets
     * every field.
     */
    public BUserCatalogCompanyLink() {
        
    }
    
    public BUserCatalogCompanyLink(int id, int userId, int catalogCompanyId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.catalogCompanyId = catalogCompanyId;
        this.edit = edit;
    }
    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each record takes 13 bytes: three 4-byte ints, then a 1-byte boolean.
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(catalogCompanyId);
        out.writeBoolean(edit);
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        userId = in.readInt();
        catalogCompanyId = in.readInt();
        edit = in.readBoolean();
    }
    
    @Override
    public BUserCatalogCompanyLink clone() {
        return new BUserCatalogCompanyLink(id, userId, catalogCompanyId, edit);
    }
    
}
