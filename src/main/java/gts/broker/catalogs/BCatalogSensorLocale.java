/*
 * Sensor entry with single strings where BCatalogSensor has arrays. It serialises the same seven
 * fields in the same order, builds a display label in toString, and treats objects with the same
 * internalName as equal.
 */
package gts.broker.catalogs;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Objects;

@SuppressWarnings("FieldMayBeFinal")
public class BCatalogSensorLocale extends BObject implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 0x0092;

    public String internalName;
    public byte type;
    public int catalogSensorGroupId;
    public String unitName;
    public String name;
    public String nameOn;
    public String nameOff;

    public BCatalogSensorLocale() {
    }

    public BCatalogSensorLocale(String internalName, byte type, int catalogSensorGroupId, String unitName, String name, String nameOn, String nameOff) {
        this.internalName = internalName;
        this.type = type;
        this.catalogSensorGroupId = catalogSensorGroupId;
        this.unitName = unitName;
        this.name = name;
        this.nameOn = nameOn;
        this.nameOff = nameOff;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Field order here must match readExternal: internalName, type, group id, unitName, name,
        // nameOn and nameOff.
        BClasses.writeString(internalName, out);
        out.writeByte(type);
        out.writeInt(catalogSensorGroupId);
        BClasses.writeString(unitName, out);
        BClasses.writeString(name, out);
        BClasses.writeString(nameOn, out);
        BClasses.writeString(nameOff, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        internalName = BClasses.readString(in);
        type = in.readByte();
        catalogSensorGroupId = in.readInt();
        unitName = BClasses.readString(in);
        name = BClasses.readString(in);
        nameOn = BClasses.readString(in);
        nameOff = BClasses.readString(in);
    }

    /**
     * Builds the label from name, then adds the non-empty on and off names in parentheses. A space
     * goes before the parentheses only when name is non-empty. For example, "Ignition", "On" and
     * "Off" give "Ignition (On / Off)". "Door", null and "Closed" give "Door (Closed)". An empty
     * name with "On" gives "(On)". "Speed" with both empty gives just "Speed". A null name is
     * shown as an empty string.
     */
    @Override
    public String toString() {
        return (
                (name != null ? name : "") +
                (
                        (nameOn != null && !nameOn.isEmpty()) || (nameOff != null && !nameOff.isEmpty()) ?
                        (
                                (name != null && !name.isEmpty() ? " " : "") +
                                    "(" +
                                        (nameOn != null && !nameOn.isEmpty() ? nameOn + (nameOff != null && !nameOff.isEmpty() ? " / " : "") : "") +
                                        (nameOff != null && !nameOff.isEmpty() ? nameOff : "") +
                                    ")"
                        ) : ""
                )
        );
    }

    /**
     * Equality depends on internalName alone, so locale entries with different names or units but
     * the same internalName are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof BCatalogSensorLocale) {
            return Objects.equals(internalName, ((BCatalogSensorLocale) object).internalName);
        }
        return false;
    }

    @Override
    public BCatalogSensorLocale clone() {
        return new BCatalogSensorLocale(
                internalName,
                type,
                catalogSensorGroupId,
                unitName,
                name,
                nameOn,
                nameOff
        );
    }
}
