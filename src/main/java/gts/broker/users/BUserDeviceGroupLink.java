/*
 * Holds one link between a user id and a device group id, plus an edit flag. It is written by hand
 * as three ints and then a boolean, and readExternal must read in the same order. clone creates a
 * new instance from the four primitive fields, so the copy and the original share nothing.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserDeviceGroupLink extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;
    
    /**
     * writeExternal does not write this value; this class uses 72, the highest of the single-link
     * classes shown.
     */
    public static short CLASS_ID = 72;
    
    public int id;
    
    public int userId;
    
    public int deviceGroupId;
    
    public boolean edit;
    
    /**
     * A public no-arg constructor is required for Externalizable reads; readExternal fills the
     * fields afterward.
     */
    public BUserDeviceGroupLink() {
        
    }
    
    public BUserDeviceGroupLink(int id, int userId, int deviceGroupId, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.deviceGroupId = deviceGroupId;
        this.edit = edit;
    }
    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each record is 13 bytes: 4 bytes each for id, userId and deviceGroupId, and 1 for edit.
        out.writeInt(id);
        out.writeInt(userId);
        out.writeInt(deviceGroupId);
        out.writeBoolean(edit);
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        userId = in.readInt();
        deviceGroupId = in.readInt();
        edit = in.readBoolean();
    }
    
    @Override
    public BUserDeviceGroupLink clone() {
        return new BUserDeviceGroupLink(id, userId, deviceGroupId, edit);
    }
    
}
