/*
 * Background save for the device edit dialog. beforeRun disables the controls, run sends the
 * device to the broker and reloads the tree, and afterRun enables the controls again. The dialog
 * closes only on an OK reply; a null or other reply leaves it open for another try.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.client.swing.GThread;
import gts.common.catalog2.DeviceEditDialogPanel;
import gts.common.catalog2.DeviceTrackNode;
import gts.common.device.Device2;

class DeviceSaveTask
  extends GThread
{
  final DeviceEditDialogHelper helper;

  DeviceSaveTask( DeviceEditDialogHelper dialogHelper )
  {
    helper = dialogHelper;
    super();
  }

  public void beforeRun()
  {
    super.beforeRun();
    ( (DeviceEditDialogPanel)helper.getDialogPanel() ).disableControls();
  }

  public void run()
  {
    super.run();

    // Read before the save, so the reload gets the node that was selected when saving began.
    AdminTreeNode selectedNode = (AdminTreeNode)helper.panel.tree.getLastSelectedPathComponent();
    Device2 device = ( (DeviceEditDialogPanel)helper.getDialogPanel() ).getDevice();
    BMessage reply = helper.panel.broker.saveDeviceData( device );
    if( reply != null && reply.type == BMessage.TYPE_OK ) {
      // When the device id and both copy ids are 0, the reload also gets DeviceTrackNode.class and
      // the device name. Otherwise it gets null for both.
      if( device.getId() == 0 && device.getBDevice().deviceIdCopy == 0 && device.getBDevice().deviceGroupIdCopy == 0 ) {
      	helper.panel.reloadTree( true, new AdminTreeNode[] { selectedNode }, DeviceTrackNode.class, device.getName() );
      }
      else {
        helper.panel.reloadTree( true, new AdminTreeNode[] { selectedNode }, null, null );
      }
      ( (DeviceEditDialogPanel)helper.getDialogPanel() ).hideDialog();
    }
  }

  public void afterRun()
  {
    super.afterRun();
    ( (DeviceEditDialogPanel)helper.getDialogPanel() ).enableControls();
  }
}
