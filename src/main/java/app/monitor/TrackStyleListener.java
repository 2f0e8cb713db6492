/*
 * Listener on a device's history data that counts loads in progress on the selector and styles the
 * track: each added value raises the counter and, while the track color still equals the template
 * color, picks a random color for both track and recorder; each removal lowers the counter and
 * shows a non-empty track.
 */
package app.monitor;

import gts.common.DelegatingListener;
import gts.common.device.Device;
import gts.common.history.HistoryTrack;

import java.awt.Color;
import java.util.Random;

class TrackStyleListener extends DelegatingListener {
	final Device device;
	final HistoryQueryThread owner;
	
	TrackStyleListener(HistoryQueryThread owner, Device device) {
		this.owner = owner;
		
		this.device = device;
	}
	
	@Override
	public void onValueAdded(Object value) {
		super.onValueAdded(value);
		
		owner.owner.loadingCounter++;
		// A track still drawn in the default style gets a random color
		if (device.getHistoryTrack().getLineStyle().getColor().equals(HistoryTrack.lineStyleTemplate.getColor())) {
			Random random = new Random();
			device.getHistoryTrack().setColorLineStyle(new Color(random.nextFloat(), random.nextFloat(), random.nextFloat()));
			device.getHistoryRecorder().setColorLineStyle(device.getHistoryTrack().getLineStyle().getColor());
			
			owner.owner.fireTableDataChanged();
		}
		owner.owner.trackerTable.repaint();
	}
	
	@Override
	public void onValueRemoved(Object value) {
		// The guard keeps the counter from dropping below zero when removals outnumber additions.
		if (owner.owner.loadingCounter > 0) {
			owner.owner.loadingCounter--;
		}
		owner.owner.trackerTable.repaint();
		super.onValueRemoved(value);
		if (!device.getHistoryTrack().getTrack().isEmpty()) {
			device.getHistoryTrack().setVisible(true);
			owner.owner.monitor.repaintHistoryTracks();
		}
	}	
}
