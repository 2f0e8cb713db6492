/*
 * Callbacks notified with each value added to or removed from a source.
 */
package gts.common;

public interface ValueListener {

    void onValueAdded(Object value);

    void onValueRemoved(Object value);
}
