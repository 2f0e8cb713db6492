/*
 * Three zone shape kinds: none, circle or polygon.
 */
package gts.monitor.map;

public enum ZoneShape {
        NONE, CIRCLE, POLYGON
}
