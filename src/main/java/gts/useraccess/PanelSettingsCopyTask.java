/*
 * Background thread that copies the four numbered panels and the back panel from another
 * controller onto the source node's controller. The source controller is chosen by the id in the
 * action command. Afterwards the controller is saved through the broker and the parent branch is
 * reloaded.
 */
package gts.useraccess;

import gts.common.catalog2.NamedItemData;
import gts.common.config.ExtendedController;

import java.awt.event.ActionEvent;

class PanelSettingsCopyTask extends Thread {

	final ActionEvent event;

	final NamedItemData source;

	final AdminTreeNode parent;

	final AdminPanel owner;

	PanelSettingsCopyTask(final AdminPanel owner, final ActionEvent event, final NamedItemData source,
			final AdminTreeNode parent) {
		this.owner = owner;
		this.event = event;
		this.source = source;
		this.parent = parent;
	}

	@Override
	public void run() {
		// The id is the second dash-separated token of the action command. An id not in
		// controllerNodeMap leaves everything unchanged and saves nothing.
		NamedItemData src = owner.controllerNodeMap.get(Integer.valueOf(event.getActionCommand().split("-")[1]));
		if (src != null) {
			// The copied settings are written into the object returned by source.getItem(), which
			// is then converted and saved.
			ExtendedController controller = source.getItem();
			// Each panel object is cloned, while its Show, ShowWithoutData and ShowTimeout fields
			// are assigned directly.
			controller.panel1 = src.getItem().panel1.clone();
			controller.panel1Show = src.getItem().panel1Show;
			controller.panel1ShowWithoutData = src.getItem().panel1ShowWithoutData;
			controller.panel1ShowTimeout = src.getItem().panel1ShowTimeout;

			controller.panel2 = src.getItem().panel2.clone();
			controller.panel2Show = src.getItem().panel2Show;
			controller.panel2ShowWithoutData = src.getItem().panel2ShowWithoutData;
			controller.panel2ShowTimeout = src.getItem().panel2ShowTimeout;

			controller.panel3 = src.getItem().panel3.clone();
			controller.panel3Show = src.getItem().panel3Show;
			controller.panel3ShowWithoutData = src.getItem().panel3ShowWithoutData;
			controller.panel3ShowTimeout = src.getItem().panel3ShowTimeout;

			controller.panel4 = src.getItem().panel4.clone();
			controller.panel4Show = src.getItem().panel4Show;
			controller.panel4ShowWithoutData = src.getItem().panel4ShowWithoutData;
			controller.panel4ShowTimeout = src.getItem().panel4ShowTimeout;

			// Only the back panel itself is cloned here; no show or timeout fields are copied for
			// it.
			controller.panelBack = src.getItem().panelBack.clone();
			
			// Saving comes before the reload, so the reloaded branch can reflect the new settings.
			owner.broker.saveBXController(controller.toController());
			
			owner.reloadTree(true, new AdminTreeNode[] { parent }, null, null);
		}
	}
}
