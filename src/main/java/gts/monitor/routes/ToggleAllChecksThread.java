/*
 * Toggles the check state of all filtered zone rows from the header click, then repaints the table
 * in afterRun. If every row is already checked, all are unchecked; otherwise all are checked. An
 * empty table is left unchanged.
 */
package gts.monitor.routes;

import gts.client.swing.GThread;
import gts.common.routes.RouteZone;

class ToggleAllChecksThread extends GThread {

	ToggleAllChecksThread(RouteTable table) {
		this.table = table;
		super();
	}
	
	final RouteTable table;
	
	public void run() {
		
		super.run();
		
		boolean b = true;
		
		int totalChecked = 0;
		int totalUnchecked = 0;
		
		Object[] objs = table.getModel().getFilteredDataList().toArray();
		
		for (int i = 0; i < objs.length; i++) {
			RouteZone zone = (RouteZone)objs[i];
			if (zone.isChecked()) {
				totalChecked++;
			} else {
				totalUnchecked++;
			}
		}

		// b becomes false only when all rows are checked. The branch at 1006 covers the case where
		// none are checked, and c then skips the second loop. A mix of checked and unchecked rows
		// reaches the second loop with b true, so all are checked.
		if (totalChecked > 0 && totalUnchecked == 0) {
			b = false;
		}
		
		boolean c = true;
		
		if (b && totalChecked == 0) {
			
			for (int i = 0; i < objs.length; i++) {
				RouteZone zone = (RouteZone)objs[i];
				zone.setChecked(true);
				c = false;
			}
			
		}
		
		if (c) {
			for (int i = 0; i < objs.length; i++) {
				RouteZone zone = (RouteZone)objs[i];
				zone.setChecked(b);
			}
		}

	}
	
	public void afterRun() {
		super.afterRun();
		// Repainting in afterRun makes the new check states and the checked-row highlight visible.
		table.repaint();
	}

}
