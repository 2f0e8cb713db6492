/*
 * Links only the controllers selected in the available table to the panel's user, then reloads the
 * panel once the broker call has finished.
 */
package gts.useraccess;

import gts.broker.users.BUserBXControllerLinks0;
import gts.common.config.ExtendedController;

class AddSelectedControllersTask extends LoaderThread3 {

  AddSelectedControllersTask(WorkGroupsPanel owner) {
    this.owner = owner;
    super(owner);
  }

  final WorkGroupsPanel owner;

  @Override
  public void run() {
    super.run();
    Object[] data = owner.availableGroupsTable.getModel().getFilteredDataList().
      toArray();

    // Each selected row index picks its controller from the filtered list, so with rows 0 and 2
    // selected and ids 5, 8 and 9 listed, ids 5 and 9 are sent.
    int[] indexes = owner.availableGroupsTable.getSelectedRows();
    int[] addable = new int[indexes.length];
    for (int i = 0; i < indexes.length; i++) {
      addable[i] = ( (ExtendedController) data[indexes[i]]).id;
    }

    owner.owner.getBroker().addUserControllerLinks(new BUserBXControllerLinks0(owner.user.
      getId(), addable));
  }

  @Override
  public void afterRun() {
    super.afterRun();
    owner.reload();
  }

}
