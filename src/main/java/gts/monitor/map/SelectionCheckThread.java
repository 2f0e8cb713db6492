package gts.monitor.map;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.zones.Zone;

// Removes the zone through the broker and clears the selection if it was the removed zone.
class SelectionCheckThread extends GThread {
	final Zone zone;
	final MapZoneEditor owner;

	SelectionCheckThread(MapZoneEditor owner_, Zone zone_) {
		this.owner = owner_;
		this.zone = zone_;
		super();
	}

	@Override
	public void run() {
		super.run();

		BMessage reply = this.owner.monitor.getBroker().deleteZones(this.zone.id);

		// The selection is cleared only when the reply type is 1 and the removed zone is the
		// selected one.
		if (reply != null && reply.type == 1) {
			if (this.owner.selectedZone != null && this.owner.selectedZone.id == this.zone.id) {
				this.owner.setSelectedZone(null);
			}
		}

		// The busy flag is cleared whatever the reply, including null.
		this.owner.monitor.getZonesControl().setBusy(false);
	}
}
