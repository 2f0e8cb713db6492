/*
 * Abstract map marker bound to one device, whose subclasses supply its marker label and a lazily
 * built trail label. Position changes go to the base marker first, then to whichever of the label
 * and trail exist. A dirty flag can be copied into a saved flag. Equality compares device ids,
 * either with another AlertMarker or with a Device directly.
 */
package gts.monitor.map;

import gts.common.device.Device;
import gts.common.map.MapMarker;

import java.awt.geom.Point2D;

public abstract class AlertMarker
	extends MapMarker
{
    
	private Device device;
	protected MapMarkerLabel marker;
	protected MarkerLabel trail;
    
	private boolean saved;
	private boolean dirty;
    
    public AlertMarker(Device device) {
    	this.device = device;
    	super();
    	// createMarker runs during construction, so a subclass override may only use fields that
    	// subclass sets before calling this constructor, as MapContainer does with its runner.
    	marker = createMarker();
    }
    
    protected abstract MapMarkerLabel createMarker();
    protected abstract MarkerLabel createTrail();
    public Device getDevice() { return device; }
    public MapMarkerLabel getMarker() { return marker; }
    public MarkerLabel getTrail() { return findTrail(false); }
    
    /**
     * The trail is built lazily and only when force is true, so getTrail never creates one. A new
     * trail takes the marker's current position, which setPosition hands on only when it changes.
     */
    public MarkerLabel findTrail(boolean force) {
    	if(trail == null && force) {
    		trail = createTrail();
    		trail.setGeoPosition(getPosition());
    	}
    	return trail;
    }
    
    
    public boolean isSaved() { return saved; }
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean value) { this.dirty = value; }
    /**
     * Copies dirty rather than setting true, so saving a clean marker leaves saved false; dirty
     * itself is not cleared.
     */
    public void save() { this.saved = dirty; }
    
    @Override
    public void setPosition(Point2D.Double position) {
        super.setPosition(position);
    	// marker is null until createMarker returns and trail until findTrail(true), so each gets
    	// the position only once it exists.
    	if(marker != null) marker.setPosition(position);
    	if(trail != null) trail.setGeoPosition(position);
    }

    @Override
    public boolean equals(Object o) {
    	// Matches either another AlertMarker or a Device by id, and is false whenever either
    	// side's device is null.
    	if(o == null || !(o instanceof AlertMarker || o instanceof Device)) return false;
    	if(o instanceof AlertMarker) {
	    	AlertMarker m = (AlertMarker) o;
	    	return device != null && m.getDevice() != null && device.getId() == m.getDevice().getId();
    	} else {
	    	Device d = (Device) o;
	    	return device != null && device.getId() == d.getId();    		
    	}
    }
}
