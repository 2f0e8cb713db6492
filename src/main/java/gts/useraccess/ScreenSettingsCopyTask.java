/*
 * Background thread that copies the eight screen size, light level and screen-off fields from the
 * controller chosen by the action command onto the source node's controller. It then saves the
 * controller through the broker and reloads the parent branch.
 */
package gts.useraccess;

import gts.common.catalog2.NamedItemData;
import gts.common.config.ExtendedController;

import java.awt.event.ActionEvent;

class ScreenSettingsCopyTask extends Thread {

	final ActionEvent event;

	final NamedItemData source;

	final AdminTreeNode parent;

	final AdminPanel owner;

	ScreenSettingsCopyTask(final AdminPanel owner, final ActionEvent event, final NamedItemData source,
			final AdminTreeNode parent) {
		this.owner = owner;
		this.event = event;
		this.source = source;
		this.parent = parent;
	}

	@Override
	public void run() {
		// The id comes from the second dash-separated token of the action command, and an id
		// missing from controllerNodeMap skips both the copy and the save.
		NamedItemData src = owner.controllerNodeMap.get(Integer.valueOf(event.getActionCommand().split("-")[1]));
		if (src != null) {
			ExtendedController controller = source.getItem();
			// Only screen settings are copied; panels and every other controller field keep their
			// current values.
			controller.screenWidth = src.getItem().screenWidth;
			controller.screenHeight = src.getItem().screenHeight;
			controller.screenLevelLight = src.getItem().screenLevelLight;
			controller.screenLevelLightTime = src.getItem().screenLevelLightTime;
			controller.screenLevelLightTime0 = src.getItem().screenLevelLightTime0;
			controller.screenLevelLightTime1 = src.getItem().screenLevelLightTime1;
			controller.screenOffTime0 = src.getItem().screenOffTime0;
			controller.screenOffTime1 = src.getItem().screenOffTime1;
			
			owner.broker.saveBXController(controller.toController());
			
			owner.reloadTree(true, new AdminTreeNode[] { parent }, null, null);
		}
	}
}
