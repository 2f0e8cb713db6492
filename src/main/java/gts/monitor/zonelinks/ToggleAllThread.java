/*
 * Toggles every zone in the filtered table: all checked becomes all unchecked, any other mix
 * becomes all checked, then the panel repaints and the dialog's count label updates.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.Zone;

class ToggleAllThread extends GThread {
	final MonitorTablePanel owner;

	ToggleAllThread(MonitorTablePanel owner) {
		this.owner = owner;
		super();
	}
	
	
	@Override
	public void run() {
		super.run();

		int on = 0;
		int off = 0;
		
		Object[] objs = owner.getModel().getFilteredDataList().toArray();
		for (int i = 0; i < objs.length; i++) {
			if (((Zone)objs[i]).isChecked()) {
				on++;
			}
			else {
				off++;
			}
		}
		
		// Uncheck everything only when all rows are already checked
		boolean val;
		// Example: three rows with two checked give on=2, off=1, so all become checked; an empty
		// list gives true but changes nothing.
		if (on > 0 && off == 0) {
			val = false;
		}
		else {
			val = true;
		}
		
		for (int i = 0; i < objs.length; i++) {
			((Zone)objs[i]).setChecked(val);
		}
		
		owner.repaint();
		owner.dialog.updateCountLabel();
	}
	
	
	@Override
	public void afterRun() {
		super.afterRun();
		owner.repaint();
	}
}
