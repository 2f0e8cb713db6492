/*
 * Holds per-user settings: a regional type and zone, two feature switches, daily geocode limit and
 * usage counters, and two catalog ids. Externalizable writes them in a fixed binary layout of
 * byte, long, a string through BClasses, one packed flag byte, then four ints. readExternal must
 * mirror this order exactly, or every later field shifts and is read wrongly. The empty
 * constructor lets deserialization create the instance before readExternal fills it.
 */
package gts.broker.users;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BUserSetting extends BObject implements Externalizable {

	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 79;
	
	public byte regionalType;
	public long regionalZoneId;
	public String regionalZoneName;
	public boolean accessMulti;
	public boolean payment;
	public int geocodeLimitDay;
	public int geocodeUseDay;
	public int catalogDriverId;
	public int catalogObjectId;
	
	public BUserSetting() {

	}
	
	public BUserSetting(byte regionalType
			, long regionalZoneId
			, String regionalZoneName
			, boolean accessMulti
			, boolean payment
			, int geocodeLimitDay
			, int geocodeUseDay
			, int catalogDriverId
			, int catalogObjectId) {
		this.regionalType = regionalType;
		this.regionalZoneId = regionalZoneId;
		this.regionalZoneName = regionalZoneName;
		this.accessMulti = accessMulti;
		this.payment = payment;
		this.geocodeLimitDay = geocodeLimitDay;
		this.geocodeUseDay = geocodeUseDay;
		this.catalogDriverId = catalogDriverId;
		this.catalogObjectId = catalogObjectId;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeByte(this.regionalType);
		out.writeLong(this.regionalZoneId);
		// The zone name is written by the BClasses string helper, so it must be read back with
		// BClasses.readString for the layouts to match.
		BClasses.writeString(this.regionalZoneName, out);
		// accessMulti sets bit 0 and payment sets bit 1, so both true writes 3 and only payment
		// writes 2.
		byte value = 0;
		value = (byte) (value | (this.accessMulti ? 1 : 0));
		value = (byte) (value | (this.payment ? 2 : 0));
		out.writeByte(value);
		out.writeInt(this.geocodeLimitDay);
		out.writeInt(this.geocodeUseDay);
		out.writeInt(this.catalogDriverId);
		out.writeInt(this.catalogObjectId);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.regionalType = in.readByte();
		this.regionalZoneId = in.readLong();
		this.regionalZoneName = BClasses.readString(in);
		byte value = in.readByte();
		this.accessMulti = (value & 1) == 1;
		this.payment = (value & 2) == 2;
		this.geocodeLimitDay = in.readInt();
		this.geocodeUseDay = in.readInt();
		this.catalogDriverId = in.readInt();
		this.catalogObjectId = in.readInt();
	}

	@Override
	public BUserSetting clone() {
		// The clone shares the zone name reference, and because Strings are immutable the two
		// objects still cannot affect each other through it.
		return new BUserSetting(this.regionalType
				, this.regionalZoneId
				, this.regionalZoneName
				, this.accessMulti
				, this.payment
				, this.geocodeLimitDay
				, this.geocodeUseDay
				, this.catalogDriverId
				, this.catalogObjectId);
	}
	
}
