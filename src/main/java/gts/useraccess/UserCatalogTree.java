/*
 * Vehicle-group tree for the user-access screen that can be narrowed to one user chosen in
 * groupCombo. buildTreeRoot collects root groups from the shared catalog data and adds the groups
 * linked to the chosen user. It then sorts them and wraps each in a CategoryTreeNode under a new
 * root.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogVehicleGroupLink;
import gts.client.swing.gtree.GTreeNodeRoot;
import gts.common.AppBrokerConnection;
import gts.common.catalog.CatalogRefresher;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.catalog2.CategoryTreeNode;
import gts.common.catalog2.CatalogVehiclesPanel;
import gts.common.catalog2.UserNode;
import gts.common.catalog2.VehicleGroupNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class UserCatalogTree extends CatalogVehiclesPanel {
    final LinkTabsPanel owner;
    
    UserCatalogTree(
        LinkTabsPanel owner,
        AppBrokerConnection broker,
        CatalogRefresher refresher,
        List allUsers
    ) {
        this.owner = owner;
        super(broker, refresher, allUsers);
    }

    @Override
    protected GTreeNodeRoot buildTreeRoot() {
        // A missing combo, a selection that is not a UserNode or a UserNode with id 0 all leave
        // selectedUser null, which turns the user filter off so every root group is shown.
        Object selectedUserObject = groupCombo != null ? groupCombo.getSelectedItem() : null;
        UserNode selectedUser = null;
        if (
            selectedUserObject != null
            && selectedUserObject instanceof UserNode
            && ((UserNode)selectedUserObject).getId() != 0
        ) selectedUser = (UserNode)selectedUserObject;
        
        List list = new ArrayList();
        List<BUserCatalogVehicleGroupLink> ucvgLinks;
        // root groups, limited to the selected user's own groups when a user is selected
        for (
            CatalogVehicleGroup cvg :
            (List<CatalogVehicleGroup>)catalogData.getVehicleGroupList()
        ) {
            // A group counts as a root when parentId is 0 or equals its own id. With a user
            // selected, only roots whose userId is that user's id pass.
            if (
                (cvg.parentId == 0 || cvg.parentId == cvg.id)
                && (selectedUser == null
                    || cvg.userId == selectedUser.getId())
            )
                list.add(new VehicleGroupNode(cvg));
        }
        
        if (selectedUser != null) {
            // Groups linked to the user through the link map are also added, carrying their link,
            // whether or not they are roots. Link ids with no matching group are skipped.
            ucvgLinks = (List<BUserCatalogVehicleGroupLink>)catalogData.getUserVehicleGroupLinkMap().get(selectedUser.getId());
            if (ucvgLinks != null && !ucvgLinks.isEmpty()) {
                for (BUserCatalogVehicleGroupLink link : ucvgLinks) {
                    CatalogVehicleGroup group
                            = catalogData.getVehicleGroup(link.catalogVehicleGroupId);
                    if (group != null)
                        list.add(new VehicleGroupNode(group, link));
                }
            }
        }
        
        // Sorts by VehicleGroupNode's natural ordering, which fixes the order the children appear
        // in under the root.
        Collections.sort(list);
        
        GTreeNodeRoot root = new GTreeNodeRoot();
        
        for (VehicleGroupNode group : (List<VehicleGroupNode>)list) {
            root.insert(new CategoryTreeNode(root, group, catalogData));
        }
        return root;
    }
}
