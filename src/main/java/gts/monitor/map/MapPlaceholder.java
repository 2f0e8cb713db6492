/*
 * Declares an empty class with no fields or methods.
 */
package gts.monitor.map;

class MapPlaceholder {
}
