package gts.useraccess;

import gts.common.catalog2.NamedItemData;
import gts.common.config.ExtendedController;

import java.awt.event.ActionEvent;

/**
 * Copies panel layout from another controller but without its labels, then saves the source
 * controller.
 */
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
		// The id after the first dash picks the controller to copy from; an unknown id does
		// nothing.
		NamedItemData src = owner.controllerNodeMap.get(Integer.valueOf(event.getActionCommand().split("-")[1]));
		if (src != null) {
			ExtendedController bxController0 = source.getItem();
			// The clone must come before clearing, so the other controller keeps its own labels
			// and label data.
			bxController0.panel1 = src.getItem().panel1.clone();
			bxController0.panel1.bxLabels.clear();
			bxController0.panel1.bxLabelsData.clear();
			bxController0.panel1Show = src.getItem().panel1Show;
			bxController0.panel1ShowWithoutData = src.getItem().panel1ShowWithoutData;
			bxController0.panel1ShowTimeout = src.getItem().panel1ShowTimeout;

			bxController0.panel2 = src.getItem().panel2.clone();
			bxController0.panel2.bxLabels.clear();
			bxController0.panel2.bxLabelsData.clear();
			bxController0.panel2Show = src.getItem().panel2Show;
			bxController0.panel2ShowWithoutData = src.getItem().panel2ShowWithoutData;
			bxController0.panel2ShowTimeout = src.getItem().panel2ShowTimeout;

			bxController0.panel3 = src.getItem().panel3.clone();
			bxController0.panel3.bxLabels.clear();
			bxController0.panel3.bxLabelsData.clear();
			bxController0.panel3Show = src.getItem().panel3Show;
			bxController0.panel3ShowWithoutData = src.getItem().panel3ShowWithoutData;
			bxController0.panel3ShowTimeout = src.getItem().panel3ShowTimeout;

			bxController0.panel4 = src.getItem().panel4.clone();
			bxController0.panel4.bxLabels.clear();
			bxController0.panel4.bxLabelsData.clear();
			bxController0.panel4Show = src.getItem().panel4Show;
			bxController0.panel4ShowWithoutData = src.getItem().panel4ShowWithoutData;
			bxController0.panel4ShowTimeout = src.getItem().panel4ShowTimeout;

			// The back panel is cleared of labels and tickers rather than label data.
			bxController0.panelBack = src.getItem().panelBack.clone();
			bxController0.panelBack.bxLabels.clear();
			bxController0.panelBack.bxLabelsTickers.clear();
			
			// The source item is changed in place before saving, so it keeps the cleared panels
			// even if the save fails.
			owner.broker.saveBXController(bxController0.toController());
			
			// The parent is reloaded so the tree shows the saved settings.
			owner.reloadTree(true, new AdminTreeNode[] { parent }, null, null);
		}
	}
}
