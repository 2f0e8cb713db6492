/*
 * Sets the payment price typed into column 13 on every selected user that has a device link. Each
 * updated link is sent through owner.client, and the panel's lists are refreshed afterwards.
 */
package gts.useraccess;

import gts.common.account.DeviceLinkSnapshot;
import gts.common.catalog2.UserNode;

import java.util.List;

class SetDoubleTask extends LoaderTask {
    final UserLinkTableModel parent;
    final List linked;
    final Object obj;

    SetDoubleTask(UserLinkTableModel parent, List linked, Object obj) {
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
                    try {
                        // The text is parsed again for each user. Input such as "12,5" or "abc"
                        // throws, so that link is neither changed nor sent, and because the value
                        // is shared, no user is updated.
                        link.setPaymentPrice(Double.parseDouble(obj.toString()));
                        parent.owner.client.updateUserDeviceLink(link.toDeviceLink());
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
            }
        }
    }

    public void afterRun() {
        super.afterRun();
        parent.owner.refreshLists();
    }

}
