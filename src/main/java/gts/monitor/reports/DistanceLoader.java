/*
 * Uploads a crop device-id download through the broker on a GThread. When the broker answers OK,
 * it copies the new device id and the returned distance into one report row, then refreshes the
 * owning panel's table.
 */
package gts.monitor.reports;

import gts.broker.BMessage;
import gts.broker.agro.BAgroCropUploadDeviceIdDownload;
import gts.broker.reports.BReport30;
import gts.client.swing.GThread;

class DistanceLoader extends GThread {

	final Report30Panel owner;
	final BAgroCropUploadDeviceIdDownload download;
	final BReport30 report;

	DistanceLoader(Report30Panel owner, BAgroCropUploadDeviceIdDownload download, BReport30 report) {
		this.owner = owner;
		this.download = download;
		this.report = report;
		super();
	}

	@Override
	public void run() {
		super.run();
		BMessage message = owner.getMonitor().getBroker().uploadAgroCropDeviceId(download);
		// A null reply or any type other than TYPE_OK leaves the report row unchanged.
		if (message != null && message.type == BMessage.TYPE_OK) {
			report.deviceIdDownload = download.deviceIdDownload;
			try {
				// If the reply text is not a number, the old distance stays, but the device id has
				// already been updated.
				report.distance = Double.parseDouble(message.text);
			} catch (NumberFormatException ignore) {}
		}
	}

	@Override
	public void afterRun() {
		// Fires a full data-changed event on the owner's table model so the changed row is
		// redrawn.
		super.afterRun();
		owner.table.getModel().fireTableDataChanged();
	}

}
