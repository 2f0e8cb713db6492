/*
 * Measures a zone's area through the broker on a GThread and stores it rounded in the zone;
 * afterRun then clears the editor's zoneTask and, when the monitor mode is 2, refreshes the
 * current report.
 */
package gts.monitor.map;

import gts.client.swing.GThread;
import gts.common.zones.Zone;

import java.math.BigDecimal;
import java.math.RoundingMode;

class AreaCalcThread extends GThread {

		final Zone zone;
		final MapZoneEditor owner;
		
		AreaCalcThread(MapZoneEditor owner_,Zone zone_) {
			this.owner = owner_;
			this.zone = zone_;
			super();
		}

		@Override
		public void run() {
			super.run();
			
			BigDecimal A = new BigDecimal(0);
			
			int[][] coordinates = this.zone.getCoordinates();
				
			// The area is written only while the inherited thread field is alive and the zone has
			// coordinates; otherwise zone.area keeps its previous value.
			if (thread != null && thread.isAlive() && coordinates != null) {
				
				// Rounds half-up to two decimals, e.g. 12.345 becomes 12.35.
				A = new BigDecimal(this.owner.monitor.getBroker().measureArea(coordinates)).setScale(2, RoundingMode.HALF_UP);
						
				this.zone.area = A.doubleValue();
			}
		}
		
		@Override
		public void afterRun() {
			super.afterRun();
			
			this.owner.zoneTask = null;
			
			if (this.owner.monitor.getMode() == 2) {
				this.owner.monitor.getReportsPanel().refreshCurrentReport();
			}
		}
	}
