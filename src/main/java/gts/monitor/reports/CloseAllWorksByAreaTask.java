package gts.monitor.reports;

import gts.broker.BMessage;
import gts.common.AppBrokerConnection;

import java.util.List;

/**
 * Closes all listed works, each with its share of the area typed by the user.
 */
class CloseAllWorksByAreaTask extends AgroWorkTask {
	final List works;

	CloseAllWorksByAreaTask(AgroOrderWorkReportPanel panel, List works) {
		this.works = works;
		super(panel);
		// Started from the constructor after works is set, so creating the task sends the
		// requests.
		start();
	}

	@Override
	protected BMessage send(AppBrokerConnection broker) {
		return sendAll(broker, works);
	}
}
