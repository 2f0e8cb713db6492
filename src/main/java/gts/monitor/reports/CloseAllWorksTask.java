package gts.monitor.reports;

import gts.broker.BMessage;
import gts.common.AppBrokerConnection;

import java.util.List;

/**
 * Closes the selected work and the other listed works of its order.
 */
class CloseAllWorksTask extends AgroWorkTask {
	final List works;

	CloseAllWorksTask(AgroOrderWorkReportPanel panel, List works) {
		this.works = works;
		super(panel);
		// Started from the constructor once works is assigned; constructing the task sends the
		// requests.
		start();
	}

	@Override
	protected BMessage send(AppBrokerConnection broker) {
		return sendAll(broker, works);
	}
}
