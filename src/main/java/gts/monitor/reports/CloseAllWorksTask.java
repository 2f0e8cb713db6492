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
		super(panel);
		this.works = works;
		start();
	}

	@Override
	protected BMessage send(AppBrokerConnection broker) {
		return sendAll(broker, works);
	}
}
