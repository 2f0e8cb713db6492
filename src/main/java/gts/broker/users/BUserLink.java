/*
 * A user link record with id, root id and manager id that inherits its setting map from
 * BUserLinkDefault and serializes by hand. writeExternal writes the three ints and then the map
 * through BClasses, and readExternal reads them back in that same order, so both must change
 * together.
 */
package gts.broker.users;

import gts.broker.BClasses;
import gts.broker.BJSONMap;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserLink extends BUserLinkDefault implements Externalizable {
    private static final long serialVersionUID = 0L;

    public static short CLASS_ID = 102;

    public int id;
    public int rootId;
    public int managerId;

    /**
     * Public no-arg constructor used by Externalizable before readExternal fills the fields.
     */
    public BUserLink() {

    }

    public BUserLink(int id, int rootId, int managerId, BJSONMap setting) {
        this.id = id;
        this.rootId = rootId;
        this.managerId = managerId;
        this.setting = setting;
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeInt(this.id);
        output.writeInt(this.rootId);
        output.writeInt(this.managerId);

        BClasses.writeJSONMap(this.setting, output);
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        this.id = input.readInt();
        this.rootId = input.readInt();
        this.managerId = input.readInt();

        this.setting = BClasses.readJSONMap(input);
    }

    public BUserLink clone() {
        // The setting map is copied through its own clone method; a null map stays null.
        return new BUserLink(this.id, this.rootId, this.managerId, this.setting != null ? this.setting.clone() : null);
    }
}
