package gts.useraccess;

import gts.client.swing.GDialogPanelHelper;
import gts.common.AppBrokerConnection;
import gts.common.catalog2.AgroEquipmentPanel;
import gts.common.catalog2.CatalogCompaniesPanel;
import gts.common.catalog2.CatalogVehiclesPanel;
import gts.common.catalog2.DeviceEditDialogPanel;
import gts.common.device.Device2;

/**
 * Device dialog without the user-filtered catalog listeners.
 */
class DeviceEditDialogSimple
    extends DeviceEditDialogPanel
{
  final AdminPanel panel;
  final boolean readOnly;

  DeviceEditDialogSimple( AdminPanel a_, AppBrokerConnection a1, Device2 a2, CatalogCompaniesPanel a3,
                          CatalogVehiclesPanel a4, AgroEquipmentPanel a5, int a6,
                          GDialogPanelHelper a7, boolean a8 ) 
  {
    panel = a_;
    readOnly = a8;
    super( a1, a2, a3, a4, a5, a6, a7 );
  }

  protected boolean isEditable() 
  {
    return readOnly; 
  }
}
