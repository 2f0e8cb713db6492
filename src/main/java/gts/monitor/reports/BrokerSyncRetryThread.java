/*
 * Background task that calls the broker's deleteAgroOrderWorkClose for each id in the list and
 * then reloads the owning panel for its stored date range. The panel's loadingDepth is raised
 * before the run and lowered after it.
 */
package gts.monitor.reports;

import gts.broker.BMessage;
import gts.client.swing.GThread;

import java.util.List;

class BrokerSyncRetryThread extends GThread {
	
	final AgroOrderWorkReportPanel owner;
	final List brokerMessageIds;

	BrokerSyncRetryThread(AgroOrderWorkReportPanel owner, List brokerMessageIdsArr) {
		this.owner = owner;
		this.brokerMessageIds = brokerMessageIdsArr;
		super();
	}

	@Override
	public void beforeRun() {
		super.beforeRun();
		
		this.owner.loadingDepth++;
	}

	@Override
	public void run() {
		super.run();

		for(Integer bMId : (List<Integer>)this.brokerMessageIds) {
			BMessage brokerMsg = this.owner.getMonitor().getBroker().deleteAgroOrderWorkClose(bMId);

			// Stops at the first reply that is not OK; a null reply does not stop the loop.
			if(brokerMsg != null && brokerMsg.type != BMessage.TYPE_OK) {
				break;
			}
		}

		this.owner.load(this.owner.dateFrom, this.owner.dateTo, null);
	}

	@Override
	public void afterRun() {
		super.afterRun();
		
		this.owner.loadingDepth--;
	}
}
