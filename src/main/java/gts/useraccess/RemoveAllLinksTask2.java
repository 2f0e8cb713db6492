/*
 * Deletes every link now in the linked table's filtered list, so an active filter limits what is
 * removed, then reloads the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserBXControllerLink;

class RemoveAllLinksTask2 extends LoaderThread3 {
  RemoveAllLinksTask2(WorkGroupsPanel owner) {
    this.owner = owner;
    super(owner);
  }

  final WorkGroupsPanel owner;

  @Override
  public void run() {
    super.run();

    Object[] data = owner.linkedGroupsTable.getModel().getFilteredDataList().
      toArray();

    int[] ids = new int[data.length];
    for (int i = 0; i < data.length; i++)
      ids[i] = ( (BUserBXControllerLink) data[i]).id;

    owner.owner.getBroker().deleteUserControllerLinks(ids);
  }

  @Override
  public void afterRun() {
    super.afterRun();
    owner.reload();
  }

}
