/*
 * GThread task that saves a manager account from a UserAccountDialog. The dialog's controls are
 * disabled in beforeRun and re-enabled in afterRun. run builds a BManager from the snapshot plus
 * the dialog's name and password fields and saves it. On a TYPE_OK reply it updates either the
 * session or the cached snapshot, node and list, then reloads the tree and hides the dialog.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.users.BManager;
import gts.client.swing.GThread;
import gts.common.account.RoleSnapshot;
import gts.common.account.RoleType;
import gts.common.catalog2.UserNode;

import java.util.Collections;

class SaveManagerThread extends GThread {

    final UserAccountDialog dialog;
    final RoleSnapshot managerNode;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    SaveManagerThread(AdminPanel owner, UserAccountDialog dialog, RoleSnapshot ManagerNode, AdminTreeNode treeNode) {
        this.owner = owner;
        this.dialog = dialog;
        this.managerNode = ManagerNode;
        this.treeNode = treeNode;
        // super runs after the fields are assigned, so they are set during GThread's constructor.
        super();
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        dialog.disableControls();
    }

    @Override
    public void run() {
        super.run();
        BManager manager = managerNode.toManager();
        manager.name = dialog.getNameField().getText();
        // The password field returns a char array, which is turned into a String for the broker
        // object.
        manager.password = new String(dialog.getPasswordField().getPassword());
        BMessage bm = owner.broker.saveManager(manager);
        if (bm != null && bm.type == BMessage.TYPE_OK) {
            RoleSnapshot session = owner.broker.getSession();
            // A manager editing his own account only updates the session
            if (session != null && session.getType() == RoleType.MANAGER) {
                session.setName(manager.name);
                session.setPassword(manager.password);
                // No node list is passed on this path, unlike the other branch.
                owner.reloadTree(false, null, null, null);
            } else {
                // The snapshot takes the saved values before sorting, so the comparator orders
                // usersList by the new name.
                managerNode.loadFrom(manager);
                Collections.sort(owner.usersList, owner.getNodeComparator());
                // A snapshot still at id 0 is treated as new, and the reload picks the UserNode by
                // name; a manager saved as "North" is looked up with key "North".
                if (managerNode.getId() == 0) {
                    owner.reloadTree(true, new AdminTreeNode[]{treeNode}, UserNode.class, managerNode.getName());
                } else {
                    // For an existing manager the cached UserNode receives the updated snapshot,
                    // and the reload then shows the new name without selecting anything.
                    UserNode node = (UserNode) owner.usersMap.get(Integer.valueOf(managerNode.getId()));
                    if (node != null) {
                        node.setInfo(managerNode);
                    }
                    owner.reloadTree(false, new AdminTreeNode[]{treeNode}, null, null);
                }
            }
            dialog.hideDialog();
        }
    }

    @Override
    public void afterRun() {
        super.afterRun();
        dialog.enableControls();
    }
}
