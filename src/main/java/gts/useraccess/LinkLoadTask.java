/*
 * Loads the device's user links in the background. It fetches every link for owner.device through
 * owner.client, indexes the links by user id into a fresh map, and makes that map the new
 * owner.linkMap. It then splits owner.deviceUsers into users with and without a link, and passes
 * each list to one of the panel's two tables. Settings are refreshed last, only when present.
 */
package gts.useraccess;

import gts.broker.users.BUserDeviceLink;
import gts.common.account.DeviceLinkSnapshot;
import gts.common.catalog2.UserNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LinkLoadTask extends LoaderTask {
    final DeviceAccessUsersPanel owner;

    LinkLoadTask(DeviceAccessUsersPanel parent) {
        this.owner = parent;
        super(parent);
    }

    public void run() {
        super.run();

        List<UserNode> unlinked = new ArrayList<UserNode>();
        List<UserNode> linked = new ArrayList<UserNode>();

        Map linkMap = new HashMap();

        BUserDeviceLink[] links = owner.client.getUserDeviceLinks(0, owner.device.getId());

        // A null or empty result leaves the map empty, so every user lands in the unlinked list.
        if (links != null && links.length > 0) {
            for (int i = 0; i < links.length; i++) {
                DeviceLinkSnapshot link = new DeviceLinkSnapshot(links[i]);
                // A later link with the same user id overwrites an earlier one in the map.
                linkMap.put(link.getUserId(), link);
            }
        }

        owner.linkMap = linkMap;

        for (UserNode user : (List<UserNode>) owner.deviceUsers) {
            if (owner.linkMap.get(user.getId()) == null) {
                unlinked.add(user);
            } else {
                linked.add(user);
            }
        }

        owner.linkedUsersTable.getModel().fireTableDataChanged(unlinked);
        owner.unlinkedUsersTable.getModel().fireTableDataChanged(linked);

        if (owner.settings != null) {
            owner.settings.refresh(false, true, true);
        }
    }

}
