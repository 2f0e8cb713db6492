/*
 * Sends the rule's broker counter while the dialog's controls are locked: beforeRun disables them,
 * run sends the counter, and afterRun re-enables them. Only a reply of type 1 updates the zone,
 * hides the dialog and closes the counters view. A null or other reply leaves the dialog open.
 */
package gts.monitor.zonelinks;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.zones.AlarmRule;

class CounterRequestThread extends GThread {
	
	final FormulaDialog dialog;
	final AlarmRule target;
	
	CounterRequestThread(FormulaDialog c, AlarmRule t) {
		dialog = c;
		target = t;
		super();
	}
	
	public void beforeRun() {
		super.beforeRun();
		dialog.disableControls();
	}
	
	public void run() {
		super.run();				
		BMessage message = dialog.host.getMonitor().getBroker().send(target.getBrokerCounter());
		if ((message != null) && (message.type == 1)) {						
			dialog.zone.update(target.getBrokerCounter());						
			dialog.hideDialog();
			dialog.host.setCountersOpen(false);
		}		
	}
	
	public void afterRun() {
		super.afterRun();
		dialog.enableControls();
	}
	
}
