/*
 * Base class for the broker's serializable objects. It gives subclasses comparisons that treat
 * null and empty alike, plus a rough size estimate built by reflection over public fields. The
 * base clone returns null, so a subclass that does not override it clones to null.
 */
package gts.broker;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;

public class BObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 0l;

    /**
     * Compares trimmed text and treats null like blank. For example, null and "  " are equal, "a "
     * and "a" are equal, and null and "a" are not.
     */
    protected boolean equalsStrings(String str1, String str2) {
        if ((str1 == null && str2 != null && str2.trim().length() > 0)
                || (str1 != null && str1.trim().length() > 0 && str2 == null)
                || (str1 != null && str2 != null && !str1.trim().equals(str2.trim()))) {
            return false;
        }
        return true;
    }

    /**
     * Null equals an empty array; otherwise Arrays.equals applies with no trimming, so {"a "} and
     * {"a"} differ.
     */
    protected boolean equalsStringsArray(String[] arr1, String[] arr2) {
        if ((arr1 == null && arr2 != null && arr2.length > 0) || (arr1 != null && arr1.length > 0 && arr2 == null)
                || (arr1 != null && arr2 != null && !Arrays.equals(arr1, arr2))) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as for string arrays: null equals an empty array, and anything else needs
     * identical contents.
     */
    protected boolean equalsBytes(byte[] arr1, byte[] arr2) {
        if ((arr1 == null && arr2 != null && arr2.length > 0) || (arr1 != null && arr1.length > 0 && arr2 == null)
                || (arr1 != null && arr2 != null && !Arrays.equals(arr1, arr2))) {
            return false;
        }
        return true;
    }

    public final int sizeOf() {
        Field[] fields = null;
        try {
            // getFields returns public fields only, inherited ones included, and also public
            // static ones such as CLASS_ID, so these add to the estimate too.
            fields = this.getClass().getFields();
        } catch (SecurityException e) {
        }
        // Only a SecurityException leaves fields null.
        if (fields == null) {
            return 0;
        }
        // object header size depends on the JVM data model; references add the pointer size plus the referenced size
        int size = BClasses.DATA_MODEL == 32 ? 8 : 16;
        // Primitives add their Java sizes, with boolean counted as 1 byte. Any other type adds a
        // pointer plus BClasses.sizeOf of its value, and a field that cannot be read adds nothing.
        // For BObjectGZIP with a data model other than 32, the estimate is 16 + 2 for CLASS_ID + 8
        // + BClasses.sizeOf(data).
        for (Field field : fields) {
            if (field.getType().equals(byte.class)) {
                size += 1;
            } else if (field.getType().equals(short.class)) {
                size += 2;
            } else if (field.getType().equals(int.class)) {
                size += 4;
            } else if (field.getType().equals(long.class)) {
                size += 8;
            } else if (field.getType().equals(float.class)) {
                size += 4;
            } else if (field.getType().equals(double.class)) {
                size += 8;
            } else if (field.getType().equals(boolean.class)) {
                size += 1;
            } else if (field.getType().equals(char.class)) {
                size += 2;
            } else {
                try {
                    size += (BClasses.DATA_MODEL == 32 ? 4 : 8) + BClasses.sizeOf(field.get(this));
                } catch (Exception e) {
                }

            }
        }

        return size;
    }

    @Override
    public BObject clone() {
        return null;
    }

}
