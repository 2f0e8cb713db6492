/*
 * Holds one zone of a route: ids, a short internal number and a byte type, longitude and latitude
 * int arrays, a radius and a lonlatCenter array, and a name array with shortName, info and syncId
 * strings. It is streamed through Java's Externalizable protocol, and writeExternal and
 * readExternal must visit the fields in the same order, since nothing in the stream marks where
 * one field ends. clone rebuilds it through the full constructor with copied arrays.
 */
package gts.broker.routes;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class BRouteZone extends BObject implements Externalizable{
	
	private static final long serialVersionUID = 0L;
	
	public static short CLASS_ID = 32;
	
	public int id;
	public int routeId;
	public short internalNumber;
	public byte type;
	
	public int[] longitude;
	public int[] latitude;
	
	public double radius;
	public int[] lonlatCenter;
	
	public String[] name;
	public String shortName;
	public String info;
	public String syncId;
	
	public BRouteZone(){}

    /**
     * Sets only the type, an empty name array and an empty info string; the coordinate arrays,
     * lonlatCenter, shortName and syncId stay null.
     */
    public BRouteZone(byte type) {
      this.type = type;

      this.name = new String[0];
      this.info = "";
    }
	
	public BRouteZone(int id,
			int routeId,
			short internalNumber,
			byte type,
			
			int[] longitude,
			int[] latitude,
			
			double radius,
			int[] lonlatCenter,
			
			String[] name,
			String shortName,
			String info,
			
			String syncId){
		
		this.id = id;
		this.routeId = routeId;
		this.internalNumber = internalNumber;
		this.type = type;
		
		this.longitude = longitude;
		this.latitude = latitude;
		
		this.radius = radius;
		this.lonlatCenter = lonlatCenter;
		
		this.name = name;
		this.shortName = shortName;
		this.info = info;
		
		this.syncId = syncId;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The fixed-width head is 11 bytes (int, int, short, byte) before the first array; the
		// double radius sits between latitude and lonlatCenter, so readExternal must read it at
		// that same point.
		out.writeInt(this.id);
		out.writeInt(this.routeId);
		out.writeShort(this.internalNumber);
		out.writeByte(this.type);
		
		BClasses.writeIntegerArray(this.longitude, out);
		BClasses.writeIntegerArray(this.latitude, out);
		out.writeDouble(this.radius);
		
		BClasses.writeIntegerArray(this.lonlatCenter, out);
		
		BClasses.writeStringArray(this.name, out);
		BClasses.writeString(this.shortName, out);
		BClasses.writeString(this.info, out);
		BClasses.writeString(this.syncId, out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.id = in.readInt();
		this.routeId = in.readInt();
		this.internalNumber = in.readShort();
		this.type = in.readByte();
		
		this.longitude = BClasses.readIntegerArray(in);
		this.latitude = BClasses.readIntegerArray(in);
		this.radius = in.readDouble();
		
		this.lonlatCenter = BClasses.readIntegerArray(in);
		
		this.name = BClasses.readStringArray(in);
		this.shortName = BClasses.readString(in);
		this.info = BClasses.readString(in);
		this.syncId = BClasses.readString(in);
	}

	@Override
	public BRouteZone clone() {
		// Each array gets its own copy, with null staying null; the String fields and the String
		// elements of name are shared references, as Java Strings cannot be changed.
		return new BRouteZone(
				this.id, this.routeId,
				this.internalNumber, this.type,
				
				(this.longitude != null ? Arrays.copyOf(this.longitude, this.longitude.length) : null),
				(this.latitude != null ? Arrays.copyOf(this.latitude, this.latitude.length) : null),
				
				this.radius,
				(this.lonlatCenter != null ? Arrays.copyOf(this.lonlatCenter, this.lonlatCenter.length) : null),
				
				(this.name != null ? Arrays.copyOf(this.name, this.name.length) : null),
				this.shortName, this.info, this.syncId);
	}
}
