package app.monitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

 /* package private */ class SortedListMap extends HashMap {
	final MainMonitorPanel monitor;

	SortedListMap(MainMonitorPanel monitor) {
		super();
		this.monitor = monitor;
	}

	// only lists are stored; they are sorted and a change restarts tracking
	@Override
	public Object put(Object key, Object value) {
		// Non-list values are dropped without changing the map, and the call returns null.
		if (value != null && !(value instanceof List)) {
			return null;
		}
		if (value != null) {
			// The caller's list is sorted in place, so its elements must be mutually comparable.
			Collections.sort((List) value);
		}
		Object oldValue = super.put(key, value);
		// Putting an equal list does not restart tracking.
		if (monitor.trackingThread != null && (oldValue == null || value == null || !oldValue.equals(value))) {
			monitor.trackingThread.start();
		}
		return oldValue;
	}
}
