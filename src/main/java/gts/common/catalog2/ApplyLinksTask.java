/*
 * Writes the panel's queued user-sensor link edits to the context in queue order, then asks the
 * panel to refresh. Controls are disabled in beforeRun and re-enabled in afterRun, around
 * LoaderThread's loader indicator. A link is saved with the selected user's id when the panel has
 * a user combo box, and on its own otherwise.
 */
package gts.common.catalog2;

import gts.broker.users.BUserSensorLink;

@SuppressWarnings("all")
class ApplyLinksTask extends LoaderThread {
	final DeviceSensorsEditDialogPanel panel;
	ApplyLinksTask(DeviceSensorsEditDialogPanel owner, int timeout) {
		this.panel = owner;
		super(owner, timeout);
	}
	@Override
	public void beforeRun() {
		super.beforeRun();
		panel.disableControls();
	}
	@Override
	public void run() {
		super.run();
		while (!panel.pendingUserLinks.isEmpty()) {
			BUserSensorLink link = null;
			link = (BUserSensorLink) panel.pendingUserLinks.remove(0);
			// A stored link (positive id) with all four notice flags cleared is never saved; it
			// takes this branch and reaches neither save call below.
			if (link.id > 0 && !link.noticeEmailEventPopupOn && !link.noticeEmailEventPopupOff &&
				!link.noticePushEventPopupOn && !link.noticePushEventPopupOff)
			{
				// When the stored link has type 1, every later queued entry with the same id is
				// removed too. The lock covers only this scan, not the outer loop.
				if (panel.context.findLinkById(link.id).type == 1) {
					synchronized (panel.pendingUserLinks) {
						for (int j = 0; j < panel.pendingUserLinks.size(); j++) {
							if (((BUserSensorLink) panel.pendingUserLinks.get(j)).id == link.id) {
								panel.pendingUserLinks.remove(j);
								j--;
							}
						}
					}
				}
			}
			else if (panel.userComboBox != null) {
				Object o =
					panel.userComboBox != null
					? panel.userComboBox.getSelectedItem() : null;
				// Saves only when a real user is selected. Id 0, or no UserNode, skips the save.
				if (o != null &&
					o instanceof UserNode && ((UserNode) o).getId() != 0)
				{
					panel.context.saveUserSensorLink(
						new Object[] {Integer.valueOf(((UserNode) o).getId()), link});
				}
			}
			else {
				panel.context.saveUserSensorLink(link);
			}
		}
		// Runs only after the queue is empty, so the refresh sees every save made above.
		panel.userLinkUpdateTimer = null;
		panel.refreshAsync(false, false, true, false);
	}
	@Override
	public void afterRun() {
		super.afterRun();
		panel.enableControls();
	}
}
