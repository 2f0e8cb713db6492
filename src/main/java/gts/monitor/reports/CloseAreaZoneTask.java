package gts.monitor.reports;

import gts.broker.BMessage;
import gts.broker.agro.BAgroOrderWorkClose;
import gts.common.AppBrokerConnection;

/**
 * Closes one work of report 24 with the area of its zone, as confirmed or changed by the user.
 */
class CloseAreaZoneTask extends AgroWorkTask {
	final BAgroOrderWorkClose work;

	CloseAreaZoneTask(AgroOrderWorkReportPanel panel, BAgroOrderWorkClose work) {
		this.work = work;
		super(panel);
		// Started from the constructor after work is set; creating the task sends it.
		start();
	}

	@Override
	protected BMessage send(AppBrokerConnection broker) {
		return failed(broker.send(work));
	}
}
