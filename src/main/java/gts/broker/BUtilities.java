/*
 * Static helpers turn boxed 1-D arrays into primitive ones. The list overloads copy the list into
 * a boxed array and delegate, and the 2-D overloads convert row by row through the 1-D versions.
 * Date parsing is the only instance work: each instance holds its own SimpleDateFormat bound to
 * one time zone.
 */
package gts.broker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Conversions of boxed arrays and lists to primitive arrays (a null array or list gives null, a
 * null element gives 0 or false), deep copies of 2-D arrays, and dates written as
 * "yyyy-MM-dd HH:mm:ss" in a given time zone.
 */
public class BUtilities {

    private static final long serialVersionUID = 0L;

    /**
     * SimpleDateFormat is not thread-safe, which is why decodeDate is synchronized on the instance
     * that owns it.
     */
    private final SimpleDateFormat dateFormat;

    /**
     * Callers get instances only through getInstance.
     */
    private BUtilities(TimeZone timeZone) {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.dateFormat.setTimeZone(timeZone);
        // Non-lenient parsing rejects out-of-range fields, such as day 31 in a 30-day month or
        // hour 25, instead of rolling them into the next month or day.
        this.dateFormat.setLenient(false);
    }

    /**
     * Each call builds a new instance with its own formatter; nothing is cached or shared between
     * calls.
     */
    public static BUtilities getInstance(TimeZone timeZone) {
        return new BUtilities(timeZone);
    }

    /**
     * @return the date, or null when the text is null or not a date of this form
     */
    public synchronized Date decodeDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            // Surrounding blanks are trimmed first. Text after a complete date and time is
            // ignored, because parse(String) only needs a match from the start.
            return this.dateFormat.parse(date.trim());
        } catch (ParseException exception) {
            return null;
        }
    }

    public static int[] getIntegerArray(Integer[] array) {
        if (array == null) {
            return null;
        }
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            // A null element becomes 0, so {5, null, 7} gives {5, 0, 7}.
            result[i] = array[i] != null ? array[i] : 0;
        }
        return result;
    }

    public static int[] getIntegerArray(List<Integer> list) {
        // Going through the boxed array means null list elements also become 0.
        return list != null ? getIntegerArray(list.toArray(new Integer[0])) : null;
    }

    public static int[][] getIntegerArray(Integer[][] array) {
        if (array == null) {
            return null;
        }
        // Rows are created one by one, so the result keeps jagged row lengths and a null row stays
        // null.
        int[][] result = new int[array.length][];
        for (int i = 0; i < array.length; i++) {
            result[i] = getIntegerArray(array[i]);
        }
        return result;
    }

    public static double[] getDoubleArray(Double[] array) {
        if (array == null) {
            return null;
        }
        double[] result = new double[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i] != null ? array[i] : 0;
        }
        return result;
    }

    public static double[] getDoubleArray(List<Double> list) {
        return list != null ? getDoubleArray(list.toArray(new Double[0])) : null;
    }

    public static double[][] getDoubleArray(Double[][] array) {
        if (array == null) {
            return null;
        }
        double[][] result = new double[array.length][];
        for (int i = 0; i < array.length; i++) {
            result[i] = getDoubleArray(array[i]);
        }
        return result;
    }

    public static boolean[] getBooleanArray(Boolean[] array) {
        if (array == null) {
            return null;
        }
        boolean[] result = new boolean[array.length];
        for (int i = 0; i < array.length; i++) {
            // A null element counts as false, so {true, null} gives {true, false}.
            result[i] = array[i] != null && array[i];
        }
        return result;
    }

    public static boolean[] getBooleanArray(List<Boolean> list) {
        return list != null ? getBooleanArray(list.toArray(new Boolean[0])) : null;
    }

    public static boolean[][] getBooleanArray(Boolean[][] array) {
        if (array == null) {
            return null;
        }
        boolean[][] result = new boolean[array.length][];
        for (int i = 0; i < array.length; i++) {
            result[i] = getBooleanArray(array[i]);
        }
        return result;
    }

    public static short[] getShortArray(Short[] array) {
        if (array == null) {
            return null;
        }
        short[] result = new short[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i] != null ? array[i] : 0;
        }
        return result;
    }

    public static short[][] getShortArray(Short[][] array) {
        if (array == null) {
            return null;
        }
        short[][] result = new short[array.length][];
        for (int i = 0; i < array.length; i++) {
            result[i] = getShortArray(array[i]);
        }
        return result;
    }

    public static long[] getLongArray(Long[] array) {
        if (array == null) {
            return null;
        }
        long[] result = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i] != null ? array[i] : 0;
        }
        return result;
    }

    public static long[][] getLongArray(Long[][] array) {
        if (array == null) {
            return null;
        }
        long[][] result = new long[array.length][];
        for (int i = 0; i < array.length; i++) {
            result[i] = getLongArray(array[i]);
        }
        return result;
    }

    public static byte[] getByteArray(Byte[] array) {
        if (array == null) {
            return null;
        }
        byte[] result = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i] != null ? array[i] : 0;
        }
        return result;
    }

    public static byte[][] getByteArray(Byte[][] array) {
        if (array == null) {
            return null;
        }
        byte[][] result = new byte[array.length][];
        for (int i = 0; i < array.length; i++) {
            result[i] = getByteArray(array[i]);
        }
        return result;
    }

    /**
     * Each row is cloned, so changing the copy's rows never reaches the source; null rows stay
     * null.
     */
    public static int[][] copyOfArray(int[][] array) {
        int[][] result = new int[array.length][];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i] != null ? array[i].clone() : null;
        }
        return result;
    }

    /**
     * Same row-by-row clone as the int version: rows are independent and null rows stay null.
     */
    public static byte[][] copyOfArray(byte[][] array) {
        byte[][] result = new byte[array.length][];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i] != null ? array[i].clone() : null;
        }
        return result;
    }

}
