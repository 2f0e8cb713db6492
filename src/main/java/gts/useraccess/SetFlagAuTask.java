/*
 * Writes the column 11 checkbox value into the payment flag of every selected user's existing
 * device link. Each changed link is sent through owner.client, and the panel's lists are refreshed
 * after the run.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;
import gts.common.catalog2.UserNode;

import java.util.List;

class SetFlagAuTask extends LoaderTask {
    final UserLinkTableModel parent;
    final List linked;
    final Object obj;

    SetFlagAuTask(UserLinkTableModel parent, List linked, Object obj) {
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
                    // Turning this flag on makes isCellEditable open columns 12 to 14 for that row
                    // once the lists are refreshed.
                    link.setPayment((Boolean) obj);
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
