/*
 * Externalizable holder for a byte array payload, tagged with CLASS_ID 1. BObjectOutputStream
 * reads that id by reflection to write the object in compact form. Both writeExternal and
 * readExternal hand the array encoding to BClasses, so the two calls must stay matched.
 */
package gts.broker;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class BCryptAESObject extends BObject implements Externalizable {

    private static final long serialVersionUID = 0l;

    public static short CLASS_ID = 1;

    public byte[] data;

    /**
     * BObjectInputStream creates instances with getDeclaredConstructor().newInstance() before
     * calling readExternal, so this constructor must exist.
     */
    public BCryptAESObject() {
    }

    public BCryptAESObject(byte[] data) {
        this.data = data;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        BClasses.writeByteArray(this.data, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.data = BClasses.readByteArray(in);
    }

    @Override
    public BCryptAESObject clone() {
        // Copies the array so the clone's bytes can change on their own; a null payload stays
        // null.
        return new BCryptAESObject(this.data != null ? Arrays.copyOf(this.data, this.data.length) : null);
    }

}
