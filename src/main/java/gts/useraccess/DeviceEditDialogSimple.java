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
  final boolean editable;

  DeviceEditDialogSimple( AdminPanel adminPanel, AppBrokerConnection broker, Device2 device, CatalogCompaniesPanel refreshListener,
                          CatalogVehiclesPanel saveListener, AgroEquipmentPanel postSaveListener, int zonesProfileIndex,
                          GDialogPanelHelper helper, boolean allowEdit ) 
  {
    panel = adminPanel;
    editable = allowEdit;
    super( broker, device, refreshListener, saveListener, postSaveListener, zonesProfileIndex, helper );
  }

  protected boolean isEditable() 
  {
    return editable; 
  }
}
