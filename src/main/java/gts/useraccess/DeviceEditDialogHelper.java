/*
 * Button handler for the device edit dialog: OK hands the save to a new save task, and Cancel
 * hides the dialog without saving.
 */
package gts.useraccess;

import gts.client.swing.GDialogPanelHelper;
import gts.common.catalog2.DeviceEditDialogPanel;

class DeviceEditDialogHelper
    extends GDialogPanelHelper
{
  final AdminPanel panel;

  DeviceEditDialogHelper( AdminPanel adminPanel )
  {
    super();
    panel = adminPanel;
  }

  public void actionOK()
  {
    new DeviceSaveTask( this );
  }

  public void actionCancel()
  {
    ( (DeviceEditDialogPanel)getDialogPanel() ).hideDialog();
  }
}
