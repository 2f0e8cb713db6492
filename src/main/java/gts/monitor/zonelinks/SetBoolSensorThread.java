/*
 * Applies a sensor choice from DeviceBindingTableModel to the selected rule's link for one device.
 * It finds or creates the link, then either adds and sends it or removes and deletes it. afterRun
 * calls setCountersOpen(false) only if something changed.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GThread;
import gts.common.device.DeviceSensor;
import gts.common.zones.CounterDeviceLinkItem;
import gts.common.zones.DeviceRef;

class SetBoolSensorThread extends GThread {
	private boolean changed;
	final DeviceRef item;
	final DeviceSensor option;
	final DeviceBindingTableModel model;

	SetBoolSensorThread(DeviceBindingTableModel model, DeviceRef item, DeviceSensor option) {
		this.model = model;
		this.item = item;
		this.option = option;
		super();
	}

	public void run() {
		super.run();
		CounterDeviceLinkItem deviceItem = this.model.selectedRule.findDeviceLink(this.item.id);
		if (deviceItem == null) {
			deviceItem = new CounterDeviceLinkItem(this.model.selectedRule.id, this.item.id);
		}

		// A choice equal to the stored sensor number does nothing. A number above 0 is stored and
		// sent, while 0 or less clears the link.
		if (deviceItem.internalNumberBoolSensor != this.option.internalNumber) {
			deviceItem.internalNumberBoolSensor = (short) this.option.internalNumber;
			if (deviceItem.internalNumberBoolSensor > 0) {
				synchronized (this.model.selectedRule.getDeviceLinks()) {
					this.model.selectedRule.getDeviceLinks().add(deviceItem);
				}

				this.model.panel.monitor.getMonitor().getBroker().send(deviceItem.toMessage());
				this.changed = true;
			} else if (deviceItem.id != 0) {
				synchronized (this.model.selectedRule.getDeviceLinks()) {
					this.model.selectedRule.getDeviceLinks().remove(deviceItem);
				}

				this.model.panel.monitor.getMonitor().getBroker().deleteDeviceLink(deviceItem.id);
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
