/*
 * Forwards each added or removed value to an optional ValueListener. Without a delegate, as after
 * the no-argument constructor, both callbacks do nothing; subclasses can set the protected
 * delegate.
 */
package gts.common;

public class DelegatingListener implements ValueListener {

    protected ValueListener delegate;

    public DelegatingListener() {

    }

    public DelegatingListener(ValueListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onValueAdded(Object value) {
        if (delegate != null) {
            delegate.onValueAdded(value);
        }
    }

    @Override
    public void onValueRemoved(Object value) {
        if (delegate != null) {
            delegate.onValueRemoved(value);
        }
    }

}
