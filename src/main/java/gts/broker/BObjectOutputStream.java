/*
 * Writes values in the compact form that BObjectInputStream.readBObject reads, when
 * getProtocolVersion reports 3 or more. A null becomes the short -32768. An Externalizable object
 * with a positive public CLASS_ID becomes that id followed by its writeExternal data. An array
 * whose first element is non-null and whose elements are all Externalizable becomes a negative id,
 * a count, a flag byte, optional presence bitmaps and the element data. Every other value goes
 * through writeObject, with a short 0 in front at protocol 3 or more.
 */
package gts.broker;

import java.io.Externalizable;
import java.io.IOException;
import java.io.OutputStream;

public abstract class BObjectOutputStream extends BObjectOutputStreamSimple {

    public BObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }

    /**
     * Below 3 no id prefix is written, and every value uses writeObject alone.
     */
    protected abstract int getProtocolVersion();

    /**
     * Receives exceptions from reflection and class checks; writeBObject does not rethrow them.
     */
    protected abstract void error(Exception exception);

    @Override
    public void writeBObject(Object obj) throws IOException {
        try {
            if (this.getProtocolVersion() >= 3) {
                if (obj == null) {
                    if (debug) {
                        this.debug(this.getClass().getName() + ".writeBObject: null");
                    }
                    this.writeShort((short) -32768);
                    // drain pushes the block data that ObjectOutputStream has buffered into the
                    // wrapped stream before returning.
                    this.drain();
                    return;
                }
                if (obj instanceof Object[]) {
                    if (debug) {
                        this.debug(this.getClass().getName() + ".writeBObject: array");
                    }
                    Object[] objects = ((Object[]) obj);
                    // The compact array form needs a non-null first element, whose class supplies
                    // the header id and the reference class for the one-type check. An empty array
                    // or a leading null falls through to id 0 plus writeObject.
                    if (objects.length > 0 && objects[0] != null) {
                        boolean externalizable = true;
                        boolean oneType = true;
                        boolean hasNull = false;
                        // One pass sets three flags. It stops at the first non-Externalizable
                        // element, notes whether any element's class differs from the first, and
                        // notes whether any slot is null.
                        for (int i = 0; i < objects.length; i++) {
                            Object object = objects[i];
                            if (object != null) {
                                if (!(object instanceof Externalizable)) {
                                    externalizable = false;
                                    break;
                                }
                                try {
                                    if (oneType && !objects[0].getClass().equals(object.getClass())) {
                                        oneType = false;
                                    }
                                } catch (Exception exception) {
                                    this.error(exception);
                                }
                            } else {
                                if (!hasNull) {
                                    hasNull = true;
                                }
                            }
                        }
                        if (debug) {
                            this.debug(this.getClass().getName() + ".writeBObject: array[" + objects.length + "],null=" + hasNull + ",onetypes=" + oneType);
                        }
                        if (oneType && externalizable) {
                            short id = 0;
                            try {
                                // Reads the public static CLASS_ID of the first element's class;
                                // if it cannot be read, id stays 0 and nothing is reported.
                                id = objects[0].getClass().getField("CLASS_ID").getShort(null);
                            } catch (Exception exception) {
                            }
                            if (debug) {
                                this.debug(this.getClass().getName() + ".writeBObject: array,id=" + id + ",class=" + objects[0].getClass().getName());
                            }
                            // Sets the sign bit to mark an array: id 2 becomes (short) 0x8002 =
                            // -32766, and the reader clears the bit to get 2 back.
                            this.writeShort((short) (id | 0xffff8000));
                            this.writeInt(objects.length);
                            // Bit 0x01 stays clear, telling the reader every element has the
                            // header class; 0x80 tells it bitmaps follow.
                            this.writeByte(hasNull ? 0x80 : 0x00);
                            if (hasNull) {
                                byte bits = 0;
                                int i = 0;
                                for (Object object : objects) {
                                    // After writing the byte for the group, the inner loop rewinds
                                    // i to the start of that group, so the outer loop still writes
                                    // elements one by one. For 10 elements with index 9 null, 0xFF
                                    // goes out before element 0 and 0x01 before element 8.
                                    if (i % 8 == 0) {
                                        // write the presence bitmap for the next group of up to 8 elements
                                        for (; i < objects.length; i++) {
                                            if (objects[i] != null) {
                                                bits |= (1 << i % 8);
                                            }
                                            if (i + 1 == objects.length || (i > 0 && (i + 1) % 8 == 0)) {
                                                this.writeByte(bits);
                                                bits = 0;
                                                i -= i % 8;
                                                break;
                                            }
                                        }
                                    }
                                    // Null slots write nothing; the reader skips them by their
                                    // clear bit.
                                    if (object != null) {
                                        ((Externalizable) object).writeExternal(this);
                                    }
                                    i++;
                                }
                            } else {
                                // With no nulls there is no bitmap, only each element's data in
                                // order.
                                for (Object object : objects) {
                                    ((Externalizable) object).writeExternal(this);
                                }
                            }
                            this.drain();
                            return;
                        } else if (externalizable) {
                            short id = 0;
                            try {
                                id = objects[0].getClass().getField("CLASS_ID").getShort(null);
                            } catch (Exception exception) {
                            }
                            if (debug) {
                                this.debug(this.getClass().getName() + ".writeBObject: array,id=" + id + ",class=" + objects[0].getClass().getName());
                            }
                            this.writeShort((short) (id | 0xffff8000));
                            this.writeInt(objects.length);
                            // Bit 0x01 set tells the reader a short id precedes each present
                            // element.
                            this.writeByte((hasNull ? 0x80 : 0x00) | 0x01);
                            if (hasNull) {
                                byte bits = 0;
                                int i = 0;
                                for (Object object : objects) {
                                    // Same group bitmap scan and rewind as in the one-class branch
                                    // above.
                                    if (i % 8 == 0) {
                                        for (; i < objects.length; i++) {
                                            if (objects[i] != null) {
                                                bits |= (1 << i % 8);
                                            }
                                            if (i + 1 == objects.length || (i > 0 && (i + 1) % 8 == 0)) {
                                                this.writeByte(bits);
                                                bits = 0;
                                                i -= i % 8;
                                                break;
                                            }
                                        }
                                    }
                                    if (object != null) {
                                        try {
                                            // Each present element is prefixed with the CLASS_ID
                                            // of its own class.
                                            id = object.getClass().getField("CLASS_ID").getShort(null);
                                        } catch (Exception exception) {
                                        }
                                        this.writeShort(id);
                                        ((Externalizable) object).writeExternal(this);
                                    }
                                    i++;
                                }
                            } else {
                                // No nulls: every element is written as its own id followed by its
                                // data, with no bitmap.
                                for (Object object : objects) {
                                    try {
                                        id = object.getClass().getField("CLASS_ID").getShort(null);
                                    } catch (Exception exception) {
                                    }
                                    if (debug) {
                                        this.debug(this.getClass().getName() + ".writeBObject: array,id=" + id + ",class=" + object.getClass().getName());
                                    }
                                    this.writeShort(id);
                                    ((Externalizable) object).writeExternal(this);
                                }
                            }
                            this.drain();
                            return;
                        }
                    }
                    if (debug) {
                        this.debug(this.getClass().getName() + ".writeBObject: array=null");
                    }
                    // Reached for an empty array, a null first element or any non-Externalizable
                    // element. The 0 tells the reader to take the whole array from readObject.
                    this.writeShort((short) 0);
                } else if (obj instanceof Externalizable) {
                    short id = 0;
                    try {
                        // Unlike the array branches, a missing CLASS_ID is reported through error
                        // here, and id stays 0.
                        id = obj.getClass().getField("CLASS_ID").getShort(null);
                    } catch (Exception exception) {
                        this.error(exception);
                    }
                    if (debug) {
                        this.debug(this.getClass().getName() + ".writeBObject: id=" + id + ",class=" + obj.getClass().getName());
                    }
                    // Only a positive id uses the compact form, since 0 and negative values
                    // already mean fallback, null or array to the reader.
                    if (id > 0) {
                        this.writeShort(id);
                        ((Externalizable) obj).writeExternal(this);
                        this.drain();
                        return;
                    }
                    this.writeShort((short) 0);
                } else {
                    // Neither an array nor Externalizable: id 0, then standard serialization.
                    this.writeShort((short) 0);
                }
            }
            if (debug) {
                this.debug(this.getClass().getName() + ".writeBObject: writeObject");
            }
            // Standard Java serialization, after the 0 id at protocol 3 or more and on its own
            // below that.
            this.writeObject(obj);
        } finally {
            // updateCounter runs once per writeBObject call, whichever path returns or throws.
            this.updateCounter();
        }
    }

}
