/*
 * Deletes an alarm rule on the broker by its id, then calls setCountersOpen(false). The tab's
 * loader shows meanwhile, and the finally block hides it even if the delete throws.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.AlarmRule;

class RemoveRuleThread extends GThread {
	final AlarmRule alarmRule;
	final CountersPanel panel;

	RemoveRuleThread(CountersPanel panel, AlarmRule alarmRule) {
		this.panel = panel;
		this.alarmRule = alarmRule;
		super();
	}

	public void run() {
		super.run();
		if (panel.tab != null) {
			panel.tab.setVisibleGLoader(true);
		}

		try {
			panel.monitor.getMonitor().getBroker().deleteRule(alarmRule.id);
			panel.monitor.setCountersOpen(false);
		} finally {
			if (panel.tab != null) {
				panel.tab.setVisibleGLoader(false);
			}
		}
	}
}
