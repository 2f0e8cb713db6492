/*
 * GThread task that saves a user account from a UserAccountDialog. The dialog's controls are
 * disabled in beforeRun and re-enabled in afterRun. run fills a BUser from the snapshot and the
 * dialog fields and saves it. On a TYPE_OK reply it updates the snapshot, resorts usersAll,
 * refreshes or selects the tree node and hides the dialog. On failure nothing is changed.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.users.BUser;
import gts.client.swing.GThread;
import gts.common.account.RoleSnapshot;
import gts.common.catalog2.UserNode;

import java.util.Collections;

class SaveUserThread extends GThread {

    final UserAccountDialog dialog;
    final RoleSnapshot userNode;
    final AdminTreeNode treeNode;
    final AdminPanel owner;

    SaveUserThread(AdminPanel owner, UserAccountDialog dialog, RoleSnapshot userNode, AdminTreeNode treeNode) {
        this.owner = owner;
        this.dialog = dialog;
        this.userNode = userNode;
        this.treeNode = treeNode;
        // The thread starts in GThread's constructor, so it is called after the fields are set.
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
        BUser user = userNode.toUser();
        user.name = dialog.getNameField().getText();
        user.password = new String(dialog.getPasswordField().getPassword());
        // fio is filled from the dialog's login field, and emails is taken as the raw text of the
        // email field.
        user.fio = dialog.getLoginField().getText();
        user.emails = dialog.getEmailField().getText();
        BMessage bm = owner.broker.saveUser(user);
        if (bm != null && bm.type == BMessage.TYPE_OK) {
            // The snapshot is updated before sorting, so usersAll is ordered by the saved name.
            userNode.loadFrom(user);
            Collections.sort(owner.usersAll, owner.getNodeComparator());
            // Id 0 marks a new user, so the reload picks its UserNode by name. An existing user
            // instead has its cached node refreshed and nothing selected.
            if (userNode.getId() == 0) {
                owner.reloadTree(true, new AdminTreeNode[]{treeNode}, UserNode.class, userNode.getName());
            } else {
                // The cached node may be missing from usersMap; in that case only the tree reload
                // runs.
                UserNode userInfoNode = (UserNode) owner.usersMap.get(Integer.valueOf(userNode.getId()));
                if (userInfoNode != null) {
                    userInfoNode.setInfo(userNode);
                }
                owner.reloadTree(false, new AdminTreeNode[]{treeNode}, null, null);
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
