/*
 * Deletes one work group by id through the owner's broker on a GThread, then reloads the owner
 * panel with reload(false).
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroWorkGroup;

class DeleteWorkGroupThread extends GThread {
  
  final AgroWorkGroupsTypesPanel owner;
  final AgroWorkGroup folder;
  
  DeleteWorkGroupThread(AgroWorkGroupsTypesPanel owner, AgroWorkGroup folder) {
    this.owner = owner;
    this.folder = folder;
    super();
  }
  
  @Override
  public void run() {
    super.run();
    owner.broker.deleteAgroWorkGroup(folder.id);
    owner.reload(false);
  }
  
}
