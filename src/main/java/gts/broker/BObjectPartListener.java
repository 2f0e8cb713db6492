/*
 * Callback handed each BObjectPart once that part has been loaded.
 */
package gts.broker;

public interface BObjectPartListener {

    void loaded(BObjectPart part);

}
