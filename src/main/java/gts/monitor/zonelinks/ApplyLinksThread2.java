/*
 * Sends a profile's device link changes to the broker. run removes the given links by their ids,
 * then sends one BZonesProfileDeviceLinks message that links the given devices to the panel's
 * profile. beforeRun shows the loader on the panel's tab and afterRun hides it, each only when a
 * tab is set. ZonesProfileDevicesLinksPanel.actionPerformed builds both lists from a device
 * selection diff.
 */
package gts.monitor.zonelinks;

import gts.broker.zones.BZonesProfileDeviceLinks;
import gts.client.swing.GThread;
import gts.common.device.Device;
import gts.common.zones.DeviceRef;

import java.util.List;

class ApplyLinksThread2 extends GThread{
//	 Fields
	final List<DeviceRef> removeLinks;
	final List<Device> addDevices;
	final ZonesProfileDevicesLinksPanel panel;
//	 Constructors
	ApplyLinksThread2(ZonesProfileDevicesLinksPanel panel, List<DeviceRef> removeLinks, List<Device> addDevices){

        this.panel = panel;
        this.removeLinks = removeLinks;
        this.addDevices = addDevices;
        super();
    }

    @Override
    public void beforeRun(){
    	super.beforeRun();

    	if(panel.tab != null) panel.tab.setVisibleGLoader(true);
    }

    @Override
    public void run(){
    	super.run();

		// An empty list skips its message, so an unchanged selection sends no link message, but
		// setEventsOpen(false) still runs.
		if(!removeLinks.isEmpty()){
			int[] ids = new int[removeLinks.size()];
			for(int i = 0; i < removeLinks.size(); i++) ids[i] = removeLinks.get(i).id;
			panel.owner.getMonitor().getBroker().removeDeviceLinks(ids);
		};
		if(!addDevices.isEmpty()){
			int[] ids = new int[addDevices.size()];
			for(int i = 0; i < addDevices.size(); i++) ids[i] = addDevices.get(i).getId();
			panel.owner.getMonitor().getBroker().send(new BZonesProfileDeviceLinks(panel.profile.id, ids));
		};
		panel.owner.setEventsOpen(false);
    }

    @Override
    public void afterRun(){
    	super.afterRun();

    	if(panel.tab != null) panel.tab.setVisibleGLoader(false);
    }
}
