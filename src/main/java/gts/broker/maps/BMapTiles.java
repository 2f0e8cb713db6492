/*
 * Wraps a two-dimensional byte array. Serialization and deserialization delegate the whole array
 * to BClasses.writeByteArray2 and readByteArray2, and clone copies it through
 * BUtilities.copyOfArray.
 */
package gts.broker.maps;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BMapTiles extends BObject implements Externalizable {
    private static final long serialVersionUID = 0L;

    public static short CLASS_ID = 82;

    public byte[][] data;

    public BMapTiles() {
    }

    public BMapTiles(byte[][] data) {
        this.data = data;
    }


    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Only data is written, so the stream holds nothing but the array in the BClasses
        // encoding.
        BClasses.writeByteArray2(data, out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        data = BClasses.readByteArray2(in);
    }

    @Override
    public BMapTiles clone() {
        // The array goes through BUtilities.copyOfArray instead of being shared with the new
        // object.
        return new BMapTiles(BUtilities.copyOfArray(data));
    }
}
