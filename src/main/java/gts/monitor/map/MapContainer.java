/*
 * Device marker built by DeviceInitializer, with the runner's owner layer listening to property
 * changes on both labels. The trail is added to that layer.
 */
package gts.monitor.map;

import gts.common.device.Device;

//Device marker created by the DeviceInitializer
class MapContainer extends AlertMarker 
{
	final DeviceInitializer runner;
	
	MapContainer(final DeviceInitializer runner, Device device) {
		// Set before super(device) because that constructor calls createMarker, which reads
		// runner.
		this.runner = runner;
		super(device);
	}
	
	@Override
	protected MapMarkerLabel createMarker() {
		MapMarkerLabel ret = new BrokerDataAdapter(this, this);
		ret.addPropertyChangeListener(runner.owner);
		return ret;
	}

    @Override
    protected MarkerLabel createTrail() {
    	MarkerLabel trail = new DismissablePopup(this, runner.owner.monitor, this, true);
    	trail.setActive(true);
    	runner.owner.add(trail);
    	trail.addPropertyChangeListener(runner.owner);
		return trail;
	}

}
