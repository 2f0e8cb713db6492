/*
 * Device edit dialog whose editability is fixed by a flag given at construction. Otherwise it
 * keeps the base dialog's behaviour and uses the selectors passed to it.
 */
package gts.useraccess;

import gts.client.swing.GDialogPanelHelper;
import gts.common.AppBrokerConnection;
import gts.common.catalog2.AgroEquipmentPanel;
import gts.common.catalog2.CatalogCompaniesPanel;
import gts.common.catalog2.CatalogVehiclesPanel;
import gts.common.catalog2.DeviceEditDialogPanel;
import gts.common.device.Device2;

/**
 * Device dialog without the user-filtered catalog selectors.
 */
class DeviceEditDialogSimple
    extends DeviceEditDialogPanel
{
  final AdminPanel panel;
  final boolean editable;

  DeviceEditDialogSimple( AdminPanel adminPanel, AppBrokerConnection broker, Device2 device, CatalogCompaniesPanel companySelector,
                          CatalogVehiclesPanel vehicleSelector, AgroEquipmentPanel agroSelector, int zonesProfileIndex,
                          GDialogPanelHelper helper, boolean allowEdit ) 
  {
    panel = adminPanel;
    // Assigned before the super constructor runs, so any isEditable call made during that
    // constructor already sees the passed flag.
    editable = allowEdit;
    super( broker, device, companySelector, vehicleSelector, agroSelector, zonesProfileIndex, helper );
  }

  protected boolean isEditable() 
  {
    return editable; 
  }
}
