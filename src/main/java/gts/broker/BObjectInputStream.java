/*
 * Reads values written by BObjectOutputStream.writeBObject, falling back to standard Java
 * deserialization when no compact id applies. Each value starts with a short. -32768 means null,
 * and a positive id selects a class from BClasses.MAP whose instance fills itself through
 * readExternal. A negative id starts an array, while 0 or an unknown positive id hands over to
 * readObject. Subclasses must supply error handling and may override debug for tracing. A failure
 * on one element goes to error, leaves that slot null and lets the loop move on.
 */
package gts.broker;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;

public abstract class BObjectInputStream extends ObjectInputStream {

    /**
     * Static, so it switches tracing for every stream in the JVM. When set, each step is reported
     * through debug(String), which does nothing unless a subclass overrides it.
     */
    public static boolean debug = false;

    public BObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    protected void debug(String s) {
        /* override */
    }

    /**
     * Receives exceptions from creating or reading an object. readBObject does not rethrow them,
     * so the subclass decides whether to log or escalate.
     */
    protected abstract void error(Exception exception);

    public Object readBObject() throws IOException, ClassNotFoundException {
        short id = this.readShort();
        if (BObjectInputStream.debug) {
            this.debug(this.getClass().getName() + ".readBObject: id=" + id);
        }
        // Short.MIN_VALUE is the marker the writer uses for a null value.
        if (id == -32768) {
            return null;
        }

        if (id < 0) {
            // Clears the sign bit to recover the CLASS_ID: an array of CLASS_ID 2 arrives as
            // (short) 0x8002 = -32766, and 0xffff8002 ^ 0xffff8000 gives 2.
            id = (short) (id ^ 0xffff8000);
            // The array header after the id is an int element count, then a flag byte. In that
            // byte, 0x80 means nulls are present and presence bitmaps follow, and a clear 0x01
            // means every element has the class of the header id.
            int length = this.readInt();
            byte flags = this.readByte();
            boolean hasNull = (flags & 0x80) == 0x80;
            boolean oneType = (flags & 0x01) != 0x01;
            if (BObjectInputStream.debug) {
                this.debug(this.getClass().getName() + ".readBObject: array,null=" + hasNull + ",onetypes=" + oneType);
            }
            Object objects = null;
            if (hasNull) {
                if (oneType) {
                    // One class for all elements. An unknown id returns null without reading the
                    // element bytes.
                    Class<?> clazz = BClasses.MAP.get(Short.valueOf(id));
                    if (BObjectInputStream.debug) {
                        this.debug(this.getClass().getName() + ".readBObject: class=" + (clazz != null ? clazz.getName() : "null"));
                    }
                    if (clazz != null) {
                        objects = Array.newInstance(clazz, length);
                        byte bits = 0;
                        Object object;
                        for (int i = 0; i < length; i++) {
                            // One bitmap byte precedes each group of 8 elements, with bit i % 8
                            // set when element i is present. For 10 elements with only index 9
                            // null, 0xFF is read before element 0 and 0x01 before element 8.
                            if (i % 8 == 0) {
                                bits = this.readByte();
                            }
                            // A clear bit leaves the slot null and reads no bytes for it.
                            if ((bits & (1 << i % 8)) == (1 << i % 8)) {
                                try {
                                    // The cast assumes the mapped class is Externalizable; a
                                    // ClassCastException is passed to error like any other
                                    // failure.
                                    object = clazz.getDeclaredConstructor().newInstance();
                                    ((Externalizable) object).readExternal(this);
                                    Array.set(objects, i, object);
                                } catch (Exception exception) {
                                    this.error(exception);
                                }
                            }
                        }
                    }
                } else {
                    // Mixed classes come back as Object[], and each present element carries its
                    // own short id before its data.
                    objects = new Object[length];
                    byte bits = 0;
                    Object object;
                    for (int i = 0; i < length; i++) {
                        if (i % 8 == 0) {
                            bits = this.readByte();
                        }
                        if ((bits & (1 << i % 8)) == (1 << i % 8)) {
                            // Reusing id here is harmless because the header id is not needed in
                            // the mixed-class case. An id missing from BClasses.MAP leaves the
                            // slot null and reads no data for it.
                            id = this.readShort();
                            try {
                                Class<?> clazz = BClasses.MAP.get(Short.valueOf(id));
                                if (BObjectInputStream.debug) {
                                    this.debug(this.getClass().getName() + ".readBObject: class=" + (clazz != null ? clazz.getName() : "null"));
                                }
                                object = null;
                                if (clazz != null) {
                                    object = clazz.getDeclaredConstructor().newInstance();
                                }
                                if (object != null) {
                                    ((Externalizable) object).readExternal(this);
                                    Array.set(objects, i, object);
                                }
                            } catch (Exception exception) {
                                this.error(exception);
                            }
                        }
                    }
                }
            } else if (oneType) {
                // Without nulls there is no bitmap, so exactly length elements follow back to
                // back; three elements means three readExternal calls in a row.
                Class<?> clazz = BClasses.MAP.get(Short.valueOf(id));
                if (BObjectInputStream.debug) {
                    this.debug(this.getClass().getName() + ".readBObject: class=" + (clazz != null ? clazz.getName() : "null"));
                }
                if (clazz != null) {
                    // Array.newInstance gives a typed array, such as BObjectGZIP[] rather than
                    // Object[], so callers can cast the result directly.
                    objects = Array.newInstance(clazz, length);
                    Object object;
                    for (int i = 0; i < length; i++) {
                        try {
                            object = clazz.getDeclaredConstructor().newInstance();
                            ((Externalizable) object).readExternal(this);
                            Array.set(objects, i, object);
                        } catch (Exception exception) {
                            this.error(exception);
                        }
                    }
                }
            } else {
                // No nulls and mixed classes: each element is its own short id followed by its
                // data.
                objects = new Object[length];
                Object object;
                for (int i = 0; i < length; i++) {
                    id = this.readShort();
                    try {
                        Class<?> clazz = BClasses.MAP.get(Short.valueOf(id));
                        if (BObjectInputStream.debug) {
                            this.debug(this.getClass().getName() + ".readBObject: class=" + (clazz != null ? clazz.getName() : "null"));
                        }
                        object = null;
                        if (clazz != null) {
                            object = clazz.getDeclaredConstructor().newInstance();
                        }
                        if (object != null) {
                            ((Externalizable) object).readExternal(this);
                            Array.set(objects, i, object);
                        }
                    } catch (Exception exception) {
                        this.error(exception);
                    }
                }
            }
            return objects;
        } else if (id > 0) {
            // A known class is built, and if it is Externalizable it is filled through
            // readExternal. Otherwise it is returned as constructed, with nothing read.
            Class<?> clazz = BClasses.MAP.get(Short.valueOf(id));
            if (BObjectInputStream.debug) {
                this.debug(this.getClass().getName() + ".readBObject: class=" + (clazz != null ? clazz.getName() : "null"));
            }
            if (clazz != null) {
                try {
                    Object object = clazz.getDeclaredConstructor().newInstance();
                    if (object instanceof Externalizable) {
                        ((Externalizable) object).readExternal(this);
                    }
                    return object;
                } catch (Exception exception) {
                    // A failure goes to error, and the value reads as null.
                    this.error(exception);
                    return null;
                }
            }
        }
        // Reached for id 0 and for a positive id with no class in BClasses.MAP. The value is then
        // read with standard readObject.
        if (BObjectInputStream.debug) {
            this.debug(this.getClass().getName() + ".readBObject: readObject");
        }
        Object object = this.readObject();
        if (BObjectInputStream.debug) {
            this.debug(this.getClass().getName() + ".readBObject: readObject=" + (object != null ? object.getClass().getName() : "null"));
        }
        return object;
    }

}
