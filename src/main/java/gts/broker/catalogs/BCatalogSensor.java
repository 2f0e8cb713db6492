/*
 * Sensor catalog entry with per-entry string arrays for unit name, name, and on and off names. It
 * has its own binary form, and its identity rests on internalName alone. writeExternal and
 * readExternal handle the seven fields in one fixed order, so the two must be changed together.
 * The copy shares the four arrays with the original.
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
public class BCatalogSensor extends BObject implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 0x0090;

    /**
     * This is the only field that equals compares.
     */
    public String internalName;
    public byte type;
    public int catalogSensorGroupId;
    public String[] unitName;
    public String[] name;
    public String[] nameOn;
    public String[] nameOff;

    public BCatalogSensor() {
    }

    public BCatalogSensor(String internalName, byte type, int catalogSensorGroupId, String[] unitName, String[] name, String[] nameOn, String[] nameOff) {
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
        // The write order must match readExternal exactly: internalName, type, group id, then the
        // arrays unitName, name, nameOn and nameOff.
        BClasses.writeString(internalName, out);
        out.writeByte(type);
        out.writeInt(catalogSensorGroupId);
        BClasses.writeStringArray(unitName, out);
        BClasses.writeStringArray(name, out);
        BClasses.writeStringArray(nameOn, out);
        BClasses.writeStringArray(nameOff, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        internalName = BClasses.readString(in);
        type = in.readByte();
        catalogSensorGroupId = in.readInt();
        unitName = BClasses.readStringArray(in);
        name = BClasses.readStringArray(in);
        nameOn = BClasses.readStringArray(in);
        nameOff = BClasses.readStringArray(in);
    }

    /**
     * Two sensors count as equal when their internalName values match, even if their type, group
     * or arrays differ. Two sensors whose internalName is null are also equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof BCatalogSensor) {
            return Objects.equals(internalName, ((BCatalogSensor) object).internalName);
        }
        return false;
    }

    @Override
    public BCatalogSensor clone() {
        // The arrays are passed by reference, so setting an element in the copy's name array also
        // changes it in the original.
        return new BCatalogSensor(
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
