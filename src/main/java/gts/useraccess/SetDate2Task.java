/*
 * Applies an edited access-to date from column 10 to every selected user that already has a device
 * link. Each changed link is sent through owner.client.updateUserDeviceLink, and the panel's lists
 * are refreshed once the task finishes.
 */
package gts.useraccess;

import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.account.DeviceLinkSnapshot;
import gts.common.catalog2.UserNode;

import java.util.List;

class SetDate2Task extends LoaderTask {
    final UserLinkTableModel parent;
    final List linked;
    final Object obj;

    SetDate2Task(UserLinkTableModel parent, List linked, Object obj) {
        this.parent = parent;
        this.linked = linked;
        this.obj = obj;
        super(parent.owner);
    }

    public void run() {
        super.run();
        if (!linked.isEmpty()) {
            for (UserNode user : (List<UserNode>) linked) {
                DeviceLinkSnapshot link = (DeviceLinkSnapshot) parent.owner.linkMap.get(user.getId());
                if (link != null) {
                    // Any value that is not a GDateTimeComboBoxItem, such as null or a plain
                    // String, clears the date instead of setting it.
                    link.setAccessTo((obj != null && obj instanceof GDateTimeComboBoxItem) ? ((GDateTimeComboBoxItem) obj).getDate() : null);
                    parent.owner.client.updateUserDeviceLink(link.toDeviceLink());
                }
            }
        }
    }

    public void afterRun() {
        super.afterRun();
        parent.owner.refreshLists();
    }

}
