/*
 * Sensor group entry with an id and a string array of names, serialised through its own binary
 * form and able to copy itself.
 */
package gts.broker.catalogs;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

@SuppressWarnings("FieldMayBeFinal")
public class BCatalogSensorGroup extends BObject implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 0x0091;

    public int id;
    public String[] name;

    public BCatalogSensorGroup() {
    }

    public BCatalogSensorGroup(int id, String[] name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The id is written before the names array, and readExternal must keep that order.
        out.writeInt(id);
        BClasses.writeStringArray(name, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        id = in.readInt();
        name = BClasses.readStringArray(in);
    }

    @Override
    public BCatalogSensorGroup clone() {
        // The copy shares the name array with the original, so changing an element in one shows up
        // in the other.
        return new BCatalogSensorGroup(
                id,
                name
        );
    }
}
