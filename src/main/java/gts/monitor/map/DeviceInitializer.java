/*
 * Turns the owner layer's pending devices into wired, added markers, skipping any device whose id
 * already has one in markersById. Paint buffering stays on while this runs. The finally block
 * always clears refreshPending and turns buffering off.
 */
package gts.monitor.map;

import gts.common.device.Device;

import java.util.Iterator;
import java.util.logging.Level;

class DeviceInitializer implements Runnable {
	final MapMarkersLayer owner;
	
	DeviceInitializer(final MapMarkersLayer owner) { 
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.setPaintBuffer(true);
			// This early return still passes through finally.
			if(owner.pendingDevices.isEmpty()) return;
			Iterator iter = owner.pendingDevices.iterator();
			while(iter.hasNext()) {
				Device device = (Device) iter.next();
	        	AlertMarker oldMarker = (AlertMarker) owner.markersById.get(device.getId());
				if(oldMarker != null) continue;
                	AlertMarker marker = new MapContainer(this, device);
				marker.setCursor(owner.cursorHandIndex);
				marker.addMouseListener(owner);
	            marker.addPropertyChangeListener(owner);
				owner.add(marker);
				owner.syncMarker(device, marker);
			}
		} catch (Exception e) {
        	// An exception stops the loop, and finally then clears the remaining pending devices.
        	MapMarkersLayer.LOGGER.log(Level.WARNING, ".initializerRunner Error: ", e);
	    } finally {
			// Pending devices are cleared and needsRepaint is reset only when the list still has
			// entries.
			if(!owner.pendingDevices.isEmpty()) {
				owner.pendingDevices.clear();
				owner.needsRepaint = false;
			}
			owner.refreshPending = false;
			owner.setPaintBuffer(false);
		}		
	}

}
