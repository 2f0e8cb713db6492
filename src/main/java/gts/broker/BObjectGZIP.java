/*
 * Externalizable holder for a byte array payload, tagged with CLASS_ID 2. With that id
 * BObjectOutputStream can write it as a short id plus the BClasses array encoding instead of
 * standard serialization.
 */
package gts.broker;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class BObjectGZIP extends BObject implements Externalizable {

    private static final long serialVersionUID = 0l;

    public static short CLASS_ID = 2;

    public byte[] data;

    /**
     * BObjectInputStream builds instances through this no-argument constructor before calling
     * readExternal.
     */
    public BObjectGZIP() {
    }

    public BObjectGZIP(byte[] data) {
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
    public BObjectGZIP clone() {
        // Copies the array so the clone's bytes can change on their own; a null payload stays
        // null.
        return new BObjectGZIP(this.data != null ? Arrays.copyOf(this.data, this.data.length) : null);
    }

}
