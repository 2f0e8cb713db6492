package gts.monitor.reports;

import gts.broker.BMessage;
import gts.broker.agro.BAgroOrderWorkClose;
import gts.common.AppBrokerConnection;

/**
 * Closes one work of report 24 with the area typed by the user.
 */
class CloseWorkTask extends AgroWorkTask {
	final BAgroOrderWorkClose work;

	CloseWorkTask(AgroOrderWorkReportPanel panel, BAgroOrderWorkClose work) {
		this.work = work;
		super(panel);
		// Started from the constructor once work is set, so construction sends the close.
		start();
	}

	@Override
	protected BMessage send(AppBrokerConnection broker) {
		return failed(broker.send(work));
	}
}
