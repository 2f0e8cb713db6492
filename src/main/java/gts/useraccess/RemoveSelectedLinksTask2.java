/*
 * Deletes the links selected in the linked table, found by their row indexes in the filtered list,
 * then reloads the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserBXControllerLink;

class RemoveSelectedLinksTask2 extends LoaderThread3 {

  RemoveSelectedLinksTask2(WorkGroupsPanel owner) {
    this.owner = owner;
    super(owner);
  }

  final WorkGroupsPanel owner;

  @Override
  public void run() {
    super.run();

    Object[] data = owner.linkedGroupsTable.getModel().getFilteredDataList().
      toArray();

    int[] indexes = owner.linkedGroupsTable.getSelectedRows();
    int[] deletable = new int[indexes.length];
    for (int i = 0; i < indexes.length; i++) {
      // deleteUserControllerLinks receives link ids, not controller ids; with no rows selected, an
      // empty array is sent.
      deletable[i] = ( (BUserBXControllerLink) data[indexes[i]]).id;
    }

    owner.owner.getBroker().deleteUserControllerLinks(deletable);
  }

  @Override
  public void afterRun() {
    super.afterRun();
    owner.reload();
  }

}
