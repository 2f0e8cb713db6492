/*
 * Zone record with the same fields as the int-array zone record, except that longitude and
 * latitude are two-level byte arrays. Externalization follows the same field sequence, but the
 * coordinates are written and read with BClasses.writeByteArray2 and readByteArray2 instead of the
 * integer-array helpers. clone passes non-null coordinate arrays through BUtilities.copyOfArray
 * and shares the strings.
 */
package gts.broker.zones;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Zone information
 *
 */
public class BZonePack extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    public static short CLASS_ID = 83;

    public int id;
    public int zonesProfileId;
    public byte kind;
    /**
     * No conversion from int coordinates happens in this class; whoever builds the object supplies
     * the byte arrays directly.
     */
    public byte[][] longitude;
    public byte[][] latitude;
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

    public BZonePack() {
    }

    /**
     * Every argument is stored as given, so the coordinate arrays are held by reference and later
     * changes the caller makes to them show through.
     */
    public BZonePack(int id, int zonesProfileId, byte kind, byte[][] longitude, byte[][] latitude, double radius, double area, int outLineColor, int fillColor, String name, boolean enable, int dateCreate, int dateLastChange, String info, byte type, int agroCropId, int agroCropIdPrev, boolean edit, String syncId) {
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

    /**
     * Wire order is id, profile, kind, longitude, latitude, radius, area, outline and fill
     * colours, name, enable, the two dates, info, type, the two crop ids, edit and syncId. It must
     * stay in step with readExternal.
     */
    public void writeExternal(ObjectOutput out) throws java.io.IOException {
        out.writeInt(id);
        out.writeInt(zonesProfileId);
        out.writeByte(kind);
        BClasses.writeByteArray2(longitude, out);
        BClasses.writeByteArray2(latitude, out);
        out.writeDouble(radius);
        out.writeDouble(area);
        out.writeInt(outLineColor);
        out.writeInt(fillColor);
        BClasses.writeString(name, out);
        out.writeBoolean(enable);
        out.writeInt(dateCreate);
        out.writeInt(dateLastChange);
        BClasses.writeString(info, out);
        out.writeByte(type);
        out.writeInt(agroCropId);
        out.writeInt(agroCropIdPrev);
        out.writeBoolean(edit);
        BClasses.writeString(syncId, out);
    }

    /**
     * Reads the sequence written by writeExternal in the same order. A stream from any other
     * layout fails or assigns values to the wrong fields.
     */
    public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException {
        id = in.readInt();
        zonesProfileId = in.readInt();
        kind = in.readByte();
        longitude = BClasses.readByteArray2(in);
        latitude = BClasses.readByteArray2(in);
        radius = in.readDouble();
        area = in.readDouble();
        outLineColor = in.readInt();
        fillColor = in.readInt();
        name = BClasses.readString(in);
        enable = in.readBoolean();
        dateCreate = in.readInt();
        dateLastChange = in.readInt();
        info = BClasses.readString(in);
        type = in.readByte();
        agroCropId = in.readInt();
        agroCropIdPrev = in.readInt();
        edit = in.readBoolean();
        syncId = BClasses.readString(in);
    }

    public BZonePack clone() {
        // A null coordinate array stays null rather than being passed to BUtilities.copyOfArray,
        // and every other field is passed through unchanged.
        return new BZonePack(id, zonesProfileId, kind, longitude != null ? BUtilities.copyOfArray(longitude) : null, latitude != null ? BUtilities.copyOfArray(latitude) : null, radius, area, outLineColor, fillColor, name, enable, dateCreate, dateLastChange, info, type, agroCropId, agroCropIdPrev, edit, syncId);
    }
}
