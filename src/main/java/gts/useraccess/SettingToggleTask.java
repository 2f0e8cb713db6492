/*
 * Flips one setting across several links at once, started from a click on a permission column
 * header. If more than one row is selected only those rows count; otherwise every row in the
 * filtered list does. When every counted link has the setting on, it is turned off for all of
 * them; otherwise it is turned on for all. The change goes to the broker as one batch of link ids
 * with a one-entry setting map. The panel reloads only if something was sent.
 */
package gts.useraccess;

import gts.broker.BJSONMap;
import gts.broker.users.BUserBXControllerLink;
import gts.broker.users.BUserBXControllerLinks1;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class SettingToggleTask extends LoaderThread3 {

  final PermissionTable table;

  final String settingName;

  private boolean changed;

  SettingToggleTask(PermissionTable table, String settingName) {
    this.table = table;
    this.settingName = settingName;
    super(table.owner);
  }

  @Override
  public void run() {
    super.run();

    Object[] data = table.getModel().getFilteredDataList().toArray();
    // With no rows, changed stays false and no reload happens.
    if (data.length == 0) return;

    int[] rows = table.getSelectedRows();

    boolean non, all;
    int countAll = 0;
    int countNon = 0;

    List<Integer> idList = new ArrayList<Integer>();

    for (
      int i = 0, loadLength = rows.length > 1 ? rows.length : data.length;
      i < loadLength;
      i++
    ) {
      BUserBXControllerLink bUserBXControllerLink = (BUserBXControllerLink)(
        rows.length > 1
          ? data[rows[i]]
          : data[i]
      );

      idList.add(bUserBXControllerLink.id);
      if (bUserBXControllerLink.isSetting(settingName)) countAll++;
      else countNon++;
    }

    // Example: three rows with two on and one off give countAll 2 and countNon 1. Then all is
    // false and non is true, so the setting is set to true.
    all = countAll > 0 && countNon == 0;
    non = !all || countAll == 0;

    // When none of the links have the setting on, this branch sets it to true. It then sets
    // countAll to -1 so the next branch does not send a second time.
    if (non && countAll == 0) {
      BJSONMap settingMap = new BJSONMap(
        new String[]{settingName},
        new Object[]{Boolean.valueOf(true)}
      );

      table.owner.owner.getBroker().addUserControllerLinks(
        new BUserBXControllerLinks1(
          CommonUtils.getIntegerArray(idList),
          settingMap
        )
      );
      countAll = -1;
      changed = true;
    }

    // Reached only when some links were on: it sends false when all were on and true when they
    // were mixed.
    if (countAll >= 0) {
      BJSONMap settingMap = new BJSONMap(
        new String[]{settingName},
        new Object[]{Boolean.valueOf(non)}
      );

      table.owner.owner.getBroker().addUserControllerLinks(
        new BUserBXControllerLinks1(
          CommonUtils.getIntegerArray(idList),
          settingMap
        )
      );
      changed = true;
    }
  }

  @Override
  public void afterRun() {
    super.afterRun();
    if (changed) table.owner.reload();
  }

}
