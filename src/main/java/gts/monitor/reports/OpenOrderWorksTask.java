/*
 * Passes the given work ids to the inherited reopen call; the constructor stores ids before
 * super() and then calls start().
 */
package gts.monitor.reports;

import gts.broker.BMessage;
import gts.common.AppBrokerConnection;

import java.util.List;

/**
 * Reopens the closed works of the selected order.
 */
class OpenOrderWorksTask extends AgroWorkTask {
	final List ids;

	OpenOrderWorksTask(AgroOrderWorkReportPanel panel, List ids) {
		this.ids = ids;
		super(panel);
		start();
	}

	@Override
	protected BMessage send(AppBrokerConnection broker) {
		return reopen(broker, ids);
	}
}
