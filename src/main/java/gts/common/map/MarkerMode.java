/*
 * Integer codes for a marker mode: none, primary or secondary.
 */
package gts.common.map;

public class MarkerMode {
    public static final int MODE_NONE = 0;
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
}
