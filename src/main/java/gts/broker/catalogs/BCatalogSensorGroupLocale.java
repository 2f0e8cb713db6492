/*
 * Single-string counterpart of BCatalogSensorGroup, pairing a group id with one name. It has a
 * matching binary form and a copy method.
 */
package gts.broker.catalogs;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

@SuppressWarnings("FieldMayBeFinal")
public class BCatalogSensorGroupLocale extends BObject implements Externalizable {
    private static final long serialVersionUID = 0;

    public static short CLASS_ID = 0x0093;

    public int id;
    public String name;

    public BCatalogSensorGroupLocale() {
    }

    public BCatalogSensorGroupLocale(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The id goes first and the name second, and readExternal reads them in the same order.
        out.writeInt(id);
        BClasses.writeString(name, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Fills the fields of an object that the runtime built through the public no-argument
        // constructor.
        id = in.readInt();
        name = BClasses.readString(in);
    }

    @Override
    public BCatalogSensorGroupLocale clone() {
        // Both fields are immutable values, so the copy is independent.
        return new BCatalogSensorGroupLocale(
                id,
                name
        );
    }
}
