/*
 * Fetches the edited user's links and all groups from the session, then refreshes the panel.
 * groupsById receives every group for name lookups, the links table receives all links, and the
 * groups table receives the candidate groups.
 */
package gts.useraccess;

import gts.broker.agro.BAgroEquipmentGroup;
import gts.broker.users.BUserAgroEquipmentGroupLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReloadTask extends gts.useraccess.LoadingTask {
    final UserAgroEquipmentGroupsPanel panel;

    ReloadTask(final UserAgroEquipmentGroupsPanel task) {
        panel = task;
        super(task);
    }

    public void run() {
        super.run();

        List linksList = new ArrayList();
        // Keyed by agroEquipmentGroupId. If two links share a group id the later one wins in this
        // map, but both stay in linksList.
        Map links = new HashMap();
        BUserAgroEquipmentGroupLink[] list0 = panel.session.getUserAgroEquipmentGroupLinks(panel.user.getId());
        if ((list0 != null) && (list0.length > 0)) {
            linksList = CommonUtils.getList(list0);
            int le = list0.length;
            for (int i = 0; i < le; i++) {
                BUserAgroEquipmentGroupLink link = list0[i];
                links.put(Integer.valueOf(link.agroEquipmentGroupId), link);
            }
        }
        // Top-level groups not owned by the user and not yet linked to them
        List groupsList = new ArrayList();
        Map groups = new HashMap();
        BAgroEquipmentGroup[] list1 = panel.session.getAgroEquipmentGroups();
        if ((list1 != null) && (list1.length > 0)) {
            int le = list1.length;
            for (int i = 0; i < le; i++) {
                BAgroEquipmentGroup groups2 = list1[i];
                groups.put(Integer.valueOf(groups2.id), groups2);
                // For example, group 7 with parentId 0 owned by someone else is listed only if no
                // link has agroEquipmentGroupId 7.
                if ((groups2.parentId == 0) && (groups2.userId != panel.user.getId()) &&
                        (links.get(Integer.valueOf(groups2.id)) == null))
                    groupsList.add(groups2);
            }
        }
        // groupsById is replaced before the links table is refreshed, because LinksTableModel
        // reads it to resolve each row's group.
        panel.groupsById = groups;
        panel.groupsTable.getModel().fireTableDataChanged(groupsList);
        panel.linksTable.getModel().fireTableDataChanged(linksList);
    }
}
