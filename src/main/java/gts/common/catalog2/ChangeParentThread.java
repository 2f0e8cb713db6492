/*
 * Moves a work group to the parent whose id follows the first '-' in the action command, saves it
 * through the broker and reloads the owner at that group. Example: command "p-7" gives folder 3
 * parent 7, while the same command on folder 7 makes it top level (parentId 0).
 */
package gts.common.catalog2;

import gts.client.swing.GThread;
import gts.common.agrocache.AgroWorkGroup;

import java.awt.event.ActionEvent;

class ChangeParentThread extends GThread {
  
    final AgroWorkGroupsTypesPanel owner;
    final ActionEvent event;
    final AgroWorkGroup folder;
    
    ChangeParentThread(AgroWorkGroupsTypesPanel owner, ActionEvent event, AgroWorkGroup folder) {
      this.owner = owner;
      this.event = event;
      this.folder = folder;
      super();
    }
  
  @Override
  public void run() {
    super.run();
    int pid = Integer.parseInt(event.getActionCommand().split("-")[1]);
    folder.parentId = (folder.id == pid) ? 0 : pid;
    owner.broker.saveWorkGroup(folder.toBroker());
    owner.showOrReloadAt(false, null, folder.id);
  }
  
}
