package gts.monitor.reports;

import gts.client.swing.GThread;
import gts.common.device.Device;

import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Adds one device tab per Device in the list. Other entries and nulls are skipped. Afterwards the
 * strip is shown and the last tab selected.
 */
class ReportLoadThread extends GThread {

	final Object items;
	final Date fromDate;
	final Date toDate;
	final ReportsTabPanel owner;

	ReportLoadThread(final ReportsTabPanel panel, final Object o, final Date date, final Date date2) {
		// fields are set before the thread base class is constructed
		this.owner = panel;
		this.items = o;
		this.fromDate = date;
		this.toDate = date2;
		super();
	}

	public void run() {
		super.run();
		if (this.items != null && this.items instanceof List) {
			final List list = (List) this.items;
			for (final Object next : list) {
				if (next != null && next instanceof Device) {
					this.owner.addDeviceTab(this.fromDate, this.toDate, (Device) next);
				}
			}
			// Selecting the last tab shows the last device that was added; queued on Swing's
			// thread after the tabs.
			SwingUtilities.invokeLater(() -> {
				this.owner.tabs.setVisible(!this.owner.tabs3.isEmpty());
				this.owner.tabs.setSelectedIndex(this.owner.tabs.getTabCount() - 1);
			});
		}
	}

}
