/*
 * Background thread that copies panel layouts from the controller named by the action command's id
 * onto the source node's controller, but leaves the copied panels without their label contents. It
 * then saves the controller through the broker and reloads the parent branch.
 */
package gts.useraccess;

import gts.common.catalog2.NamedItemData;
import gts.common.config.ExtendedController;

import java.awt.event.ActionEvent;

class PanelsClearCopyTask extends Thread {

	final ActionEvent event;

	final NamedItemData source;

	final AdminTreeNode parent;

	final AdminPanel owner;

	PanelsClearCopyTask(final AdminPanel owner, final ActionEvent event, final NamedItemData source,
			final AdminTreeNode parent) {
		this.owner = owner;
		this.event = event;
		this.source = source;
		this.parent = parent;
	}

	@Override
	public void run() {
		// The id is the second dash-separated token of the action command, and an unknown id makes
		// the whole task a no-op.
		NamedItemData src = owner.controllerNodeMap.get(Integer.valueOf(event.getActionCommand().split("-")[1]));
		if (src != null) {
			ExtendedController controller = source.getItem();
			// The clone is taken first and its label lists are cleared afterwards, so the show
			// flags and timeouts carry over while bxLabels and bxLabelsData end up empty.
			controller.panel1 = src.getItem().panel1.clone();
			controller.panel1.bxLabels.clear();
			controller.panel1.bxLabelsData.clear();
			controller.panel1Show = src.getItem().panel1Show;
			controller.panel1ShowWithoutData = src.getItem().panel1ShowWithoutData;
			controller.panel1ShowTimeout = src.getItem().panel1ShowTimeout;

			controller.panel2 = src.getItem().panel2.clone();
			controller.panel2.bxLabels.clear();
			controller.panel2.bxLabelsData.clear();
			controller.panel2Show = src.getItem().panel2Show;
			controller.panel2ShowWithoutData = src.getItem().panel2ShowWithoutData;
			controller.panel2ShowTimeout = src.getItem().panel2ShowTimeout;

			controller.panel3 = src.getItem().panel3.clone();
			controller.panel3.bxLabels.clear();
			controller.panel3.bxLabelsData.clear();
			controller.panel3Show = src.getItem().panel3Show;
			controller.panel3ShowWithoutData = src.getItem().panel3ShowWithoutData;
			controller.panel3ShowTimeout = src.getItem().panel3ShowTimeout;

			controller.panel4 = src.getItem().panel4.clone();
			controller.panel4.bxLabels.clear();
			controller.panel4.bxLabelsData.clear();
			controller.panel4Show = src.getItem().panel4Show;
			controller.panel4ShowWithoutData = src.getItem().panel4ShowWithoutData;
			controller.panel4ShowTimeout = src.getItem().panel4ShowTimeout;

			// For the back panel the cleared lists are bxLabels and bxLabelsTickers, not
			// bxLabelsData.
			controller.panelBack = src.getItem().panelBack.clone();
			controller.panelBack.bxLabels.clear();
			controller.panelBack.bxLabelsTickers.clear();
			
			// The save uses the controller after all five panels have been emptied, and the tree
			// reload comes last.
			owner.broker.saveBXController(controller.toController());
			
			owner.reloadTree(true, new AdminTreeNode[] { parent }, null, null);
		}
	}
}
