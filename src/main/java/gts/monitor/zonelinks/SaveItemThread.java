/*
 * Sends one zone's broker form to the broker's saveZone on a GThread, then clears the host's busy
 * flag once that call returns.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.Zone;

class SaveItemThread extends GThread {
	final Zone zone;
	final EditableTableModel model;
	
	
	SaveItemThread(EditableTableModel model, Zone zone) {
		this.model = model;
		this.zone = zone;
		super();
	}
	

	@Override
	public void run() {
		super.run();
		model.owner.host.getMonitor().getBroker().saveZone(zone.getBrokerZone());
		model.owner.host.setBusy(false);
	}
}
