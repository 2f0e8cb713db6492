/*
 * Task that deletes one order through the panel's broker and reloads the panel, showing the tab's
 * loader while it works.
 */
package gts.monitor.agro;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroOrder;

class DeleteOrderThread extends GThread {
	final AgroOrder order;
	final AgroOrdersPanel2 panel;

	DeleteOrderThread(AgroOrdersPanel2 panel, AgroOrder order) {
		this.panel = panel;
		this.order = order;
		super();
	}

	@Override
	public void run() {
		super.run();
		if(panel.tab != null)
			panel.tab.setVisibleGLoader(true);
		try {
			panel.broker.deleteOrder(order.id);
			panel.reload(false, true);
		} finally {
			if(panel.tab != null)
				panel.tab.setVisibleGLoader(false);
		}
	}
}
