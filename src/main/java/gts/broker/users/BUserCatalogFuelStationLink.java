/*
 * Holds one link between a user id and a catalog fuel station id, plus an edit flag. writeExternal
 * sends the fields as three ints and one boolean, and readExternal reads them back in the same
 * order, because the stream format depends only on that order. clone copies all four primitive
 * fields into a new instance.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserCatalogFuelStationLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;
    
    /**
     * writeExternal leaves this value out; the single-link classes number from 66 up to 72, and
     * this one uses 68.
     */
    public static short CLASS_ID = 68;
    
    public int id;
    
    public int userId;
    
    public int catalogFuelStationId;
    
    public boolean edit;
    
    /**
     * Externalizable requires this public no-arg constructor; readExternal then sets every field.
     */
    public BUserCatalogFuelStationLink() {
        
    }
    
    public BUserCatalogFuelStationLink(int id, int userId, int catalogFuelStationId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.catalogFuelStationId = catalogFuelStationId;
        this.edit = edit;
    }
    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The written form is 13 bytes: 4 each for id, userId and catalogFuelStationId, and 1 for
        // edit.
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(catalogFuelStationId);
        out.writeBoolean(edit);
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        userId = in.readInt();
        catalogFuelStationId = in.readInt();
        edit = in.readBoolean();
    }
    
    @Override
    public BUserCatalogFuelStationLink clone() {
        return new BUserCatalogFuelStationLink(id, userId, catalogFuelStationId, edit);
    }
    
}
