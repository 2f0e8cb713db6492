/*
 * Saves an order on a background thread. Controls are disabled before running, the order is sent
 * to the broker, and controls are re-enabled afterwards on every outcome. Only a reply of type 1
 * applies the change locally, closes the dialog, switches to tab 4 and reloads the context.
 */
package gts.monitor.agro;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.agrocache.AgroOrder;

class SaveTaskThread extends GThread {
	
	final AgroOrder operation;
	final AgroOrderEditPanel dialog;
	
	SaveTaskThread(final AgroOrderEditPanel dialog, final AgroOrder operation) {
		this.dialog = dialog;
		this.operation = operation;
		super();
	}

	public void beforeRun() {
		super.beforeRun();
		dialog.disableControls();
	}

	public void run() {
		super.run();
		final BMessage resultMessage = dialog.context.getBroker().sendRequest(operation.toBroker());
		if (resultMessage != null && resultMessage.type == 1) {
			// The local order is updated only after the broker reply is accepted, so a failed save
			// leaves the dialog open with its edits.
			dialog.order.update(operation);
			dialog.hideDialog();
			if (dialog.context.getOrderContext().getTabbedPane().getSelectedIndex() != 4) {
				dialog.context.getOrderContext().getTabbedPane().setSelectedIndex(4);
			}
			dialog.context.reload(false, true);
		}
	}
	
	public void afterRun() {
		super.afterRun();
		dialog.enableControls();
	}
	
}
