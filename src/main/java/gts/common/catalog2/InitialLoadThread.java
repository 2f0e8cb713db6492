/*
 * Performs the first load of the work group and type editor on a GThread. The OK and Cancel
 * buttons are disabled in beforeRun and re-enabled in afterRun. The run step reloads the owner,
 * rebuilds the group tree, and then preselects the initial group and work type when their ids are
 * set.
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroWorkType;

class InitialLoadThread extends GThread {
    
  final AgroWorkGroupsTypesPanel owner;
  
  InitialLoadThread(AgroWorkGroupsTypesPanel owner) {
    this.owner = owner;
    super();
  }
  
  @Override
  public void beforeRun() {
    super.beforeRun();
    owner.okButton.setEnabled(false);
    owner.cancelButton.setEnabled(false);
  }
  
  @Override
  public void run() {
    super.run();
    owner.reload(false);
    owner.workGroupTree.refreshTree(owner.buildWorkGroupTree());
    // An id of zero or less means nothing is preselected.
    if (owner.initialGroupIndex > 0) owner.workGroupTree.findNodeTree(owner.initialGroupIndex);
    // The type is looked up after the group has been chosen. The first row with a matching id is
    // selected. If no row matches, the selection is left unchanged.
    if (owner.initialTypeIndex > 0) {
      Object obj[] = owner.workTypeTable.getModel().getFilteredDataList().toArray();
      if ( obj != null && obj.length > 0 ) {
        for(int i = 0; i < obj.length; i++) {
                Object x = obj[i];
                if ( x != null && x instanceof AgroWorkType && ((AgroWorkType)x).id == owner.initialTypeIndex ) {
              owner.workTypeTable.setRowSelectionInterval(i, i);
              break;
           }
        }
      }
    }
  }
    
  @Override
  public void afterRun() {
    super.afterRun();
    owner.okButton.setEnabled(true);
    owner.cancelButton.setEnabled(true);
  }
   
}
