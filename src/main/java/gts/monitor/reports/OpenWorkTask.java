/*
 * Reopens one work through AgroWorkTask's reopen call, calling start() from its constructor.
 */
package gts.monitor.reports;

import gts.broker.BMessage;
import gts.common.AppBrokerConnection;
import gts.common.agrocache.AgroOrderItem;

import java.util.Collections;

/**
 * Reopens one closed work of report 24.
 */
class OpenWorkTask extends AgroWorkTask {
	final AgroOrderItem item;

	OpenWorkTask(AgroOrderWorkReportPanel panel, AgroOrderItem item) {
		this.item = item;
		super(panel);
		start();
	}

	@Override
	protected BMessage send(AppBrokerConnection broker) {
		// The item's id is wrapped in a one-element list, so the same list-based reopen serves a
		// single work.
		return reopen(broker, Collections.singletonList(Integer.valueOf(item.id)));
	}
}
