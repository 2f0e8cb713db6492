/*
 * Rebuilds the shared menuDeviceTree for the current selection and shows it over the panel's
 * table. It first resets items 0 to 20 to a base state: items 0 to 2 are visible but disabled,
 * items 3 to 19 are hidden and item 20 is visible. It then enables or reveals items by checking
 * static permission arrays on AdminPanel. The branch is chosen by the type of the first selected
 * table row, or by the selected tree node when no row is selected. For device, user and
 * NamedItemData rows it also refills the move and copy submenus with items whose action command
 * ends in a target id and whose action listener is the panel.
 */
package gts.useraccess;

import gts.client.swing.GMenuItem;
import gts.client.swing.gtable.GTablePopupTriggerListenerInterface;
import gts.client.swing.gtree.GTreeNodeData;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.AllEntriesData;
import gts.common.catalog2.CategoryNode;
import gts.common.catalog2.DeviceInfoNode;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.catalog2.LocalizedLabelNodeA;
import gts.common.catalog2.LocalizedLabelNodeC;
import gts.common.catalog2.LocalizedLabelNodeD;
import gts.common.catalog2.NamedItemData;
import gts.common.catalog2.RecordNode;
import gts.common.catalog2.UserNode;

import java.awt.event.MouseEvent;
import java.util.List;

class TreePopupMenuListener implements GTablePopupTriggerListenerInterface {

    final AdminPanel panel;

    TreePopupMenuListener(AdminPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean popupTrigger(MouseEvent mouseEvent) {
        // The reset is needed because the menu is shared with other handlers and keeps its state
        // between popups. Many of the branches below only switch items on, so without the reset,
        // items from an earlier selection would linger.
        panel.menuDeviceTree.getComponent(0).setVisible(true);
        panel.menuDeviceTree.getComponent(0).setEnabled(false);
        panel.menuDeviceTree.getComponent(1).setVisible(true);
        panel.menuDeviceTree.getComponent(1).setEnabled(false);
        panel.menuDeviceTree.getComponent(2).setVisible(true);
        panel.menuDeviceTree.getComponent(2).setEnabled(false);
        panel.menuDeviceTree.getComponent(3).setVisible(false);
        panel.menuDeviceTree.getComponent(4).setVisible(false);
        panel.menuDeviceTree.getComponent(4).setEnabled(false);
        panel.menuDeviceTree.getComponent(5).setVisible(false);
        panel.menuDeviceTree.getComponent(6).setVisible(false);
        panel.menuDeviceTree.getComponent(6).setEnabled(false);
        panel.menuDeviceTree.getComponent(7).setVisible(false);
        panel.menuDeviceTree.getComponent(8).setVisible(false);
        panel.menuDeviceTree.getComponent(8).setEnabled(false);
        panel.menuDeviceTree.getComponent(9).setVisible(false);
        panel.menuDeviceTree.getComponent(9).setEnabled(false);
        panel.menuDeviceTree.getComponent(10).setVisible(false);
        panel.menuDeviceTree.getComponent(11).setVisible(false);
        panel.menuDeviceTree.getComponent(11).setEnabled(false);
        panel.menuDeviceTree.getComponent(12).setVisible(false);
        panel.menuDeviceTree.getComponent(13).setVisible(false);
        panel.menuDeviceTree.getComponent(13).setEnabled(false);
        panel.menuDeviceTree.getComponent(14).setVisible(false);
        panel.menuDeviceTree.getComponent(15).setVisible(false);
        panel.menuDeviceTree.getComponent(15).setEnabled(false);
        panel.menuDeviceTree.getComponent(16).setVisible(false);
        panel.menuDeviceTree.getComponent(17).setVisible(false);
        panel.menuDeviceTree.getComponent(17).setEnabled(false);
        panel.menuDeviceTree.getComponent(18).setVisible(false);
        panel.menuDeviceTree.getComponent(18).setEnabled(false);
        panel.menuDeviceTree.getComponent(19).setVisible(false);
        panel.menuDeviceTree.getComponent(19).setEnabled(false);
        // Item 20 stays visible for every selection, unlike in HideAllPopupListener, which hides
        // it.
        panel.menuDeviceTree.getComponent(20).setVisible(true);
        // Only the type of selectedNodes[0] picks the branch, whatever the other selected rows
        // are. The length of the array matters only to choose between items 8 and 9 for devices.
        GTreeNodeData[] selectedNodes = panel.getSelectedData(panel.table);
        // A null or empty array, or a null first entry, counts as no row selected. In that case
        // only item 0 can become enabled, based on the tree node.
        if (selectedNodes == null || selectedNodes.length <= 0 || selectedNodes[0] == null) {
            // nothing selected in the table: the state depends on the selected tree node
            AdminTreeNode selectedNode = (AdminTreeNode) panel.tree.getLastSelectedPathComponent();
            // With no tree node selected, or a node of any type not listed, item 0 keeps the
            // disabled state from the reset.
            if (selectedNode == null) {
                // no tree node selected either: item 0 stays disabled
            } else if (selectedNode.data instanceof LocalizedLabelNodeC) {
                // A permission value above 0 counts as granted. In the tree-node branches, index 0
                // of each array gates item 0. In the row branches, indexes 1 and 2 gate items 1
                // and 2.
                panel.menuDeviceTree.getComponent(0).setEnabled(AdminPanel.permRootAdd[0] > 0);
            } else if (selectedNode.data instanceof LocalizedLabelNodeA) {
                panel.menuDeviceTree.getComponent(0).setEnabled(AdminPanel.permGroupDevice[0] > 0);
            } else if (selectedNode.data instanceof DeviceInfoNode) {
                panel.menuDeviceTree.getComponent(0).setEnabled(AdminPanel.permUserLink[0] > 0);
            } else if (selectedNode.data instanceof LocalizedLabelNodeD) {
                panel.menuDeviceTree.getComponent(0).setEnabled(AdminPanel.permUserGroup[0] > 0);
            } else if (selectedNode.data instanceof AllEntriesData) {
                panel.menuDeviceTree.getComponent(0).setEnabled(AdminPanel.permBxScreen[0] > 0);
            }
        } else {
            // RecordNode and CategoryNode rows set only items 0 to 2, from the same arrays, and
            // reveal nothing else.
            if (selectedNodes[0] instanceof RecordNode) {
                panel.menuDeviceTree.getComponent(0).setEnabled(AdminPanel.permRootAdd[0] > 0);
                panel.menuDeviceTree.getComponent(1).setEnabled(AdminPanel.permBillingEdit[1] > 0);
                panel.menuDeviceTree.getComponent(2).setEnabled(AdminPanel.permBillingEdit[2] > 0);
            } else if (selectedNodes[0] instanceof CategoryNode) {
                panel.menuDeviceTree.getComponent(0).setEnabled(AdminPanel.permRootAdd[0] > 0);
                panel.menuDeviceTree.getComponent(1).setEnabled(AdminPanel.permBillingEdit[1] > 0);
                panel.menuDeviceTree.getComponent(2).setEnabled(AdminPanel.permBillingEdit[2] > 0);
            } else if (selectedNodes[0] instanceof DeviceTrackNode) {
                // For a device row, item 0 and items 5 and 6 follow the group-device permission,
                // while items 1 and 2 follow the device permission.
                panel.menuDeviceTree.getComponent(0).setEnabled(AdminPanel.permGroupDevice[0] > 0);
                panel.menuDeviceTree.getComponent(1).setEnabled(AdminPanel.permDevice[1] > 0);
                panel.menuDeviceTree.getComponent(2).setEnabled(AdminPanel.permDevice[2] > 0);
                // Items 3 and 4 are shown, and 4 enabled, for device, user and NamedItemData rows
                // alike.
                panel.menuDeviceTree.getComponent(3).setVisible(true);
                panel.menuDeviceTree.getComponent(4).setVisible(true);
                panel.menuDeviceTree.getComponent(4).setEnabled(true);
                panel.menuDeviceTree.getComponent(5).setVisible(AdminPanel.permGroupDevice[0] > 0);
                panel.menuDeviceTree.getComponent(6).setVisible(AdminPanel.permGroupDevice[0] > 0);
                panel.menuDeviceTree.getComponent(6).setEnabled(AdminPanel.permGroupDevice[0] > 0);
                // Everything inside this block needs index 1 of the device permission. Without it,
                // items 7 to 11, 14 and 15 stay hidden, and the move submenus are not rebuilt.
                if (AdminPanel.permDevice[1] > 0) {
                    panel.menuDeviceTree.getComponent(7).setVisible(true);
                    // A single selected device shows item 8, enabled. Two or more show item 9
                    // instead, which is enabled only when the role check below passes.
                    if (selectedNodes.length == 1) {
                        panel.menuDeviceTree.getComponent(8).setVisible(true);
                        panel.menuDeviceTree.getComponent(8).setEnabled(true);
                    } else {
                        // parentNode is the user that owns the selected tree node, and it is
                        // looked up only for a ROOT session whose id is not 1. For a
                        // LocalizedLabelNodeA that user is the parent tree node, and for a
                        // DeviceInfoNode it is the grandparent, resolved through usersMap.
                        UserNode parentNode = null;
                        AdminTreeNode selectedNode = (AdminTreeNode) panel.tree.getLastSelectedPathComponent();
                        GTreeNodeData selectedData = selectedNode.data;
                        if (panel.broker.getSession().getId() != 1 && panel.broker.getSession().getType() == RoleType.ROOT) {
                            if (selectedData instanceof LocalizedLabelNodeA) {
                                parentNode = (UserNode) panel.usersMap.get(((AdminTreeNode) selectedNode.getParent()).data.getId());
                            } else if (selectedData instanceof DeviceInfoNode) {
                                parentNode = (UserNode) panel.usersMap.get(((AdminTreeNode) selectedNode.getParent().getParent()).data.getId());
                            }
                        }
                        panel.menuDeviceTree.getComponent(9).setVisible(true);
                        // Item 9 is enabled for a ROOT session whose id is 1, or when no owner was
                        // found, the owner's parent is this session, or the owner has
                        // adm_managers_edit. A MANAGER session needs adm_devices_edit. For
                        // example, ROOT session 5 with an owner whose parent is 5 passes, but ROOT
                        // session 5 with owner parent 7 and no flag leaves item 9 disabled.
                        if (panel.broker.getSession().getType() == RoleType.ROOT && (panel.broker.getSession().getId() == 1 || parentNode == null || parentNode.getInfo().getParentId() == panel.broker.getSession().getId() || parentNode.getInfo().getFlag("adm_managers_edit")) || panel.broker.getSession().getType() == RoleType.MANAGER && panel.broker.getSession().getFlag("adm_devices_edit")) {
                            panel.menuDeviceTree.getComponent(9).setEnabled(true);
                        }
                    }
                    panel.menuDeviceTree.getComponent(10).setVisible(true);
                    panel.menuDeviceTree.getComponent(11).setVisible(true);
                    panel.menuDeviceTree.getComponent(11).setEnabled(true);
                    panel.menuDeviceTree.getComponent(14).setVisible(true);
                    panel.menuDeviceTree.getComponent(15).setVisible(true);
                    panel.menuDeviceTree.getComponent(15).setEnabled(true);
                    // Each submenu is cleared before it is refilled so that items from an earlier
                    // popup do not pile up. Each new group item is also added to
                    // panel.groupMoveItems.
                    panel.menuGroupMoveTo.removeAll();
                    for (GTreeNodeData groupData : (List<GTreeNodeData>) panel.deviceGroupsList) {
                        DeviceInfoNode groupNode = (DeviceInfoNode) groupData;
                        DeviceTrackNode deviceNode = (DeviceTrackNode) selectedNodes[0];
                        // Only groups owned by the manager of the first selected device are
                        // offered. For example, a device with manager 12 lists just the groups
                        // whose owner user id is 12.
                        if (groupNode.getGroup().getUserId() == deviceNode.getDevice().getManagerId()) {
                            GMenuItem menuItem = new GMenuItem(groupData.getName());
                            // The command carries the target id after a dash, for example
                            // ACTION_GROUP_MOVE_TO-42 for group 42, and the panel, as action
                            // listener, reacts to it.
                            menuItem.setActionCommand("ACTION_GROUP_MOVE_TO-" + groupData.getId());
                            menuItem.addActionListener(panel);
                            panel.groupMoveItems.add(menuItem);
                            panel.menuGroupMoveTo.add(menuItem);
                        }
                    }
                    // An empty submenu gets one disabled placeholder labelled with UI string 14,
                    // so it never opens blank.
                    if (panel.menuGroupMoveTo.getMenuComponentCount() == 0) {
                        GMenuItem itemEmpty = new GMenuItem(UIManager.getStrings().get(14));
                        itemEmpty.setEnabled(false);
                        panel.menuGroupMoveTo.add(itemEmpty);
                    }
                    panel.menuDeviceMoveTo.removeAll();
                    RoleSnapshot currentUser = panel.broker.getSession();
                    // With no session, no users are offered and only the placeholder is added.
                    if (currentUser != null) {
                        for (GTreeNodeData userData : (List<GTreeNodeData>) panel.usersList) {
                            // Skips the user who already manages the device. It offers users whose
                            // parent is the current session, and for sessions other than id 1 also
                            // any user with adm_managers_edit. For example, session 1 sees only
                            // its direct children.
                            if (((UserNode) userData).getId() == ((DeviceTrackNode) selectedNodes[0]).getDevice().getManagerId()) continue;
                            if (((UserNode) userData).getInfo().getParentId() == currentUser.getId() || currentUser.getId() != 1 && ((UserNode) userData).getInfo().getFlag("adm_managers_edit")) {
                                GMenuItem menuItem = new GMenuItem(userData.getName());
                                menuItem.setActionCommand("ACTION_DEVICE_MOVE-" + userData.getId());
                                menuItem.addActionListener(panel);
                                panel.menuDeviceMoveTo.add(menuItem);
                            }
                        }
                    }
                    if (panel.menuDeviceMoveTo.getMenuComponentCount() == 0) {
                        GMenuItem itemEmpty = new GMenuItem(UIManager.getStrings().get(14));
                        itemEmpty.setEnabled(false);
                        panel.menuDeviceMoveTo.add(itemEmpty);
                    }
                }
            } else if (selectedNodes[0] instanceof UserNode) {
                // User rows mirror device rows, using the user-group permission for items 0, 5 and
                // 6 and the user-permission array for items 1 and 2.
                panel.menuDeviceTree.getComponent(0).setEnabled(AdminPanel.permUserGroup[0] > 0);
                panel.menuDeviceTree.getComponent(1).setEnabled(AdminPanel.permUserPerm[1] > 0);
                panel.menuDeviceTree.getComponent(2).setEnabled(AdminPanel.permUserPerm[2] > 0);
                panel.menuDeviceTree.getComponent(3).setVisible(true);
                panel.menuDeviceTree.getComponent(4).setVisible(true);
                panel.menuDeviceTree.getComponent(4).setEnabled(true);
                panel.menuDeviceTree.getComponent(5).setVisible(AdminPanel.permUserGroup[0] > 0);
                panel.menuDeviceTree.getComponent(6).setVisible(AdminPanel.permUserGroup[0] > 0);
                panel.menuDeviceTree.getComponent(6).setEnabled(AdminPanel.permUserGroup[0] > 0);
                // Items 12 and 13 and the user move submenu need index 1 of the user permission.
                // Without it they stay hidden and the submenu is left as it was.
                if (AdminPanel.permUserPerm[1] > 0) {
                    panel.menuDeviceTree.getComponent(12).setVisible(true);
                    panel.menuDeviceTree.getComponent(13).setVisible(true);
                    panel.menuDeviceTree.getComponent(13).setEnabled(true);
                    panel.menuUserMoveTo.removeAll();
                    RoleSnapshot currentUser = panel.broker.getSession();
                    if (currentUser != null) {
                        for (GTreeNodeData userData : (List<GTreeNodeData>) panel.usersList) {
                            // Skips the selected user's current parent, so a user is never offered
                            // the place it already sits. The remaining rule is the same as for
                            // devices.
                            if (((UserNode) userData).getId() == ((UserNode) selectedNodes[0]).getInfo().getParentId()) continue;
                            if (((UserNode) userData).getInfo().getParentId() == currentUser.getId() || currentUser.getId() != 1 && ((UserNode) userData).getInfo().getFlag("adm_managers_edit")) {
                                GMenuItem menuItem = new GMenuItem(userData.getName());
                                menuItem.setActionCommand("ACTION_USER_MOVE-" + userData.getId());
                                menuItem.addActionListener(panel);
                                panel.menuUserMoveTo.add(menuItem);
                            }
                        }
                    }
                    if (panel.menuUserMoveTo.getMenuComponentCount() == 0) {
                        GMenuItem itemEmpty = new GMenuItem(UIManager.getStrings().get(14));
                        itemEmpty.setEnabled(false);
                        panel.menuUserMoveTo.add(itemEmpty);
                    }
                }
            } else if (selectedNodes[0] instanceof NamedItemData) {
                GTreeNodeData selectedData = selectedNodes[0];
                // NamedItemData rows use the two bx permission arrays for items 0 to 2. Items 16
                // to 19 are then shown and enabled with no further permission check.
                panel.menuDeviceTree.getComponent(0).setEnabled(AdminPanel.permBxScreen[0] > 0);
                panel.menuDeviceTree.getComponent(1).setEnabled(AdminPanel.permBx[1] > 0);
                panel.menuDeviceTree.getComponent(2).setEnabled(AdminPanel.permBx[2] > 0);
                panel.menuDeviceTree.getComponent(3).setVisible(true);
                panel.menuDeviceTree.getComponent(4).setVisible(true);
                panel.menuDeviceTree.getComponent(4).setEnabled(true);
                panel.menuDeviceTree.getComponent(16).setVisible(true);
                panel.menuDeviceTree.getComponent(17).setVisible(true);
                panel.menuDeviceTree.getComponent(17).setEnabled(true);
                panel.menuDeviceTree.getComponent(18).setVisible(true);
                panel.menuDeviceTree.getComponent(18).setEnabled(true);
                panel.menuDeviceTree.getComponent(19).setVisible(true);
                panel.menuDeviceTree.getComponent(19).setEnabled(true);
                panel.menuBxScreenCopy2.removeAll();
                for (GTreeNodeData data : (List<GTreeNodeData>) panel.bxList) {
                    // Screen-setting copy targets are every other entry of bxList with the same
                    // item type. The entry with the selected id is excluded, so an item is never a
                    // copy target for itself.
                    if (selectedData.getId() != data.getId() && (((NamedItemData) selectedData).getItem().type == ((NamedItemData) data).getItem().type)) {
                        GMenuItem menuItem = new GMenuItem(data.getName());
                        menuItem.setActionCommand("ACTION_COPY_BX_SCREEN_SETTING-" + data.getId());
                        menuItem.addActionListener(panel);
                        panel.menuBxScreenCopy2.add(menuItem);
                    }
                }
                if (panel.menuBxScreenCopy2.getMenuComponentCount() == 0) {
                    GMenuItem itemEmpty = new GMenuItem(UIManager.getStrings().get(14));
                    itemEmpty.setEnabled(false);
                    panel.menuBxScreenCopy2.add(itemEmpty);
                }
                panel.menuBxPanelCopy2.removeAll();
                for (GTreeNodeData data : (List<GTreeNodeData>) panel.bxList) {
                    // Panel copy targets must also match the screen size exactly. For example, two
                    // items of the same type sized 800x480 and 800x600 are not offered to each
                    // other.
                    if (selectedData.getId() != data.getId() && (((NamedItemData) selectedData).getItem().type == ((NamedItemData) data).getItem().type) && (((NamedItemData) selectedData).getItem().screenWidth == ((NamedItemData) data).getItem().screenWidth) && (((NamedItemData) selectedData).getItem().screenHeight == ((NamedItemData) data).getItem().screenHeight)) {
                        GMenuItem menuItem = new GMenuItem(data.getName());
                        menuItem.setActionCommand("ACTION_COPY_BX_PANELS_AND_LABELS-" + data.getId());
                        menuItem.addActionListener(panel);
                        panel.menuBxPanelCopy2.add(menuItem);
                    }
                }
                if (panel.menuBxPanelCopy2.getMenuComponentCount() == 0) {
                    GMenuItem itemEmpty = new GMenuItem(UIManager.getStrings().get(14));
                    itemEmpty.setEnabled(false);
                    panel.menuBxPanelCopy2.add(itemEmpty);
                }
                panel.menuBxPanelNoLabelCopy2.removeAll();
                for (GTreeNodeData data : (List<GTreeNodeData>) panel.bxList) {
                    // Same filter as the panel copy above. Only the action command differs,
                    // marking a copy without labels.
                    if (selectedData.getId() != data.getId() && (((NamedItemData) selectedData).getItem().type == ((NamedItemData) data).getItem().type) && (((NamedItemData) selectedData).getItem().screenWidth == ((NamedItemData) data).getItem().screenWidth) && (((NamedItemData) selectedData).getItem().screenHeight == ((NamedItemData) data).getItem().screenHeight)) {
                        GMenuItem menuItem = new GMenuItem(data.getName());
                        menuItem.setActionCommand("ACTION_COPY_BX_PANELS_WITHOUT_LABELS-" + data.getId());
                        menuItem.addActionListener(panel);
                        panel.menuBxPanelNoLabelCopy2.add(menuItem);
                    }
                }
                if (panel.menuBxPanelNoLabelCopy2.getMenuComponentCount() == 0) {
                    GMenuItem itemEmpty = new GMenuItem(UIManager.getStrings().get(14));
                    itemEmpty.setEnabled(false);
                    panel.menuBxPanelNoLabelCopy2.add(itemEmpty);
                }
            }
        }
        // Shown over panel.table at the event's x and y plus 2 pixels, with those coordinates
        // taken as relative to the table.
        panel.menuDeviceTree.show(panel.table, mouseEvent.getX() + 2, mouseEvent.getY() + 2);
        // Reports the trigger as handled once the menu has been shown.
        return true;
    }
}
