/*
 * Sends one edited rule's link message through the broker; any reply type other than 1 restores
 * the rule from its pre-edit copy, and setEventsOpen(false) is called either way.
 */
package gts.monitor.zonelinks;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.zones.DeviceRef;

class RuleSaveThread extends GThread {

	final DeviceRef rule, originalRule;
	final RuleTableModel owner;
	
	RuleSaveThread(RuleTableModel owner, DeviceRef rule, DeviceRef originalRule) {
		this.owner = owner;
		this.rule = rule;
		this.originalRule = originalRule;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		BMessage message = owner.owner.owner.getMonitor().getBroker().send(rule.createLinkMessage());
        if(message.type != 1) {
        	rule.assignFrom(originalRule);	
        }
        owner.owner.owner.setEventsOpen(false);
	}
}
