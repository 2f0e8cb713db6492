/*
 * Links a record id, a user id and a zone profile id with three permission flags, serialized
 * through Externalizable as three ints and one byte that holds the flags as bits. readExternal
 * must read in the same order and use the same bit positions as writeExternal.
 */
package gts.broker.users;

import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserZoneProfileLink extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 77;
		
	public int id;
	public int userId;
	public int zoneProfileId;
	public boolean edit;
	public boolean events;
	public boolean zones;

	public BUserZoneProfileLink() {

	}
	
	public BUserZoneProfileLink(int id, int userId, int zoneProfileId
			, boolean edit
			, boolean events
			, boolean zones) {
		this.id = id;
		this.userId = userId;
		this.zoneProfileId = zoneProfileId;
		this.edit = edit;
		this.events = events;
		this.zones = zones;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(this.id);
		out.writeInt(this.userId);
		out.writeInt(this.zoneProfileId);
		// edit is bit 0, events bit 1 and zones bit 2. For example, edit and zones set gives 1|4 =
		// 5.
		byte val = 0;
		val = (byte) (val | (this.edit ? 1 : 0));
		val = (byte) (val | (this.events ? 2 : 0));
		val = (byte) (val | (this.zones ? 4 : 0));
		out.writeByte(val);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.id = in.readInt();
		this.userId = in.readInt();
		this.zoneProfileId = in.readInt();
		byte val = in.readByte();
		// Each flag is masked separately, so bits 3 and above in the byte have no effect when
		// read.
		this.edit = (val & 1) == 1;
		this.events = (val & 2) == 2;
		this.zones = (val & 4) == 4;
	}

	@Override
	public BUserZoneProfileLink clone() {
		return new BUserZoneProfileLink(this.id
				, this.userId
				, this.zoneProfileId
				, this.edit
				, this.events
				, this.zones);
	}
	
}
