package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroWorkType;

/**
 * Deletes a work type through the broker, then redraws the owner panel.
 */
class DeleteItemThread  extends GThread {
  
  final AgroWorkGroupsTypesPanel owner;
  final AgroWorkType page;
  
  DeleteItemThread(AgroWorkGroupsTypesPanel owner, AgroWorkType page) {
    this.owner = owner;
    this.page = page;
    super();
  }
  
  @Override
  public void run() {
    super.run();
    owner.broker.deleteAgroWorkType(page.id);
    owner.reload(false);
  }
  
}
