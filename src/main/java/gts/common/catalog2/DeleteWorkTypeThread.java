/*
 * Deletes one work type by id through the owner's broker on a GThread, then reloads the owner
 * panel with reload(false).
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroWorkType;

class DeleteWorkTypeThread  extends GThread {
  
  final AgroWorkGroupsTypesPanel owner;
  final AgroWorkType workType;
  
  DeleteWorkTypeThread(AgroWorkGroupsTypesPanel owner, AgroWorkType workType) {
    this.owner = owner;
    this.workType = workType;
    super();
  }
  
  @Override
  public void run() {
    super.run();
    owner.broker.deleteAgroWorkType(workType.id);
    owner.reload(false);
  }
  
}
