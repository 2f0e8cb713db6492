/*
 * Hands a list of work ids to AgroWorkTask's reopen call; ids is set before super() and the
 * constructor then calls start().
 */
package gts.monitor.reports;

import gts.broker.BMessage;
import gts.common.AppBrokerConnection;

import java.util.List;

/**
 * Reopens all closed works shown in the table.
 */
class OpenAllWorksTask extends AgroWorkTask {
	final List ids;

	OpenAllWorksTask(AgroOrderWorkReportPanel panel, List ids) {
		this.ids = ids;
		super(panel);
		start();
	}

	@Override
	protected BMessage send(AppBrokerConnection broker) {
		return reopen(broker, ids);
	}
}
