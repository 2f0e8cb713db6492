/*
 * Sends the zone's broker form to saveZone on a GThread run. afterRun then clears the editor's
 * zoneUpdateTimer and the zones control's busy flag.
 */
package gts.monitor.map;

import gts.client.swing.GThread;
import gts.common.zones.Zone;

class ZoneSaveThread extends GThread {

		final Zone zone;
		final MapZoneEditor owner;
		
		ZoneSaveThread(MapZoneEditor owner_, int period, Zone zone_) {
			this.owner = owner_;
			this.zone = zone_;
			super(period);
		}
		
		@Override
		public void run() {
			super.run();
			this.owner.monitor.getBroker().saveZone(this.zone.getBrokerZone());
		}

		@Override
		public void afterRun() {
			super.afterRun();
			this.owner.zoneUpdateTimer = null;
			this.owner.monitor.getZonesControl().setBusy(false);
		}
	}
