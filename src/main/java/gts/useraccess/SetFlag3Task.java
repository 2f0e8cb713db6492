/*
 * Writes the checkbox value from column 7 into setting index 3 of each selected user's existing
 * device link. Each changed link is sent through owner.client, and the panel's lists are refreshed
 * after the run.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;
import gts.common.catalog2.UserNode;

import java.util.List;

class SetFlag3Task extends LoaderTask {
    final UserLinkTableModel parent;
    final List linked;
    final Object obj;

    SetFlag3Task(UserLinkTableModel parent, List linked, Object obj) {
        this.parent = parent;
        this.linked = linked;
        this.obj = obj;
        super(parent.owner);
    }

    public void run() {
        super.run();
        if (!linked.isEmpty()) {
            // Users are handled in selection order, with one update call per linked user rather
            // than a single batch.
            for (UserNode user : (List<UserNode>) linked) {
                DeviceLinkSnapshot link = (DeviceLinkSnapshot) parent.owner.linkMap.get(user.getId());
                if (link != null) {
                    link.setSetting((Boolean) obj, 3);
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
