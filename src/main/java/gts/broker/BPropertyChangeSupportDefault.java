/*
 * Implements the listener contract by delegating to one java.beans.PropertyChangeSupport. Every
 * method first checks whether that support exists, so a remove, clear or fire before the first add
 * returns at once.
 */
package gts.broker;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The support is created with the first listener; null listeners are ignored, and nothing is fired
 * while there is no listener.
 */
public class BPropertyChangeSupportDefault implements BPropertyChangeSupport {

    private static final long serialVersionUID = 0L;

    private PropertyChangeSupport propertyChangeSupport;

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null || propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public void clearPropertyChangeListeners() {
        if (propertyChangeSupport == null) {
            return;
        }
        // Loops over the array returned by getPropertyChangeListeners, so removing listeners
        // during the loop does not disturb the iteration.
        for (PropertyChangeListener listener : propertyChangeSupport.getPropertyChangeListeners()) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (propertyChangeSupport == null) {
            return;
        }
        // PropertyChangeSupport itself skips the event when oldValue and newValue are equal and
        // not null.
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

}
