/*
 * Loads history for every device of one group over a fixed time span. The group id is taken from
 * the action command, and each matching device's history is loaded with a TrackStyleListener
 * created for that device.
 */
package app.monitor;

import gts.client.swing.GThread;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class HistoryQueryThread extends GThread {
    final ActionEvent event;
    final Date from;
    final Date to;
    final DeviceSelector owner;

    HistoryQueryThread(DeviceSelector deviceSelector, ActionEvent event, Date from, Date to) {
        owner = deviceSelector;
        this.event = event;
        this.from = from;
        this.to = to;
        super();
    }

    public void run() {
        super.run();
        // the group id follows the dash in the action command
        DeviceGroup group = owner.monitor.getDevices().getGroup(Integer.parseInt(event.getActionCommand().split("-")[1]));
        // An unknown group, or group id 0, loads nothing.
        if (group == null || group.getId() == 0) {
            return;
        }

        List<Device> devices = new ArrayList<Device>();
        // The device list is iterated as a copy, so changes to the monitor's collection during
        // loading do not affect this loop.
        devices.addAll(owner.monitor.getDevices());
        for (int index = 0; index < devices.size(); ++index) {
            Device device = devices.get(index);
            if (device.getGroup() == null || device.getGroup().getId() != group.getId()) {
                continue;
            }

            // A new listener is made for each device and passed to loadHistory with the from and
            // to dates.
            TrackStyleListener listener = new TrackStyleListener(this, device);
            owner.monitor.loadHistory(device, from, to, listener, true, true);
        }
    }

    public void afterRun() {
        super.afterRun();
    }
}
