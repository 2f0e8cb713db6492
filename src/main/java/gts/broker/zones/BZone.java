/*
 * Mutable zone record that keeps its geometry as two-level int arrays of longitude and latitude,
 * plus radius, area, colours, name, timestamps, crop ids, an edit flag and a sync id. Instances
 * are built empty, with defaults for a given kind, from a full field list, or as a copy of another
 * zone; clone uses the copy constructor. writeExternal and readExternal move every field through
 * ObjectOutput/ObjectInput and the BClasses helpers in one fixed order. Whenever a field is added
 * or moved, both methods must change together.
 */
package gts.broker.zones;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BZone extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    /**
     * Static class identifier. writeExternal does not write it, so it is not part of each zone's
     * stream.
     */
    public static short CLASS_ID = 84;

    public int id;

    public int zonesProfileId;

    public byte kind;

    /**
     * Nothing here checks that longitude and latitude agree in shape; writeExternal writes the two
     * arrays independently.
     */
    public int[][] longitude;

    public int[][] latitude;

    public double radius;

    public double area;

    public int outLineColor;

    public int fillColor;

    public String name;

    public boolean enable;

    public int dateCreate;

    public int dateLastChange;

    public String info;

    public byte type;

    public int agroCropId;

    public int agroCropIdPrev;

    public boolean edit;

    public String syncId;

    public BZone() {

    }

    /**
     * Leaves the geometry null and the numbers zero, but sets name and info to empty strings and
     * turns on enable and edit. A new zone of the given kind therefore starts with non-null text
     * fields.
     */
    public BZone(byte kind) {
        this.kind = kind;
        this.name = "";
        this.info = "";
        this.enable = true;
        this.edit = true;
    }

    public BZone(int id, int zonesProfileId, byte kind, int[][] longitude, int[][] latitude, double radius, double area, int outLineColor, int fillColor, String name, boolean enable, int dateCreate, int dateLastChange, String info, byte type, int agroCropId, int agroCropIdPrev) {
        // Short form: delegates to the full constructor with edit set to true and syncId null.
        this(id, zonesProfileId, kind, longitude, latitude, radius, area, outLineColor, fillColor, name, enable, dateCreate, dateLastChange, info, type, agroCropId, agroCropIdPrev, true, null);
    }

    /**
     * The coordinate arrays and strings are stored by reference, so later changes the caller makes
     * to the arrays show through in this zone.
     */
    public BZone(int id, int zonesProfileId, byte kind, int[][] longitude, int[][] latitude, double radius, double area, int outLineColor, int fillColor, String name, boolean enable, int dateCreate, int dateLastChange, String info, byte type, int agroCropId, int agroCropIdPrev, boolean edit, String syncId) {
        this.id = id;
        this.zonesProfileId = zonesProfileId;
        this.kind = kind;
        this.longitude = longitude;
        this.latitude = latitude;
        this.radius = radius;
        this.area = area;
        this.outLineColor = outLineColor;
        this.fillColor = fillColor;
        this.name = name;
        this.enable = enable;
        this.dateCreate = dateCreate;
        this.dateLastChange = dateLastChange;
        this.info = info;
        this.type = type;
        this.agroCropId = agroCropId;
        this.agroCropIdPrev = agroCropIdPrev;
        this.edit = edit;
        this.syncId = syncId;
    }

    public BZone(BZone zone) {
        // A null source leaves every field at its Java default (0, false, null) instead of
        // throwing.
        if (zone != null) {
            this.id = zone.id;
            this.zonesProfileId = zone.zonesProfileId;
            this.kind = zone.kind;
            // Coordinate arrays pass through BUtilities.copyOfArray, and a null array stays null
            // without that call. Strings are shared as references, which is harmless because Java
            // strings are immutable.
            this.longitude = zone.longitude != null ? BUtilities.copyOfArray(zone.longitude) : null;
            this.latitude = zone.latitude != null ? BUtilities.copyOfArray(zone.latitude) : null;
            this.radius = zone.radius;
            this.area = zone.area;
            this.outLineColor = zone.outLineColor;
            this.fillColor = zone.fillColor;
            this.name = zone.name;
            this.enable = zone.enable;
            this.dateCreate = zone.dateCreate;
            this.dateLastChange = zone.dateLastChange;
            this.info = zone.info;
            this.type = zone.type;
            this.agroCropId = zone.agroCropId;
            this.agroCropIdPrev = zone.agroCropIdPrev;
            this.edit = zone.edit;
            this.syncId = zone.syncId;
        }
    }

    public BZonesProfile getBZonesProfile() {
        return null;
    }

    /**
     * Wire order is id, profile, kind, longitude, latitude, radius, area, outline and fill
     * colours, name, enable, the two dates, info, type, the two crop ids, edit and syncId.
     * readExternal reads this same sequence; reordering either side shifts every later field.
     */
    public void writeExternal(ObjectOutput out) throws java.io.IOException {
        out.writeInt(this.id);
        out.writeInt(this.zonesProfileId);
        out.writeByte(this.kind);
        BClasses.writeIntegerArray2(this.longitude, out);
        BClasses.writeIntegerArray2(this.latitude, out);
        out.writeDouble(this.radius);
        out.writeDouble(this.area);
        out.writeInt(this.outLineColor);
        out.writeInt(this.fillColor);
        BClasses.writeString(this.name, out);
        out.writeBoolean(this.enable);
        out.writeInt(this.dateCreate);
        out.writeInt(this.dateLastChange);
        BClasses.writeString(this.info, out);
        out.writeByte(this.type);
        out.writeInt(this.agroCropId);
        out.writeInt(this.agroCropIdPrev);
        out.writeBoolean(this.edit);
        BClasses.writeString(this.syncId, out);
    }

    /**
     * Runs on an instance made by the public no-argument constructor, as Externalizable requires.
     * It consumes exactly the sequence writeExternal produced; a stream with a different layout
     * fails or yields shifted values.
     */
    public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException {
        this.id = in.readInt();
        this.zonesProfileId = in.readInt();
        this.kind = in.readByte();
        this.longitude = BClasses.readIntegerArray2(in);
        this.latitude = BClasses.readIntegerArray2(in);
        this.radius = in.readDouble();
        this.area = in.readDouble();
        this.outLineColor = in.readInt();
        this.fillColor = in.readInt();
        this.name = BClasses.readString(in);
        this.enable = in.readBoolean();
        this.dateCreate = in.readInt();
        this.dateLastChange = in.readInt();
        this.info = BClasses.readString(in);
        this.type = in.readByte();
        this.agroCropId = in.readInt();
        this.agroCropIdPrev = in.readInt();
        this.edit = in.readBoolean();
        this.syncId = BClasses.readString(in);
    }

    /**
     * Goes through the copy constructor, so the coordinate arrays pass through
     * BUtilities.copyOfArray just as they do there.
     */
    public BZone clone() {
        return new BZone(this);
    }
}
