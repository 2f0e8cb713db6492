/*
 * Holds a named device group with an owning user id and an edit flag, and serializes the four
 * fields as int, int, string, boolean.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BDeviceGroup extends BObject implements Externalizable {

	private static final long serialVersionUID = 0;

	public static short CLASS_ID = 16;

	public int id;
	public int userId;
	public String name;
        public boolean edit;

	public BDeviceGroup() {
	}

	public BDeviceGroup(int id, int userId, String name) {
                // The three-argument form sets edit to true.
                this(id, userId, name, true);
	}
        
	public BDeviceGroup(int id, int userId, String name, boolean edit) {
		this.id = id;
		this.userId = userId;
		this.name = name;
                this.edit = edit;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(id);
		out.writeInt(userId);
		BClasses.writeString(name, out);
                out.writeBoolean(edit);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		id = in.readInt();
		userId = in.readInt();
		name = BClasses.readString(in);
                // The boolean is read last, matching writeExternal; changing the order on one side
                // alone would misread every field after the change.
                edit = in.readBoolean();
	}

	@Override
	public BDeviceGroup clone() {
		// The name string is shared with the clone, which is harmless because strings are
		// immutable.
		return new BDeviceGroup(id, userId, name, edit);
	}

}
