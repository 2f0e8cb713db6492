/*
 * Links a record id, a user id and a zone id with an edit permission, written through
 * Externalizable as three ints and one boolean. readExternal reads the same values in the same
 * order, after the empty constructor has created the instance.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserZoneLink extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 76;
		
	public int id;
	public int userId;
	public int zoneId;
	public boolean edit;

	public BUserZoneLink() {

	}
	
	public BUserZoneLink(int id, int userId, int zoneId, boolean edit) {
		this.id = id;
		this.userId = userId;
		this.zoneId = zoneId;
		this.edit = edit;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(this.id);
		out.writeInt(this.userId);
		out.writeInt(this.zoneId);
		// Unlike the flag-packing link classes, this single flag is written as a plain boolean.
		out.writeBoolean(this.edit);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.id = in.readInt();
		this.userId = in.readInt();
		this.zoneId = in.readInt();
		this.edit = in.readBoolean();
	}

	@Override
	public BUserZoneLink clone() {
		return new BUserZoneLink(this.id
				, this.userId
				, this.zoneId
				, this.edit);
	}
	
}
