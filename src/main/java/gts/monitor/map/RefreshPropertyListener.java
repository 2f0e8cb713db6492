/*
 * Copies the Boolean value of PROP_MAP_LAYER_REFRESH events into a shared AtomicBoolean. Events
 * with other names or with non-Boolean values leave the flag unchanged.
 */
package gts.monitor.map;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.atomic.AtomicBoolean;

class RefreshPropertyListener implements PropertyChangeListener {
	final MapCompositePanel panel;
	/**
	 * Supplied by the caller and shared, so other threads see each set without extra locking.
	 */
	final AtomicBoolean refreshFlag;

	RefreshPropertyListener(MapCompositePanel panel_, AtomicBoolean refreshFlag_) {
		this.panel = panel_;
		this.refreshFlag = refreshFlag_;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("PROP_MAP_LAYER_REFRESH")
				&& evt.getNewValue() != null
				&& evt.getNewValue() instanceof Boolean) {

			this.refreshFlag.set((Boolean) evt.getNewValue());
		}
	}
}
