/*
 * Applies a plan count edit from PlanCountTableModel to the selected rule's link for one zone,
 * sending or deleting that link through the broker. afterRun calls setCountersOpen(false) only
 * when something changed.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.CounterZoneLinkItem;
import gts.common.zones.Zone;

class SetPlanCountThread extends GThread {
	private boolean changed;
	final Zone zone;
	final Object value;
	final PlanCountTableModel model;

	SetPlanCountThread(PlanCountTableModel model, Zone zone, Object value) {
		this.model = model;
		this.zone = zone;
		this.value = value;
		super();
	}

	public void run() {
		super.run();
		CounterZoneLinkItem zoneItem = this.model.selectedRule.findZoneLink(this.zone.id);
		if (zoneItem == null) {
			zoneItem = new CounterZoneLinkItem(this.model.selectedRule.id, this.zone.id);
		}

		int planCount = 0;
		// Null or non-integer input counts as 0. For example, "12" gives 12, but "" or "abc" gives
		// 0, which clears the link.
		if (this.value != null) {
			try {
				planCount = Integer.parseInt(this.value.toString());
			} catch (NumberFormatException e) {
				;
			}
		}

		if (zoneItem.planCount != planCount) {
			zoneItem.planCount = planCount;
			// A positive count adds the link to the rule and sends it. A count of 0 or less
			// removes the link only if its id is nonzero.
			if (zoneItem.planCount > 0) {
				this.model.selectedRule.getZoneLinks().add(zoneItem);
				this.model.panel.monitor.getMonitor().getBroker().send(zoneItem.toMessage());
				this.changed = true;
			} else if (zoneItem.id != 0) {
				this.model.selectedRule.getZoneLinks().remove(zoneItem);
				this.model.panel.monitor.getMonitor().getBroker().deleteZoneLink(zoneItem.id);
				this.changed = true;
			}
		}

	}

	public void afterRun() {
		super.afterRun();
		if (this.changed) {
			this.model.panel.monitor.setCountersOpen(false);
		}

	}
}
