/*
 * Links every controller now shown in the available table, after its filter, to the panel's user
 * in one broker call, then reloads the panel so those controllers move to the linked table.
 */
package gts.useraccess;

import gts.broker.users.BUserBXControllerLinks0;
import gts.common.config.ExtendedController;

class AddAllControllersTask extends LoaderThread3 {
  AddAllControllersTask(WorkGroupsPanel owner) {
    this.owner = owner;
    super(owner);
  }

  final WorkGroupsPanel owner;

  @Override
  public void run() {
    super.run();
    Object[] data = owner.availableGroupsTable.getModel().getFilteredDataList().
      toArray();

    int[] ids = new int[data.length];
    for (int i = 0; i < data.length; i++) {
      // Rows of the available table hold ExtendedController items, so the controller id is read
      // straight from each row object.
      ids[i] = ((ExtendedController) data[i]).id;
    }

    owner.owner.getBroker().addUserControllerLinks(
      new BUserBXControllerLinks0(owner.user.getId(), ids)
    );
  }

  @Override
  public void afterRun() {
    super.afterRun();
    owner.reload();
  }

}
