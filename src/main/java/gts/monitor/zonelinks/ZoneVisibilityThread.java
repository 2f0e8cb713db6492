/*
 * Toggles visibility of every profile in the table's filtered list, then repaints the table and
 * the map's zones layer. All are hidden only when every one is already visible; e.g. 3 visible and
 * 1 hidden makes all 4 visible.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;

class ZoneVisibilityThread extends GThread {

	final ZonesProfilesListTable owner;
	
	ZoneVisibilityThread(ZonesProfilesListTable owner) {
		this.owner = owner;
		super();
	}
	
	@Override
	public void run() {
		super.run();
		int countV = 0;
		int countI = 0;
		Object[] zones = owner.getModel().getFilteredDataList().toArray();
		for(int i=0; i < zones.length; i++) {
			gts.common.zones.ZonesProfile zone = (gts.common.zones.ZonesProfile)zones[i];
			if(zone.isVisible()) countV++; else countI++;
		}
		boolean value = true;
		if(countV > 0 && countI == 0) value = false;
		for(int i=0; i < zones.length; i++) {
			gts.common.zones.ZonesProfile zone = (gts.common.zones.ZonesProfile)zones[i];
			zone.setVisible(value);
		}
	}
	
	@Override
	public void afterRun() {
		super.afterRun();
		owner.repaint();
		owner.owner.getMonitor().getMapPanel().getZonesLayer().repaint();
	}
}
