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

  DeviceSaveTask( DeviceEditDialogHelper a_ )
  {
    helper = a_;
    super();
  }

  /**
   * Controls are disabled so a second save cannot start while one is in progress.
   */
  public void beforeRun()
  {
    super.beforeRun();
    ( (DeviceEditDialogPanel)helper.getDialogPanel() ).disableControls();
  }

  public void run()
  {
    super.run();

    AdminTreeNode a3 = (AdminTreeNode)helper.panel.tree.getLastSelectedPathComponent();
    Device2 a1 = ( (DeviceEditDialogPanel)helper.getDialogPanel() ).getDevice();
    BMessage a2 = helper.panel.broker.saveDeviceData( a1 );
    // Only a reply of type 1 refreshes the tree and closes the dialog; any other reply leaves the
    // dialog open.
    if( a2 != null && a2.type == 1 ) {
      // A new device (id 0) that copies nothing refreshes and selects it by node key; otherwise
      // only a refresh is done.
      if( a1.getId() == 0 && a1.getBDevice().deviceIdCopy == 0 && a1.getBDevice().deviceGroupIdCopy == 0 ) {
      	helper.panel.reloadTree( true, new AdminTreeNode[] { a3 }, DeviceTrackNode.class, a1.getName() );
      }
      else {
        helper.panel.reloadTree( true, new AdminTreeNode[] { a3 }, null, null );
      }
      ( (DeviceEditDialogPanel)helper.getDialogPanel() ).hideDialog();
    }
  }

  /**
   * Controls are re-enabled whatever the outcome, including when the dialog stays open.
   */
  public void afterRun()
  {
    super.afterRun();
    ( (DeviceEditDialogPanel)helper.getDialogPanel() ).enableControls();
  }
}
