/*
 * Device edit dialog that reloads company, vehicle and equipment data when it initializes. It then
 * replaces the three selectors with ones built for the given user list; the vehicle and equipment
 * selectors filter groups by the user chosen in their combo. Editability is a flag fixed at
 * construction.
 */
package gts.useraccess;

import gts.client.swing.GDialogPanelHelper;
import gts.common.AppBrokerConnection;
import gts.common.catalog2.AgroEquipmentPanel;
import gts.common.catalog2.CatalogCompaniesPanel;
import gts.common.catalog2.CatalogVehiclesPanel;
import gts.common.catalog2.DeviceEditDialogPanel;
import gts.common.device.Device2;

import java.util.List;

class ExtendedDeviceDialog
    extends DeviceEditDialogPanel
{
  final AdminPanel panel;
  final boolean editable;
  final List userList;

  ExtendedDeviceDialog( AdminPanel adminPanel, AppBrokerConnection broker, Device2 device, CatalogCompaniesPanel companySelector,
                        CatalogVehiclesPanel vehicleSelector, AgroEquipmentPanel agroSelector, int zonesProfileIndex,
                        GDialogPanelHelper helper, boolean allowEdit, List users )
  {
    panel = adminPanel;
    editable = allowEdit;
    userList = users;
    super( broker, device, companySelector, vehicleSelector, agroSelector, zonesProfileIndex, helper );
  }

  protected boolean isEditable()
  {
    return editable;
  }

  protected void initializeAndFinish()
  {
    try{
      // Each catalog is refreshed before its user links are rebuilt.
      panel.catalogRefresher.refreshCompaniesAndNotify();
      panel.catalogRefresher.rebuildUserCompanyLinks();

      panel.catalogRefresher.refreshVehiclesAndNotify();
      panel.catalogRefresher.rebuildUserVehicleGroupLinks();

      panel.cache.refreshEquipmentGroups();
      panel.cache.loadEquipmentGroupLinks();

      // The selectors need the refreshed caches, so they are built after the refresh.
      companySelector = new CatalogCompaniesPanel( panel.broker, panel.catalogRefresher, userList );
      vehicleSelector = new UserFilteredVehiclesPanel( this, panel.broker, panel.catalogRefresher, userList );
      agroSelector = new UserFilteredEquipmentPanel( this, panel.broker, panel.cache, userList );
    }
    finally{
      // This sits in finally, so base initialization runs even when a refresh throws. In that case
      // the selectors are not replaced and the exception still propagates.
      super.initializeAndFinish();
    }
  }
}
