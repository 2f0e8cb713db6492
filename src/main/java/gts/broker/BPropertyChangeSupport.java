/*
 * Contract for adding, removing and clearing property change listeners and for firing a named
 * property change to them.
 */
package gts.broker;

import java.beans.PropertyChangeListener;

public interface BPropertyChangeSupport {

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void clearPropertyChangeListeners();

    void firePropertyChange(String propertyName, Object oldValue, Object newValue);

}
