/*
 * Saves one permission change on a link. It writes the key into the link's setting map and clears
 * dependent flags when a parent permission is turned off. It then sends the whole link to the
 * broker and reloads the panel afterwards.
 */
package gts.useraccess;

import gts.broker.users.BUserBXControllerLink;

class SetSettingTask extends LoaderThread3 {

  final PermissionTableModel owner;

  final BUserBXControllerLink bUserBXControllerLink;

  final String key;
  /**
   * Must not be null, since the unboxing in run fails on null for the files and designer keys.
   */
  final Boolean value;

  SetSettingTask(
    PermissionTableModel owner,
    BUserBXControllerLink bUserBXControllerLink,
    String key,
    Boolean value
  ) {
    this.owner = owner;
    this.bUserBXControllerLink = bUserBXControllerLink;
    this.key = key;
    this.value = value;
    super(owner.owner);
  }

  @Override
  public void run() {
    super.run();
    bUserBXControllerLink.getSetting().put(key, value);
    // Turning files off also turns files_edit off, matching isCellEditable, which only lets
    // files_edit change while files is on.
    if (key.equals("files") && !value.booleanValue()) {
      bUserBXControllerLink.getSetting().put("files_edit", Boolean.valueOf(false));
    }
    // Turning designer off clears all five designer panel flags, for the same reason.
    if (key.equals("designer") && !value.booleanValue()) {
      bUserBXControllerLink.getSetting().put("designer_panel_1_edit", Boolean.valueOf(false));
      bUserBXControllerLink.getSetting().put("designer_panel_2_edit", Boolean.valueOf(false));
      bUserBXControllerLink.getSetting().put("designer_panel_3_edit", Boolean.valueOf(false));
      bUserBXControllerLink.getSetting().put("designer_panel_4_edit", Boolean.valueOf(false));
      bUserBXControllerLink.getSetting().put("designer_panel_back_edit", Boolean.valueOf(false));
    }
    // The link object has already been changed in place before it is sent here.
    owner.owner.owner.getBroker().addUserControllerLinks(bUserBXControllerLink);
  }

  @Override
  public void afterRun() {
    super.afterRun();
    owner.owner.reload();
  }

}
