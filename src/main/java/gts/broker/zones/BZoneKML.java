/*
 * Zone described by a KML text rather than coordinate arrays, together with its profile, colours,
 * name and info. writeExternal emits the id and profile id as ints, the KML string through
 * BClasses, the two colours as ints, and then name and info. readExternal must read them back in
 * exactly that order. clone shares the strings, which is harmless because they are immutable.
 */
package gts.broker.zones;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BZoneKML extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    /**
     * Static class identifier; it is not included in the externalized form.
     */
    public static short CLASS_ID = 103;

    public int id;
    public int zonesProfileId;
    public String kml;
    public int outLineColor;
    public int fillColor;
    public String name;
    public String info;

    public BZoneKML() {
    }

    public BZoneKML(int id, int zonesProfileId, String kml, int outLineColor, int fillColor, String name, String info) {
        this.id = id;
        this.zonesProfileId = zonesProfileId;
        this.kml = kml;
        this.outLineColor = outLineColor;
        this.fillColor = fillColor;
        this.name = name;
        this.info = info;
    }

    public void writeExternal(ObjectOutput out) throws java.io.IOException {
        out.writeInt(id);
        out.writeInt(zonesProfileId);
        BClasses.writeString(kml, out);
        out.writeInt(outLineColor);
        out.writeInt(fillColor);
        BClasses.writeString(name, out);
        BClasses.writeString(info, out);
    }

    /**
     * Runs on an instance made by the public no-argument constructor, which Externalizable needs
     * in order to rebuild the object.
     */
    public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException {
        id = in.readInt();
        zonesProfileId = in.readInt();
        kml = BClasses.readString(in);
        outLineColor = in.readInt();
        fillColor = in.readInt();
        name = BClasses.readString(in);
        info = BClasses.readString(in);
    }

    public BZoneKML clone() {
        return new BZoneKML(id, zonesProfileId, kml, outLineColor, fillColor, name, info);
    }
}
