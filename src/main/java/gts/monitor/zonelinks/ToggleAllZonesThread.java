/*
 * Toggles the check marks of all zones in a ZoneTable's filtered list on a GThread and repaints
 * the table in afterRun. When every zone is already checked, all become unchecked; in any other
 * case, mixed ones included, all become checked.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.zones.Zone;

class ToggleAllZonesThread extends GThread
{
	final ZoneTable owner;
	
	ToggleAllZonesThread(ZoneTable owner)
		{
		
		this.owner = owner;
		super();
		}
	
	//=========================================================================================
	
	public void run()
		{
		super.run(); 
		
		int i = 0;
		int checked = 0;
		int unchecked = 0;
		Object[] zones = owner.getModel().getFilteredDataList().toArray();
		
		for (i=0; i<zones.length; i++)
			{
			if (((Zone)zones[i]).isChecked())
				checked++;
			else
				unchecked++;
			}
		
		boolean state = true;
		// For example, 3 checked and 0 unchecked gives false, while 2 checked and 3 unchecked
		// keeps true and the final loop checks all five.
		if (checked > 0 && unchecked == 0)
			state = false;
		
		if (state && checked == 0)
			{
			// This branch covers the case where none are checked; setting checked to -1 makes the
			// final loop skip. With an empty list neither loop changes anything.
			for (i=0; i<zones.length; i++)
				{
				((Zone)zones[i]).setChecked(true);
				checked = -1;
				}
			}
				
		if (checked >= 0)
			{
			for (i=0; i<zones.length; i++)
				((Zone)zones[i]).setChecked(state);
			}
		}
	
	//=========================================================================================
	
	public void afterRun()
		{
		super.afterRun();
		owner.repaint();
		}
	
	//=========================================================================================
	
	}
