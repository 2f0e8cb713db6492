package gts.monitor.reports;

import gts.broker.BMessage;
import gts.broker.agro.BAgroOrderWorkCloseAreaSpecified;
import gts.common.AppBrokerConnection;
import gts.common.agrocache.AgroOrderItem;

/**
 * Changes the area recorded for a closed work of report 24; on success the row's work shows the
 * new area at once.
 */
class CloseAreaSpecifiedTask extends AgroWorkTask {
	final BAgroOrderWorkCloseAreaSpecified params;
	final AgroOrderItem item;

	CloseAreaSpecifiedTask(AgroOrderWorkReportPanel panel, BAgroOrderWorkCloseAreaSpecified params, AgroOrderItem item) {
		this.params = params;
		this.item = item;
		super(panel);
		// The thread starts only after params and item are assigned.
		start();
	}

	@Override
	protected BMessage send(AppBrokerConnection broker) {
		BMessage error = failed(broker.send(params));
		if (error == null) {
			// Updated only after the server accepted the change, so a failure leaves the old area
			// in the row.
			item.closeAreaSpecified = params.areaSpecified;
		}
		return error;
	}
}
